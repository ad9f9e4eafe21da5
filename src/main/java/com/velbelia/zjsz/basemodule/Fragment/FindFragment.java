package com.velbelia.zjsz.basemodule.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.GoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * “发现”页：列出首页数据(homeCache)中find栏目的条目，点击按条目的way/uri/data打开
 */
public class FindFragment extends Fragment {
	private ListView mList;
	private TextView mEmpty;
	private ArrayAdapter<String> mAdapter;
	private List<JSONObject> mItems = new ArrayList<JSONObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_find_fragment, container, false);
		mList = (ListView) view.findViewById(R.id.list_find);
		mEmpty = (TextView) view.findViewById(R.id.text_find_empty);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		mList.setAdapter(mAdapter);
		mList.setEmptyView(mEmpty);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject item = mItems.get(position);
				GoActivity.activityInfo(getActivity(), item.optString("way"), item.optString("uri"),
						item.optString("data", "null"));
			}
		});
		loadItems();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadItems();
	}

	// 首页数据在切换到本页前可能刚刚更新
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mAdapter != null) {
			loadItems();
		}
	}

	private void loadItems() {
		mItems.clear();
		mAdapter.clear();
		String json = CommonData.getInstance().getJsonCache();
		if (json == null || json.equals("")) {
			return;
		}
		try {
			JSONArray find = new JSONObject(json).optJSONArray("find");
			for (int i = 0; find != null && i < find.length(); i++) {
				JSONObject item = find.getJSONObject(i);
				mItems.add(item);
				mAdapter.add(item.optString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
