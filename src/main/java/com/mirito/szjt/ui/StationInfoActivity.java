/*
 * Shows one station's bus lines with arrival information for both sub-stations that share its
 * name. onCreate resolves the id from the "id" extra or a serialized "station" extra, looks the
 * station up offline and records it in history. It then starts a chain of three tasks:
 * GetAllLinesTask fetches the lines into mInfoList, GetLineRTInfosTask merges real-time data into
 * those entries by line id, and GetAnotherLineRTInfosTask finds the other sub-station and fills
 * each line's second fields, adding lines that only it serves. Tapping a line opens
 * LineInfoActivity, and the map button opens StationMapActivity.
 */
package com.mirito.szjt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.view.MyToast;
import com.hualong.framework.view.PullToRefreshListView;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.LineInfo;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;
import com.mirito.szjt.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StationInfoActivity extends Activity {

	private final String TAG = getClass().getSimpleName();
	
	private TextView mTvText1;
	private TextView mTvText2;
	private TextView mIbMap;
	private TextView mPosition;
	private TextView mPositionSecond;
	private ProgressBar mProgressBar;
	private PullToRefreshListView mListView;
	private View mLoading;
	private SubStation mStation = null;
	/**
	 * Set by GetAnotherLineRTInfosTask to the same-named sub-station with a different id; it is
	 * not cleared between refreshes.
	 */
	private SubStation anotherStation = null;
	private boolean isFav = false;
	
	private LineInfoAdapter mAdapter = null;
	/**
	 * Shared by the tasks: the first task assigns it, the real-time task updates its entries in
	 * place, and the second-station task copies it before adding entries.
	 */
	private List<LineInfo> mInfoList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_info_activity);
		String id = getIntent().getStringExtra("id");
		mStation = (SubStation) getIntent().getSerializableExtra("station");
		// The "id" extra wins; the serialized station supplies an id only when that extra is
		// missing or empty.
		if (StringKit.isEmpty(id) && mStation != null) {
			id = mStation.getId();
		}
		
		initViews();
		initStation(id);
		loadData();
	}

	private void initStation(String id) {
		// mStation is replaced by the offline lookup, so if the lookup fails the station from the
		// extra is dropped and loadData starts nothing.
		mStation = OffLineDataCenter.findStationById(id, this);
		if (mStation != null) {
			String name = mStation.getName().replace("公交", "");
			mTvText1.setText(name);
			mTvText2.setText("");
			mPosition.setText(mStation.getPosition());
			mPositionSecond.setText("");
			// 存入历史站点
			StationDataCenter.addHistoryStation(this, mStation);
			// A zero latitude or longitude is treated as having no location, so the map button is
			// hidden.
			if (mStation.getLat() == 0.0 || mStation.getLon() == 0.0) {
				mIbMap.setVisibility(View.GONE);
			} else {
				mIbMap.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadData() {
		if (mStation != null) {
			new GetAllLinesTask(mStation.getId()).execute();
		}
	}
	
	private void initViews() {
		mPosition = (TextView) findViewById(R.id.station_position);
		mPositionSecond = (TextView) findViewById(R.id.station_position_second);
		mLoading = findViewById(R.id.station_info_loading);
		TextView tvTitle = (TextView) findViewById(R.id.info_title_text);
		tvTitle.setText(R.string.title_station);

		mTvText1 = (TextView) findViewById(R.id.stationinfo_text1);
		mTvText2 = (TextView) findViewById(R.id.stationinfo_text2);
		mIbMap = (TextView) findViewById(R.id.stationinfo_map_btn);
		mProgressBar = (ProgressBar) findViewById(R.id.stationinfo_progress);
		mListView = (PullToRefreshListView) findViewById(R.id.stationinfo_listview);
		mListView.setOnItemClickListener(onItemClick);
		// Pull-to-refresh and the header refresh button both rerun the whole task chain from
		// GetAllLinesTask.
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		mAdapter = new LineInfoAdapter(this);
		mListView.setAdapter(mAdapter);
		// The list stays hidden until the first task finishes, whether it succeeds or not.
		mListView.setVisibility(View.GONE);
	}
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			LineInfo info = (LineInfo) arg0.getItemAtPosition(arg2);
			// Rows without a LineInfo item are ignored.
			if (info != null) {
				Intent intent = new Intent(StationInfoActivity.this, LineInfoActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		}
	};
	
	public void onHeaderBtnClick(View v) {
		int id = v.getId();
		if (id == R.id.info_back_btn) {
			finish();
		} else if (id == R.id.info_refresh_btn) {
			loadData();
		}
	}
	
	public void onButtonClick(View v) {
		int id = v.getId();
		if (id == R.id.stationinfo_map_btn) {
			// The station is passed serialized, together with a maponly flag.
			if (mStation != null) {
				Intent intent = new Intent(this, StationMapActivity.class);
				intent.putExtra("station", mStation);
				intent.putExtra("maponly", true);
				startActivity(intent);
			}
		} 
	}

	// ===================================================================================
	// ---AsyncTask
	// ===================================================================================
	class GetAllLinesTask extends AsyncTask<Void, Void, List<LineInfo>> {
		private String id;

		public GetAllLinesTask(String id) {
			this.id = id;
		}

		@Override
		protected List<LineInfo> doInBackground(Void... params) {
			List<LineInfo> result = null;
			try {
				result = ServiceCenter.getStationInfo(id);
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			mLoading.setVisibility(View.VISIBLE);
			// The loading view's background must be an AnimationDrawable or this cast throws. The
			// loading view stays visible across the chain and is hidden only when the first task
			// fails or the second-station task finishes.
			AnimationDrawable animationDrawable = (AnimationDrawable) mLoading.getBackground();
			animationDrawable.start();
		}

		@Override
		protected void onPostExecute(List<LineInfo> result) {
			mProgressBar.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.onRefreshComplete();
			// Only success continues the chain, and the same station id is passed on for the
			// real-time lookup.
			if (result != null) {
				mInfoList = result;
				mAdapter.setInfoList(result);
				mAdapter.notifyDataSetChanged();
				new GetLineRTInfosTask(id).execute();
			} else {
				mLoading.setVisibility(View.GONE);
				MyToast.show(StationInfoActivity.this, R.string.message_getdata_failed);
			}
		}
	}
	
	class GetAnotherLineRTInfosTask extends AsyncTask<Void, Void, List<LineInfo>> {

		@Override
		protected List<LineInfo> doInBackground(Void... arg0) {
			List<LineInfo> result = null;
			try {
				// The new list holds the same LineInfo objects, so setting second fields on a
				// matched line also changes that entry in mInfoList; only the added lines stay out
				// of it.
				List<LineInfo> infoList = new ArrayList<LineInfo>(mInfoList);
				 List<Station> staList = OffLineDataCenter.getStationList(StationInfoActivity.this);
				 if (staList != null) {
					 //查找另一个subStation
					 for (int i = 0; i < staList.size(); i++) {
						 // The station whose name equals this one's is searched for, and the first
						 // of its sub-stations with a different id is taken as the other stop.
						 if (staList.get(i).getName().equals(mStation.getName())) {
							List<SubStation> subs = staList.get(i).getSubStationList();
							for (int j = 0; j < subs.size(); j++) {
								if (!subs.get(j).getId().equals(mStation.getId())) {
									anotherStation = subs.get(j);
									break;
								}
							}
							break;
						 }
					 }
				 }
				 if (anotherStation != null) {
					 // doInBackground runs off the UI thread, so the text view is updated through
					 // runOnUiThread.
					 runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mPositionSecond.setText(anotherStation.getPosition());
						}
					});
					result = ServiceCenter.getStationRTInfo(anotherStation.getId());
					for (int j = 0; j < result.size(); j++) {
						LineInfo infoRT = result.get(j);
						SubLine lineTemp = OffLineDataCenter.findLineById(infoRT.getId(), StationInfoActivity.this);
						boolean hasExisted = false;
						// Real-time entries are matched to existing lines by name, looked up
						// offline from the entry's id, with the "路" character removed on both
						// sides; for example "12路" and "12" match. A line that cannot be looked up
						// or has no name counts as not existing.
						if (lineTemp != null && lineTemp.getName() != null) {
							for (int i = 0; i < infoList.size(); i++) {
								LineInfo info1 = infoList.get(i);
								String rtName = lineTemp.getName();
								if (rtName != null) {
									rtName = rtName.replace("路", "");
								} else {
									rtName = "";
								}
								String name = info1.getName();
								if (name != null) {
									name = name.replace("路", "");
								}
								if (rtName.equals(name)) 
								{
									hasExisted = true;
									info1.setDistanceSecond(infoRT.getDistance());
									info1.setDirectionSecond(infoRT.getDirection());
									info1.setStationSecond(infoRT.getStation());
									break;
								}
							}
						} 
						if (!hasExisted) {
							// A line served only by the other sub-station is added as a copy whose
							// data moves to the second fields; its first station and direction are
							// cleared and its first distance is set to -2.
							LineInfo newInfo = infoRT.copy();
							newInfo.setDirectionSecond(newInfo.getDirection());
							newInfo.setDistanceSecond(newInfo.getDistance());
							newInfo.setStationSecond(newInfo.getStation());
							
							newInfo.setDirection(null);
							newInfo.setDistance(-2);
							newInfo.setStation(null);
							infoList.add(newInfo);
						}
					}
				 }
				 // The copied list is returned even when no other sub-station was found, so the list
				 // still refreshes.
				 result = infoList;
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(List<LineInfo> result) {
			super.onPostExecute(result);
			mLoading.setVisibility(View.GONE);
			// A null result, including one left by a caught exception, shows the failure toast and
			// keeps the current rows.
			if (result != null) {
				mAdapter.setInfoList(result);
				mAdapter.notifyDataSetChanged();
			} else {
				MyToast.show(StationInfoActivity.this, R.string.message_getdata_failed);
			}
		}
	}

	class GetLineRTInfosTask extends AsyncTask<Void, Void, List<LineInfo>> {
		private String id;

		public GetLineRTInfosTask(String id) {
			this.id = id;
		}

		@Override
		protected List<LineInfo> doInBackground(Void... params) {
			List<LineInfo> result = null;
			try {
				// Each real-time entry updates the first mInfoList entry with the same id, in
				// place on the background thread; entries with no match are dropped.
				result = ServiceCenter.getStationRTInfo(id);
				if (result != null && mInfoList!=null) {
					for (int j = 0; j < result.size(); j++) {
						LineInfo infoRT = result.get(j);
						for (int i = 0; i < mInfoList.size(); i++) {
							LineInfo info1 = mInfoList.get(i);
							if (info1.getId().equals(infoRT.getId())) {
								info1.setDistance(infoRT.getDistance());
								info1.setDirection(infoRT.getDirection());
								info1.setStation(infoRT.getStation());
								break;
							}
						}
					}
					// The merged mInfoList is returned only when both lists exist; otherwise the
					// raw result, possibly null, goes to onPostExecute.
					result = mInfoList;
				}
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(List<LineInfo> result) {
			// The second-station task starts before this result is checked, so it runs even when
			// this lookup failed.
			new GetAnotherLineRTInfosTask().execute();
			if (result != null) {
				mAdapter.setInfoList(result);
				mAdapter.notifyDataSetChanged();
			} else {
				MyToast.show(StationInfoActivity.this, R.string.message_getdata_failed);
			}
		}
	}
	
	static class LineInfoAdapter extends BaseAdapter {
		private List<LineInfo> mInfoList;
		private Context mContext;

		public LineInfoAdapter(Context context) {
			mContext = context;
		}
		
		public LineInfoAdapter(Context context, List<LineInfo> infoList) {
			mContext = context;
			mInfoList = infoList;
		}
		
		/**
		 * The adapter keeps the given list itself, so later in-place changes appear on the next
		 * notifyDataSetChanged.
		 */
		public void setInfoList(List<LineInfo> infoList) {
			mInfoList = infoList;
		}

		@Override
		public int getCount() {
			// A null list shows as empty.
			return mInfoList != null ? mInfoList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return mInfoList != null ? mInfoList.get(arg0) : null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are inflated once and then reuse their view lookups through the tag.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.lineinfo_item, null);
				vh = new ViewHolder();
				vh.name = (TextView) convertView.findViewById(R.id.lineinfo_name);
				vh.station = (TextView) convertView.findViewById(R.id.lineinfo_station);
				vh.distance = (TextView) convertView.findViewById(R.id.lineinfo_distance);
				
				vh.stationSencond = (TextView) convertView.findViewById(R.id.lineinfo_station_second);
				vh.distanceSecond = (TextView) convertView.findViewById(R.id.lineinfo_distance_second);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			LineInfo item = (LineInfo) getItem(position);
			if (item != null) {
				String name = item.getName();
				// The "路" character is stripped from the displayed name; both distances are
				// rendered as HTML built by CommonUtils.getDistanceDesc.
				if (StringKit.isNotEmpty(name) && name.contains("路")) {
					name = name.replace("路", "");
				}
				vh.name.setText(name);
				vh.station.setText(item.getStation());
				vh.stationSencond.setText(item.getStationSecond());
				int distance1 = item.getDistance();
				int distance2 = item.getDistanceSecond();
				vh.distance.setText(Html.fromHtml(CommonUtils.getDistanceDesc(distance1, mContext)));
				vh.distanceSecond.setText(Html.fromHtml(CommonUtils.getDistanceDesc(distance2, mContext)));
			}
			return convertView;
		}

		static class ViewHolder {
			TextView name;
			TextView station;
			TextView distance;
			
			TextView stationSencond;
			TextView distanceSecond;
		}

	}

}
