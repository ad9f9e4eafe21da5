/*
 * Shows an activities home screen: a scrolling header with a grid of groups and an "all" entry,
 * placed above a list of hot activities. The grid is filled first by asking ActivApi for groups.
 * Its listener then resizes the grid and asks for the hot list, whose listener fills the list
 * below. Both listeners share one toast and the loading and error views, hiding the loading view
 * on every outcome. Taps open ActivListActivity for a group or for all activities, or, for a list
 * item, a link or detail screen chosen by its type.
 */
package com.velbelia.zjsz.activ.now.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activ.activity.ActivLinkUrlActivity;
import com.velbelia.zjsz.activ.adapter.ActivHomeGridviewAdapter;
import com.velbelia.zjsz.activ.adapter.CityActivAdapter;
import com.velbelia.zjsz.activ.api.ActivApi;
import com.velbelia.zjsz.activ.bean.CityActiv;
import com.velbelia.zjsz.activ.bean.GroupActiv;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.GridViewSetHight;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivHomeActivity extends Activity {

	/**
	 * ScrollView inside the inflated header, not the activity layout; it is scrolled back to the
	 * top on every resume.
	 */
	private ScrollView mScrllMain;
	/**
	 * Backs the grid adapter; callbacks clear and refill this same list in place so the adapter
	 * keeps its reference.
	 */
	private List<GroupActiv> activGridView;
	private List<CityActiv> activs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ_homepage_list);
		
		// Created once with empty text and reused by every callback below, each of which sets its
		// text before calling show.
		final Toast toast = ToastUtil.showToast(this,"");
		
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);

		View view_head = View.inflate(this, R.layout.activ_homepage, null);
		mScrllMain = (ScrollView) view_head.findViewById(R.id.scroll_main);
		final ListView activListView = (ListView) findViewById(R.id.list_activ);
		
		activGridView = new ArrayList<GroupActiv>();
		final ActivHomeGridviewAdapter activGridViewAdapter = new ActivHomeGridviewAdapter(this, activGridView);
		final GridView activGrid = (GridView) view_head.findViewById(R.id.activ_grid_advert);
		activGrid.setAdapter(activGridViewAdapter);
		final ActivApi api = new ActivApi();
		api.setOnGetGroupActivListener(new OnListListener<GroupActiv>() {

			@Override
			public void onList(boolean isSuccess, List<GroupActiv> data, int errorCode, String errorReason){
				if (isSuccess && data != null) {
					activGridView.clear();
					activGridView.addAll(data);
					activGridViewAdapter.notifyDataSetChanged();
					// Runs after notifyDataSetChanged so the grid height is measured from the new
					// items rather than the old ones.
					GridViewSetHight.setListViewHeightBasedOnChildren(activGrid, 2, 0);
					// The hot list is only requested after the group list succeeds. On failure or
					// null data, the hot list is not requested and the error view is shown.
					api.getEsListByHot();
				} else {
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				toast.setText("获取数据失败");
				toast.show();
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
			}
		});
		// The result of this request arrives in the group listener above.
		api.getGroupActivs("2");

		activs = new ArrayList<CityActiv>();
		final CityActivAdapter adapter = new CityActivAdapter(this, activs);
		// The header is added before setAdapter, which older Android ListView versions require.
		activListView.addHeaderView(view_head);
		activListView.setAdapter(adapter);
		api.setOnGetHotActivListener(new OnListListener<CityActiv>() {

			@Override
			public void onList(boolean isSuccess, List<CityActiv> data, int errorCode, String errorReason) {
				// A successful but empty result only shows a toast; the list keeps whatever items
				// it already had, and the loading and error views are both hidden.
				if(isSuccess){
					if(data != null && data.size() > 0){
						activs.clear();
						activs.addAll(data);
						adapter.notifyDataSetChanged();
					}else{
						toast.setText("暂无活动");
						toast.show();
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				}else{
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode code) {
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				// An error code other than these three still switches to the error view, but no
				// toast is shown.
				if(code.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(code.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(code.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
			}
		});

		activGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupActiv data = (GroupActiv) parent.getItemAtPosition(position);
				Intent intent = new Intent(ActivHomeActivity.this,ActivListActivity.class);
				intent.putExtra("cityGroupId", data.id);
				intent.putExtra("cityGroupName", data.imgIntro);
				startActivity(intent);
			}
		});

		activListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the ListView's header-wrapping adapter, so
				// position counts the header as row 0.
				CityActiv data = (CityActiv) parent.getItemAtPosition(position);
				// Type 1 opens the link screen with name, id and URL, type 2 opens the detail
				// screen by id, and any other type does nothing.
				if (data.type == 1) {
					Intent intent = new Intent(ActivHomeActivity.this,ActivLinkUrlActivity.class);
					intent.putExtra("name", data.name);
					intent.putExtra("eid", data.id);
					intent.putExtra("linkUrl", data.linkUrl);
					startActivity(intent);
				} else if (data.type == 2) {
					Intent intent = new Intent(ActivHomeActivity.this,ActivDetailActivity.class);
					intent.putExtra("cityactivId", data.id);
					startActivity(intent);
				} else if (data.type == 3) {

				}
			}
		});

		findViewById(R.id.top_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		view_head.findViewById(R.id.activ_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivHomeActivity.this,ActivListActivity.class);
				// An empty cityGroupId together with a fixed title asks the list screen for all
				// activities rather than one group.
				intent.putExtra("cityGroupId", "");
				intent.putExtra("cityGroupName","全部活动");
				startActivity(intent);
			}
		});

	}

	public void onResume() {
		// Resets the header's scroll position before the screen becomes visible again.
		mScrllMain.smoothScrollTo(0, 0);
		super.onResume();
		// Page start and end are both keyed by the class's full name, so onPause reports the same
		// page.
		MobclickAgent.onPageStart(getClass().getName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
