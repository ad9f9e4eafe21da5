package com.velbelia.zjsz.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.travel.adapter.SceneIconAdapter;
import com.velbelia.zjsz.travel.api.SceneApi;
import com.velbelia.zjsz.travel.bean.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点搜索：输入即按关键字搜索，点结果打开景点详情
 */
public class SceneSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_scene_search_list);
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		final EditText edit = (EditText) findViewById(R.id.scene_edit);
		findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				edit.setText("");
			}
		});
		final String longitude = getIntent().getStringExtra("longitude");
		final String latitude = getIntent().getStringExtra("latitude");
		final SceneApi api = new SceneApi();
		ListView listView = (ListView) findViewById(R.id.search_scene_list);
		final List<Scene> scenes = new ArrayList<Scene>();
		final SceneIconAdapter adapter = new SceneIconAdapter(this, scenes);
		listView.setAdapter(adapter);
		api.setOnSearchSceneListener(new OnListListener<Scene>() {
			@Override
			public void onList(boolean isSuccess, List<Scene> items, int errorCode, String errorReason) {
				if (isSuccess) {
					scenes.clear();
					scenes.addAll(items);
					adapter.notifyDataSetChanged();
					if (items.size() == 0) {
						toast.setText("未搜索到相关数据");
						toast.show();
					}
				} else {
					toast.setText(errorReason);
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				toast.setText(errorCode.equals(ErrorCode.NetworkError) ? "网络错误" : "获取数据失败");
				toast.show();
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String key = edit.getText().toString();
				if (!key.trim().equals("")) {
					api.getScenesByKey(key, longitude, latitude);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SceneSearchActivity.this, SceneDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("scene", (Scene) parent.getItemAtPosition(position));
				intent.putExtra("bundle", b);
				startActivity(intent);
			}
		});
	}
}
