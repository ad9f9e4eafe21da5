package com.velbelia.zjsz.traintickets.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ApiConfig;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.JsonHttpHelper;
import com.velbelia.zjsz.basemodule.api.JsonResult;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.traintickets.bean.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市选择：按拼音首字母分组的城市列表，顶部悬浮当前字母。
 * 传入 name（标题）、tag；选中后返回 RESULT_OK，city 为城市名，tag 原样带回。
 */
public class CityListActivity extends Activity {

	private final List<City> cities = new ArrayList<City>();
	private final List<String> letters = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_city_list);
		final Toast toast = ToastUtil.showToast(this, "");
		final int tag = getIntent().getIntExtra("tag", 0);

		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("name"));

		final CWAddressListView listView = (CWAddressListView) findViewById(R.id.list_city);
		listView.setPinnedHeaderView(this, R.layout.layout_city_list_header, R.id.text_city_letter);
		final ArrayAdapter<City> adapter = new ArrayAdapter<City>(this, 0, cities) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getContext(), R.layout.layout_city_list_item, null);
				}
				TextView letter = (TextView) convertView.findViewById(R.id.text_city_letter);
				String l = letters.get(position);
				letter.setText(l);
				letter.setTag(l);
				letter.setVisibility(position == 0 || !l.equals(letters.get(position - 1)) ? View.VISIBLE : View.GONE);
				((TextView) convertView.findViewById(R.id.text_city_name)).setText(getItem(position).cityName);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", cities.get(position).cityName);
				intent.putExtra("tag", tag);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		new CityApi() {
			@Override
			protected void onResult(int event, JsonResult result) {
				try {
					if (!result.isSuccess) {
						toast.setText(result.errorCode == 8 ? result.errorReason : "获取数据失败");
						toast.show();
						return;
					}
					JSONArray array = new JSONArray(result.returnValue);
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						cities.add(new City(o.optString("region_id"), o.optString("region_name")));
						letters.add(o.optString("region_letter"));
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					onError(event, ErrorCode.DataError);
				}
			}

			@Override
			protected void onError(int event, ErrorCode errorCode) {
				toast.setText(errorCode.equals(ErrorCode.NetworkError) ? "网络错误" : "获取数据失败");
				toast.show();
			}
		}.getCitys();
	}

	/** 城市列表：ws/common/getCitys → [{region_id, region_name, region_letter}]，按首字母排序 */
	static class CityApi extends JsonHttpHelper {
		void getCitys() {
			beginRequest(1, ApiConfig.API_BSAE + "ws/common/getCitys");
		}
	}
}
