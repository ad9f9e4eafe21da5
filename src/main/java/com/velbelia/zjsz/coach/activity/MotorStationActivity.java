/*
 * Loads coach stations from CoachApi page by page into a list and returns the tapped station's
 * name, station code and area code to the caller with RESULT_OK. The footer view works as a
 * load-more button: mLoading blocks overlapping requests, and mIndex is the next page to ask for,
 * advanced only when a page brings rows. The loading and error views switch according to the
 * listener's outcome, and the error view's retry button repeats the request for the same page.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.adapter.MotorStationAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.MotorStation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MotorStationActivity extends Activity {

	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * mIndex is the 1-based number of the next page to request.
	 */
	private int mIndex = 1;
	private static final int mPageSize = 20;
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_motor_station_list);

		final Toast toast = ToastUtil.showToast(MotorStationActivity.this, "");

		/**
		 * 返回
		 */
		findViewById(R.id.text_menu_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		/**
		 * 设置标题栏高度
		 */
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(MotorStationActivity.this, headView);

		final ListView listView = (ListView) findViewById(R.id.list_station);

		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		final View progressView = View.inflate(this, R.layout.refresh_footer, null);

		mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
		mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);

		final List<MotorStation> stations = new ArrayList<MotorStation>();
		final MotorStationAdapter adapter = new MotorStationAdapter(getApplicationContext(), stations);
		// The footer is added before setAdapter and is not selectable, so tapping it runs its own
		// click listener and never onItemClick.
		listView.addFooterView(progressView, null, false);
		listView.setAdapter(adapter);

		final CoachApi api = new CoachApi();

		progressView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a request is in flight, so the same page is never
				// requested twice at once.
				if (mLoading) {
					return;
				}
				mLoading = true;
				mProgressBar.setVisibility(View.VISIBLE);
				api.getMotorStation(mIndex, mPageSize);
			}
		});

		api.setOnGetMotorStationListener(new OnListListener<MotorStation>() {

			@Override
			public void onList(boolean success, List<MotorStation> data, int errorCode, String msg) {
				mLoading = false;

				mTextView.setText(getResources().getString(R.string.pull_view_more));

				if (success) {
					if (data.size() != 0) {
						mIndex++;
						stations.addAll(data);
						adapter.notifyDataSetChanged();

						// A page with fewer than 10 rows is treated as the last one and the footer
						// is removed. Example: a page of 20 rows moves mIndex from 1 to 2 and
						// keeps the footer, while a page of 7 removes it.
						if (data.size() < 10) {
							mTextView.setVisibility(View.GONE);
							listView.removeFooterView(progressView);
						}
					} else {
						// An empty first page shows the no-results text in the footer; an empty
						// later page only shows a toast.
						if (mIndex == 1) {
							mTextView.setText("未查询到相关信息");
						}else{
							toast.setText("已显示全部数据");
							toast.show();
						}
					}
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.GONE);
				} else {
					// On failure mIndex is left unchanged, so a retry asks for the same page
					// again.
					mTextView.setText("获取数据失败");
					toast.setText("获取数据失败");
					toast.show();
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
				}
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onError(ErrorCode error) {
				mLoading = false;
				loading_data.setVisibility(View.GONE);
				loading_error.setVisibility(View.VISIBLE);
				if(error.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(error.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(error.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
				mTextView.setText("获取数据失败");
				mProgressBar.setVisibility(View.INVISIBLE);
			}
		});

		// The initial load sets mLoading first, so a footer tap made before the first reply is
		// ignored.
		mLoading = true;
		api.getMotorStation(mIndex, mPageSize);
		
		loading_error.findViewById(R.id.text_pro).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry shows the loading view again before asking for the same page.
				loading_data.setVisibility(View.VISIBLE);
				loading_error.setVisibility(View.GONE);
				mLoading = true;
				api.getMotorStation(mIndex, mPageSize);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				MotorStation station = (MotorStation) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("station", station.statioName);
				intent.putExtra("stationCode", station.stationCode);
				intent.putExtra("areaCode", station.areaCode);
				// CoachTicketActivity reads these three extras for request code 100 and copies the
				// codes into its query parameters.
				MotorStationActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and resume are paired with the page end and pause calls in onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
