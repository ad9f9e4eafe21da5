/*
 * An Android screen where the user finds a stop either by typed search or by picking from two
 * short lists: nearby stations and stations in the history list. Each list is drawn into six fixed
 * rows. Nearby data comes from NearStationDataCenter on every resume, and again whenever a
 * LocationObservable notifies this activity with non-null data; history is read on a background
 * thread by HistoryTask. Every filled row stores its SubStation as the view tag, and lineItemClick
 * reads that tag to open StationInfoActivity. The observer is added in onResume and removed in
 * onPause, so location updates reach this screen only between those two calls.
 */
package com.mirito.szjt.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.mirito.szjt.LocationObservable;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.NearStationDataCenter;
import com.mirito.szjt.data.OffLineDataCenter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Rows are numbered 1 to 6 and match list indexes 0 to 5. Row 1 of each list is never hidden and
 * has no paired ImageView. Rows 2 to 6 each pair a TextView with an ImageView, and the two are
 * always shown or hidden together.
 */
public class StationSelectActivityNew extends BaseActivity implements Observer {
	
	/**
	 * Wired in initView; the trimmed text of searchText is sent to StationActivity under the extra
	 * key "search_text".
	 */
	Button searchBtn;
	EditText searchText;
	
	/**
	 * The two panels switched by the radio buttons; after either button is clicked, exactly one of
	 * them is visible.
	 */
	private LinearLayout mFujinLayout;
	private LinearLayout mHistoryLayout;
	/**
	 * First nearby row. On an empty result it shows placeholder text with no right-hand arrow and
	 * a null tag; otherwise it shows the first station with the arrow.
	 */
	TextView mNear1;
	/**
	 * First history row, handled like mNear1; its tag is cleared by HistoryTask before each load.
	 */
	TextView mHistory1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, because every findViewById there looks up
		// views in the layout inflated here.
		setContentView(R.layout.station_select);
		setTitle(R.string.title_station);
		initView();
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// When getInstance returns null no observer is added, so no location updates arrive, but
		// the one-time loads below still run.
		if(SuzhouxingMainActivity.getInstance() != null){
			SuzhouxingMainActivity.getInstance().addObserver(this);
		}
		
		//读取历史记录
		new HistoryTask().execute();
		
		//获取附近数据
		NearStationDataCenter.getData(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {
			
			@Override
			public void onLoadComplete(List<Station> result) {
				
				// The callback returns before the arrow is set, so row 1 becomes a plain label
				// whose null tag makes lineItemClick ignore a tap on it.
				if(result == null || result.size() == 0) {
					mNear1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mNear1.setText("暂无数据");
					mNear1.setTag(null);
					mNear2.setVisibility(View.GONE);
					mNear2Img.setVisibility(View.GONE);
					mNear3.setVisibility(View.GONE);
					mNear3Img.setVisibility(View.GONE);
					mNear4.setVisibility(View.GONE);
					mNear4Img.setVisibility(View.GONE);
					mNear5.setVisibility(View.GONE);
					mNear5Img.setVisibility(View.GONE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
					return;
				}
				// Rows 2 to min(j, 6) are shown and the rest are hidden. For example, j = 4 shows
				// rows 2, 3 and 4 and hides 5 and 6, and j = 1 hides every row except row 1.
				int j = result.size();
				if (j == 1) {
					mNear2.setVisibility(View.GONE);
					mNear2Img.setVisibility(View.GONE);
					mNear3.setVisibility(View.GONE);
					mNear3Img.setVisibility(View.GONE);
					mNear4.setVisibility(View.GONE);
					mNear4Img.setVisibility(View.GONE);
					mNear5.setVisibility(View.GONE);
					mNear5Img.setVisibility(View.GONE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
				} else if (j == 2) {
					mNear2.setVisibility(View.VISIBLE);
					mNear2Img.setVisibility(View.VISIBLE);
					mNear3.setVisibility(View.GONE);
					mNear3Img.setVisibility(View.GONE);
					mNear4.setVisibility(View.GONE);
					mNear4Img.setVisibility(View.GONE);
					mNear5.setVisibility(View.GONE);
					mNear5Img.setVisibility(View.GONE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
				} else if (j == 3) {
					mNear3.setVisibility(View.VISIBLE);
					mNear3Img.setVisibility(View.VISIBLE);
					mNear2.setVisibility(View.VISIBLE);
					mNear2Img.setVisibility(View.VISIBLE);
					mNear4.setVisibility(View.GONE);
					mNear4Img.setVisibility(View.GONE);
					mNear5.setVisibility(View.GONE);
					mNear5Img.setVisibility(View.GONE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
				} else if (j == 4) {
					mNear4.setVisibility(View.VISIBLE);
					mNear4Img.setVisibility(View.VISIBLE);
					mNear2.setVisibility(View.VISIBLE);
					mNear2Img.setVisibility(View.VISIBLE);
					mNear3.setVisibility(View.VISIBLE);
					mNear3Img.setVisibility(View.VISIBLE);
					mNear5.setVisibility(View.GONE);
					mNear5Img.setVisibility(View.GONE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
				} else if (j == 5) {
					mNear5.setVisibility(View.VISIBLE);
					mNear5Img.setVisibility(View.VISIBLE);
					mNear2.setVisibility(View.VISIBLE);
					mNear2Img.setVisibility(View.VISIBLE);
					mNear3.setVisibility(View.VISIBLE);
					mNear3Img.setVisibility(View.VISIBLE);
					mNear4.setVisibility(View.VISIBLE);
					mNear4Img.setVisibility(View.VISIBLE);
					mNear6.setVisibility(View.GONE);
					mNear6Img.setVisibility(View.GONE);
				} else if (j >= 6) {
					mNear6.setVisibility(View.VISIBLE);
					mNear6Img.setVisibility(View.VISIBLE);
					mNear2.setVisibility(View.VISIBLE);
					mNear2Img.setVisibility(View.VISIBLE);
					mNear3.setVisibility(View.VISIBLE);
					mNear3Img.setVisibility(View.VISIBLE);
					mNear4.setVisibility(View.VISIBLE);
					mNear4Img.setVisibility(View.VISIBLE);
					mNear5.setVisibility(View.VISIBLE);
					mNear5Img.setVisibility(View.VISIBLE);
				}
				// The arrow is put back here because an earlier empty result may have removed it.
				mNear1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
				
				// Slots are filled by list index, and only indexes 0 to 5 have a row. With more
				// than six results the extra entries are not shown, and all six rows are visible.
				for (int i = 0; i < result.size(); i++) {
					Station sta = result.get(i);
					// A station with no substations leaves its slot with empty text and no tag.
					// Only the first substation of each station is shown.
					SubStation sub = null;
					if(sta.getSubStationList() != null && sta.getSubStationList().size() > 0) {
						sub = sta.getSubStationList().get(0);
					}
					String name = "";
					if(sub != null && StringKit.isNotEmpty(sub.getName())) {
						// Every occurrence of that substring is removed from the displayed text
						// only; the tag keeps the SubStation with its full name.
						name = sub.getName().replace("公交", "");
					}
					
					if(i == 0) {
						mNear1.setText(name);
						mNear1.setTag(sub);
					} else if(i == 1) {
						mNear2.setText(name);
						mNear2.setTag(sub);
					} else if(i == 2) {
						mNear3.setText(name);
						mNear3.setTag(sub);
					} else if(i == 3) {
						mNear4.setText(name);
						mNear4.setTag(sub);
					} else if(i == 4) {
						mNear5.setText(name);
						mNear5.setTag(sub);
					} else if(i == 5) {
						mNear6.setText(name);
						mNear6.setTag(sub);
					}
					
				}
			}
		});
	}




	private void initView(){
		// None of the lookups are null-checked, so the layout must define every id used here.
		searchBtn = (Button) findViewById(R.id.station_line_search_btn);
		searchText = (EditText) findViewById(R.id.station_line_search_edittext);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty search field still starts StationActivity, with an empty string as the
				// extra.
				Intent intent = new Intent(StationSelectActivityNew.this,StationActivity.class);
				String searchStr = searchText.getText().toString().trim();
				intent.putExtra("search_text", searchStr);
				startActivity(intent);
			}
		});
		
		// Both radio buttons share the onclick field, which tells them apart by view id.
		RadioButton iv_fujin = (RadioButton) findViewById(R.id.fujin);
		RadioButton iv_history = (RadioButton) findViewById(R.id.history);
		
		iv_fujin.setOnClickListener(onclick);
		iv_history.setOnClickListener(onclick);
		
		
		
		//附近的
		mFujinLayout = (LinearLayout) findViewById(R.id.fujin_layout);
		mNear1 = (TextView) findViewById(R.id.nearby_1);
		mNear1 = (TextView) findViewById(R.id.nearby_1);
		mNear2 = (TextView) findViewById(R.id.nearby_2);
		mNear3 = (TextView) findViewById(R.id.nearby_3);
		mNear4 = (TextView) findViewById(R.id.nearby_4);
		mNear5 = (TextView) findViewById(R.id.nearby_5);
		mNear6 = (TextView) findViewById(R.id.nearby_6);
		mNear2Img = (ImageView) findViewById(R.id.nearby_2_img);
		mNear3Img = (ImageView) findViewById(R.id.nearby_3_img);
		mNear4Img = (ImageView) findViewById(R.id.nearby_4_img);
		mNear5Img = (ImageView) findViewById(R.id.nearby_5_img);
		mNear6Img = (ImageView) findViewById(R.id.nearby_6_img);
		mNear2.setVisibility(View.GONE);
		mNear2Img.setVisibility(View.GONE);
		mNear3.setVisibility(View.GONE);
		mNear3Img.setVisibility(View.GONE);
		mNear4.setVisibility(View.GONE);
		mNear4Img.setVisibility(View.GONE);
		mNear5.setVisibility(View.GONE);
		mNear5Img.setVisibility(View.GONE);
		mNear6.setVisibility(View.GONE);
		mNear6Img.setVisibility(View.GONE);
		
		//历史记录
		mHistoryLayout = (LinearLayout) findViewById(R.id.history_layout);
		mHistory1 = (TextView) findViewById(R.id.history_1);
		mHistory2 = (TextView) findViewById(R.id.history_2);
		mHistory3 = (TextView) findViewById(R.id.history_3);
		mHistory4 = (TextView) findViewById(R.id.history_4);
		mHistory5 = (TextView) findViewById(R.id.history_5);
		mHistory6 = (TextView) findViewById(R.id.history_6);
		mHistory2Img = (ImageView) findViewById(R.id.history_2_img);
		mHistory3Img = (ImageView) findViewById(R.id.history_3_img);
		mHistory4Img = (ImageView) findViewById(R.id.history_4_img);
		mHistory5Img = (ImageView) findViewById(R.id.history_5_img);
		mHistory6Img = (ImageView) findViewById(R.id.history_6_img);
		mHistory2.setVisibility(View.GONE);
		mHistory2Img.setVisibility(View.GONE);
		mHistory3.setVisibility(View.GONE);
		mHistory3Img.setVisibility(View.GONE);
		mHistory4.setVisibility(View.GONE);
		mHistory4Img.setVisibility(View.GONE);
		mHistory5.setVisibility(View.GONE);
		mHistory5Img.setVisibility(View.GONE);
		mHistory6.setVisibility(View.GONE);
		mHistory6Img.setVisibility(View.GONE);
	}
	
	/**
	 * This field is set when the activity object is constructed, so it already holds a listener
	 * when initView assigns it. Clicks from views with other ids do nothing.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fujin:
				mFujinLayout.setVisibility(View.VISIBLE);
				mHistoryLayout.setVisibility(View.GONE);
				break;

			case R.id.history:
				mFujinLayout.setVisibility(View.GONE);
				mHistoryLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	/**
	 * Handles a tap on a row by opening the station detail screen for the SubStation stored in
	 * that row's tag. A null tag means an empty result, a station without substations, or a
	 * history load still in progress, and in each case nothing happens.
	 */
	public void lineItemClick(View view) {
		Object obj = view.getTag();
		if(obj == null) {
			return;
		}
		// The cast holds because every setTag call in this class stores either a SubStation or
		// null.
		SubStation subStation = (SubStation) obj;
		
		// A SubStation whose id StringKit treats as empty cannot open the detail screen.
		if(subStation == null || !StringKit.isNotEmpty(subStation.getId())){
			return;
		}
		
		Intent intent = new Intent(StationSelectActivityNew.this, StationInfoActivity.class);
		// The whole object is passed as an extra, so SubStation has to be Serializable or
		// Parcelable for this putExtra overload to compile.
		intent.putExtra("station", subStation);
		startActivity(intent);
	}
	
	
	/**
	 * Rows 2 to 6 of the nearby list. Each text view is toggled together with the image view
	 * beside it.
	 */
	TextView mNear2;
	ImageView mNear2Img;
	TextView mNear3;
	ImageView mNear3Img;
	TextView mNear4;
	ImageView mNear4Img;
	TextView mNear5;
	ImageView mNear5Img;
	TextView mNear6;
	ImageView mNear6Img;
	
	/**
	 * Rows 2 to 6 of the history list, paired and toggled the same way as the nearby rows.
	 */
	TextView mHistory2;
	ImageView mHistory2Img;
	
	TextView mHistory3;
	ImageView mHistory3Img;
	
	TextView mHistory4;
	ImageView mHistory4Img;
	
	TextView mHistory5;
	ImageView mHistory5Img;
	
	TextView mHistory6;
	ImageView mHistory6Img;

		
	
	@Override
	protected void onPause() {
		super.onPause();
		if(SuzhouxingMainActivity.getInstance() != null) {
			// Removing the observer here pairs with the add in onResume, so update() is not called
			// while the screen is paused.
			SuzhouxingMainActivity.getInstance().deleteObserver(this);
		}
	}




	@Override
	public void update(Observable observable, Object data) {
		// Only LocationObservable notifications with non-null data trigger work. The data object
		// is checked for null only; the nearby list is fetched again from NearStationDataCenter
		// rather than read from it.
		if(observable instanceof LocationObservable) {
			if(data != null){
				//获取附近数据
				NearStationDataCenter.getData(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {
					
					@Override
					public void onLoadComplete(List<Station> result) {
						
						// The empty case works as in onResume: placeholder text, no arrow, a null
						// tag, and rows 2 to 6 hidden.
						if(result == null || result.size() == 0) {
							mNear1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							mNear1.setText("暂无数据");
							mNear1.setTag(null);
							mNear2.setVisibility(View.GONE);
							mNear2Img.setVisibility(View.GONE);
							mNear3.setVisibility(View.GONE);
							mNear3Img.setVisibility(View.GONE);
							mNear4.setVisibility(View.GONE);
							mNear4Img.setVisibility(View.GONE);
							mNear5.setVisibility(View.GONE);
							mNear5Img.setVisibility(View.GONE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
							return;
						}
						
						// The arrow is set before the visibility switch, but both happen before
						// the rows are filled, so the display ends up the same as in the onResume
						// callback.
						mNear1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
						
						// Uses the same size-to-rows rule as onResume: rows 2 to min(j, 6) are
						// shown.
						int j = result.size();
						if (j == 1) {
							mNear2.setVisibility(View.GONE);
							mNear2Img.setVisibility(View.GONE);
							mNear3.setVisibility(View.GONE);
							mNear3Img.setVisibility(View.GONE);
							mNear4.setVisibility(View.GONE);
							mNear4Img.setVisibility(View.GONE);
							mNear5.setVisibility(View.GONE);
							mNear5Img.setVisibility(View.GONE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
						} else if (j == 2) {
							mNear2.setVisibility(View.VISIBLE);
							mNear2Img.setVisibility(View.VISIBLE);
							mNear3.setVisibility(View.GONE);
							mNear3Img.setVisibility(View.GONE);
							mNear4.setVisibility(View.GONE);
							mNear4Img.setVisibility(View.GONE);
							mNear5.setVisibility(View.GONE);
							mNear5Img.setVisibility(View.GONE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
						} else if (j == 3) {
							mNear3.setVisibility(View.VISIBLE);
							mNear3Img.setVisibility(View.VISIBLE);
							mNear2.setVisibility(View.VISIBLE);
							mNear2Img.setVisibility(View.VISIBLE);
							mNear4.setVisibility(View.GONE);
							mNear4Img.setVisibility(View.GONE);
							mNear5.setVisibility(View.GONE);
							mNear5Img.setVisibility(View.GONE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
						} else if (j == 4) {
							mNear4.setVisibility(View.VISIBLE);
							mNear4Img.setVisibility(View.VISIBLE);
							mNear2.setVisibility(View.VISIBLE);
							mNear2Img.setVisibility(View.VISIBLE);
							mNear3.setVisibility(View.VISIBLE);
							mNear3Img.setVisibility(View.VISIBLE);
							mNear5.setVisibility(View.GONE);
							mNear5Img.setVisibility(View.GONE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
						} else if (j == 5) {
							mNear5.setVisibility(View.VISIBLE);
							mNear5Img.setVisibility(View.VISIBLE);
							mNear2.setVisibility(View.VISIBLE);
							mNear2Img.setVisibility(View.VISIBLE);
							mNear3.setVisibility(View.VISIBLE);
							mNear3Img.setVisibility(View.VISIBLE);
							mNear4.setVisibility(View.VISIBLE);
							mNear4Img.setVisibility(View.VISIBLE);
							mNear6.setVisibility(View.GONE);
							mNear6Img.setVisibility(View.GONE);
						} else if (j >= 6) {
							mNear6.setVisibility(View.VISIBLE);
							mNear6Img.setVisibility(View.VISIBLE);
							mNear2.setVisibility(View.VISIBLE);
							mNear2Img.setVisibility(View.VISIBLE);
							mNear3.setVisibility(View.VISIBLE);
							mNear3Img.setVisibility(View.VISIBLE);
							mNear4.setVisibility(View.VISIBLE);
							mNear4Img.setVisibility(View.VISIBLE);
							mNear5.setVisibility(View.VISIBLE);
							mNear5Img.setVisibility(View.VISIBLE);
						}
						// Each station again contributes only its first substation, with the same
						// substring removed from the name. Indexes beyond 5 have no row and are
						// skipped.
						for (int i = 0; i < result.size(); i++) {
							Station sta = result.get(i);
							SubStation sub = null;
							if(sta.getSubStationList() != null && sta.getSubStationList().size() > 0) {
								sub = sta.getSubStationList().get(0);
							}
							String name = "";
							if(sub != null && StringKit.isNotEmpty(sub.getName())) {
								name = sub.getName().replace("公交", "");
							}
							
							if(i == 0) {
								mNear1.setText(name);
								mNear1.setTag(sub);
							} else if(i == 1) {
								mNear2.setText(name);
								mNear2.setTag(sub);
							} else if(i == 2) {
								mNear3.setText(name);
								mNear3.setTag(sub);
							} else if(i == 3) {
								mNear4.setText(name);
								mNear4.setTag(sub);
							} else if(i == 4) {
								mNear5.setText(name);
								mNear5.setTag(sub);
							} else if(i == 5) {
								mNear6.setText(name);
								mNear6.setTag(sub);
							}
							
						}
					}
				});
			}
		}
	}
	
	/**
	 * Runs in three steps: clear the history rows on the UI thread, read the history in the
	 * background, then fill the rows back on the UI thread. Unlike the nearby data, each history
	 * entry is a SubStation, so no first-substation lookup is needed.
	 */
	class HistoryTask extends AsyncTask<Void, Void, List<SubStation>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing tags before the load means a tap during loading finds null and is ignored,
			// rather than opening a result from before the load. Visibility is left as it was
			// until onPostExecute.
			mHistory1.setText("");
			mHistory1.setTag(null);
			mHistory2.setText("");
			mHistory2.setTag(null);
			mHistory3.setText("");
			mHistory3.setTag(null);
			mHistory4.setText("");
			mHistory4.setTag(null);
			mHistory5.setText("");
			mHistory5.setTag(null);
			mHistory6.setText("");
			mHistory6.setTag(null);
		}
		
		@Override
		protected List<SubStation> doInBackground(Void... arg0) {
			List<SubStation> result = null;
			try{
				 // Any exception is logged and result stays null, which onPostExecute handles the
				 // same way as an empty list.
				 result = StationDataCenter.getHistoryStations(StationSelectActivityNew.this);
			} catch(Exception e) {
				Logger.e("", "", e);
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(List<SubStation> result) {
			super.onPostExecute(result);
			// The empty case shows placeholder text in row 1 with no arrow and leaves row 1's tag
			// null, as set in onPreExecute.
			if (result == null || result.size() == 0) {
				mHistory1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mHistory1.setText("暂无记录");
				mHistory2.setVisibility(View.GONE);
				mHistory2Img.setVisibility(View.GONE);
				mHistory3.setVisibility(View.GONE);
				mHistory3Img.setVisibility(View.GONE);
				mHistory4.setVisibility(View.GONE);
				mHistory4Img.setVisibility(View.GONE);
				mHistory5.setVisibility(View.GONE);
				mHistory5Img.setVisibility(View.GONE);
				mHistory6.setVisibility(View.GONE);
				mHistory6Img.setVisibility(View.GONE);
			} else {
				// The arrow is restored because an earlier empty load may have removed it.
				mHistory1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
				for (int i = 0; i < result.size(); i++) {
					// Visibility depends only on the list size, so it comes out the same on every
					// pass of the loop. As with the nearby rows, a size above six shows all six
					// rows and only the first six entries are shown.
					int j = result.size();
					if (j == 1) {
						mHistory2.setVisibility(View.GONE);
						mHistory2Img.setVisibility(View.GONE);
						mHistory3.setVisibility(View.GONE);
						mHistory3Img.setVisibility(View.GONE);
						mHistory4.setVisibility(View.GONE);
						mHistory4Img.setVisibility(View.GONE);
						mHistory5.setVisibility(View.GONE);
						mHistory5Img.setVisibility(View.GONE);
						mHistory6.setVisibility(View.GONE);
						mHistory6Img.setVisibility(View.GONE);
					} else if (j == 2) {
						mHistory2.setVisibility(View.VISIBLE);
						mHistory2Img.setVisibility(View.VISIBLE);
						mHistory3.setVisibility(View.GONE);
						mHistory3Img.setVisibility(View.GONE);
						mHistory4.setVisibility(View.GONE);
						mHistory4Img.setVisibility(View.GONE);
						mHistory5.setVisibility(View.GONE);
						mHistory5Img.setVisibility(View.GONE);
						mHistory6.setVisibility(View.GONE);
						mHistory6Img.setVisibility(View.GONE);
					} else if (j == 3) {
						mHistory3.setVisibility(View.VISIBLE);
						mHistory3Img.setVisibility(View.VISIBLE);
						mHistory2.setVisibility(View.VISIBLE);
						mHistory2Img.setVisibility(View.VISIBLE);
						mHistory4.setVisibility(View.GONE);
						mHistory4Img.setVisibility(View.GONE);
						mHistory5.setVisibility(View.GONE);
						mHistory5Img.setVisibility(View.GONE);
						mHistory6.setVisibility(View.GONE);
						mHistory6Img.setVisibility(View.GONE);
					} else if (j == 4) {
						mHistory4.setVisibility(View.VISIBLE);
						mHistory4Img.setVisibility(View.VISIBLE);
						mHistory2.setVisibility(View.VISIBLE);
						mHistory2Img.setVisibility(View.VISIBLE);
						mHistory3.setVisibility(View.VISIBLE);
						mHistory3Img.setVisibility(View.VISIBLE);
						mHistory5.setVisibility(View.GONE);
						mHistory5Img.setVisibility(View.GONE);
						mHistory6.setVisibility(View.GONE);
						mHistory6Img.setVisibility(View.GONE);
					} else if (j == 5) {
						mHistory5.setVisibility(View.VISIBLE);
						mHistory5Img.setVisibility(View.VISIBLE);
						mHistory2.setVisibility(View.VISIBLE);
						mHistory2Img.setVisibility(View.VISIBLE);
						mHistory3.setVisibility(View.VISIBLE);
						mHistory3Img.setVisibility(View.VISIBLE);
						mHistory4.setVisibility(View.VISIBLE);
						mHistory4Img.setVisibility(View.VISIBLE);
						mHistory6.setVisibility(View.GONE);
						mHistory6Img.setVisibility(View.GONE);
					} else if (j >= 6) {
						mHistory6.setVisibility(View.VISIBLE);
						mHistory6Img.setVisibility(View.VISIBLE);
						mHistory2.setVisibility(View.VISIBLE);
						mHistory2Img.setVisibility(View.VISIBLE);
						mHistory3.setVisibility(View.VISIBLE);
						mHistory3Img.setVisibility(View.VISIBLE);
						mHistory4.setVisibility(View.VISIBLE);
						mHistory4Img.setVisibility(View.VISIBLE);
						mHistory5.setVisibility(View.VISIBLE);
						mHistory5Img.setVisibility(View.VISIBLE);
					}

					// The entry itself becomes the tag, so a tap opens exactly the SubStation
					// stored in the history.
					SubStation subStation = result.get(i);
					// A name that StringKit treats as empty is shown unchanged; otherwise the
					// substring is removed, as for nearby names.
					String name = subStation.getName();
					if(StringKit.isNotEmpty(name)) {
						name = subStation.getName().replace("公交", "");
					}
					

					// Only indexes 0 to 5 map to rows, so a seventh or later entry is read but
					// never shown.
					if (i == 0) {
						mHistory1.setText(name);
						mHistory1.setTag(subStation);
					} else if (i == 1) {
						mHistory2.setText(name);
						mHistory2.setTag(subStation);
					} else if (i == 2) {
						mHistory3.setText(name);
						mHistory3.setTag(subStation);
					} else if (i == 3) {
						mHistory4.setText(name);
						mHistory4.setTag(subStation);
					} else if (i == 4) {
						mHistory5.setText(name);
						mHistory5.setTag(subStation);
					} else if (i == 5) {
						mHistory6.setText(name);
						mHistory6.setTag(subStation);
					}
				}
			}
			
		}
	}
}
