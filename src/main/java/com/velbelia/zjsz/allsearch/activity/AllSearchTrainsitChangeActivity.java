package com.velbelia.zjsz.allsearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.adapter.BusinessAdapter;
import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.goout.activity.TrainsitChangeSearchActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 换乘并推荐商家：起点 "begin" 到终点 "end" 的换乘方案（同 TrainsitChangeSearchActivity），
 * 下方列出推荐商家 "businessList"，点击进入商家详情，地图按钮显示商家位置。
 */
public class AllSearchTrainsitChangeActivity extends TrainsitChangeSearchActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<BusinessInfo> businessList = (List<BusinessInfo>) getIntent().getSerializableExtra("businessList");
		if (isFinishing() || businessList == null) {
			return;
		}
		ViewGroup root = (ViewGroup) findViewById(R.id.list_change_search).getParent();
		View.inflate(this, R.layout.allsearch_trainsit_change_shops, root);
		ListView listShops = (ListView) findViewById(R.id.list_change_shops);
		listShops.setAdapter(new BusinessAdapter(this, businessList));
		listShops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BusinessInfo info = (BusinessInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(AllSearchTrainsitChangeActivity.this, AllSearchMoreDetailActivity.class);
				intent.putExtra("id", info.uId);
				startActivity(intent);
			}
		});
		findViewById(R.id.text_bike_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllSearchTrainsitChangeActivity.this, AllSearchMapActivity.class);
				intent.putExtra("businessList", (Serializable) businessList);
				startActivity(intent);
			}
		});
	}
}
