/*
 * Shows a line-selection screen with a search box and two switchable panels of up to six line
 * entries each: one filled with the lines of the first nearby station, one with stored history
 * lines. On each resume the activity registers as an observer of SuzhouxingMainActivity's
 * instance, starts HistoryTask, and asks NearStationDataCenter for stations; the first station's
 * first sub-station id feeds GetAllLinesTask. LocationObservable notifications repeat that nearby
 * lookup until onPause unregisters. Both tasks fetch in the background and then, on the main
 * thread, show slots by count and tag each slot with a SubLine, which lineItemClick reads to open
 * LineInfoActivity.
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
import com.mirito.szjt.bean.LineInfo;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.NearStationDataCenter;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so location updates pushed through SuzhouxingMainActivity can refresh the
 * nearby panel while this screen is in the foreground.
 */
public class LineSelectActivity extends BaseActivity implements Observer {

	EditText searchText;
	Button searchBtn;
	/**
	 * Six fixed text slots per panel; slot 1 has no image partner and is never hidden, so it
	 * always carries either a line name or the placeholder text.
	 */
	TextView mNear1, mNear2, mNear3, mNear4, mNear5, mNear6;
	TextView mHistory1, mHistory2, mHistory3, mHistory4, mHistory5, mHistory6;
	/**
	 * Image partners for slots 2 to 6; each is shown or hidden together with the text view of the
	 * same number.
	 */
	ImageView mNear2Img, mNear3Img, mNear4Img, mNear5Img, mNear6Img;
	ImageView mHistory2Img, mHistory3Img, mHistory4Img, mHistory5Img, mHistory6Img;
	
	/**
	 * Containers for the nearby and history panels; the radio buttons make exactly one of them
	 * visible at a time.
	 */
	private LinearLayout mFujinLayout, mHistoryLayout;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_select);
		setTitle(R.string.title_line);
		initView();
	}

	/**
	 * Observer registration happens here and removal in onPause, so updates only arrive while the
	 * screen is resumed.
	 */
	@Override
	protected void onResume() {
			super.onResume();
			if(SuzhouxingMainActivity.getInstance() != null) {
				SuzhouxingMainActivity.getInstance().addObserver(this);
			}
			// Runs on every resume, so history is reread each time the screen returns to the
			// foreground.
			new HistoryTask().execute();
			// Takes only the first station in the returned list and its first sub-station; an
			// empty list, missing sub-stations or an empty id leave the nearby panel as it was.
			NearStationDataCenter.getData(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {

			@Override
			public void onLoadComplete(List<Station> result) {
				
				if(result != null && result.size() != 0){
					Station sta = result.get(0);
					SubStation sub = null;
					if(sta.getSubStationList() != null && sta.getSubStationList().size() != 0){
						sub = sta.getSubStationList().get(0);
					}
					
					if(sub != null && StringKit.isNotEmpty(sub.getId())){
						new GetAllLinesTask(sub.getId()).execute();
					}
				}
			}
		});
	}

	/**
	 * Binds views and hides slots 2 to 6 of both panels up front, so before any task finishes only
	 * slot 1 of each panel can be shown.
	 */
	private void initView() {
		searchBtn = (Button) findViewById(R.id.station_line_search_btn);
		searchText = (EditText) findViewById(R.id.station_line_search_edittext);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LineSelectActivity.this, LineActivity.class);
				// The trimmed text is passed even when it is empty; LineActivity receives it under
				// the key "search_text".
				String searchStr = searchText.getText().toString().trim();
				intent.putExtra("search_text", searchStr);
				startActivity(intent);
			}
		});

		// Both radio buttons share the onclick listener, which switches panels by view id.
		RadioButton iv_fujin = (RadioButton) findViewById(R.id.fujin);
		RadioButton iv_history = (RadioButton) findViewById(R.id.history);


		iv_fujin.setOnClickListener(onclick);
		iv_history.setOnClickListener(onclick);

		//附近
		mFujinLayout = (LinearLayout) findViewById(R.id.fujin_layout);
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
		//历史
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
	 * Ids other than the two radio buttons fall through the switch and change nothing.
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
	 * Reads the SubLine stored as the view's tag by one of the tasks; slots whose tag is null, or
	 * whose SubLine has an empty id, do nothing when tapped.
	 */
	public void lineItemClick(View view) {
		Object obj = view.getTag();
		if (obj != null) {
			// Every tag set in this class is a SubLine or null, which keeps this cast from
			// failing.
			SubLine subline = (SubLine) obj;
			if (subline != null && StringKit.isNotEmpty(subline.getId())) {
				Intent intent = new Intent(this, LineInfoActivity.class);
				// With a non-empty direction the whole SubLine goes under "line"; otherwise only
				// its id goes under "id", so LineInfoActivity must handle either extra.
				if (StringKit.isNotEmpty(subline.getDirection())) {
					intent.putExtra("line", subline);
				} else {
					intent.putExtra("id", subline.getId());
				}
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (SuzhouxingMainActivity.getInstance() != null) {
			SuzhouxingMainActivity.getInstance().deleteObserver(this);
		}
	}

	/**
	 * Only LocationObservable notifications with non-null data trigger a refresh; other
	 * observables and null data are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof LocationObservable) {
			if (data != null) {
				// Same first-station, first-sub-station lookup as in onResume; a change to one
				// should be mirrored in the other.
				NearStationDataCenter.getData(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {

					@Override
					public void onLoadComplete(List<Station> result) {

						if (result != null && result.size() != 0) {
							Station sta = result.get(0);
							SubStation sub = null;
							if (sta.getSubStationList() != null
									&& sta.getSubStationList().size() != 0) {
								sub = sta.getSubStationList().get(0);
							}

							if (sub != null && StringKit.isNotEmpty(sub.getId())) {
								new GetAllLinesTask(sub.getId()).execute();
							}
						}
					}
				});
			
			}
		}

	}

	
	/**
	 * Fills the history panel from LineDataCenter.getHistoryLines, at most six entries.
	 */
	class HistoryTask extends AsyncTask<Void, Void, List<SubLine>> {



		/**
		 * Runs on the main thread before loading and clears text and tags of all six slots, so
		 * stale entries cannot be tapped while the load runs.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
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

		/**
		 * Any exception is logged and null is returned, which onPostExecute treats the same as an
		 * empty list.
		 */
		@Override
		protected List<SubLine> doInBackground(Void... arg0) {
			List<SubLine> lineList = null;
			try {
				lineList = LineDataCenter.getHistoryLines(LineSelectActivity.this);
			
			} catch (Exception e) {
				Logger.e("","",e);
			}
			
			return lineList;

		}

		/**
		 * Shows slots 2 to n (capped at 6) for n results and hides the rest, then writes names and
		 * tags in list order; for example 3 results fill slots 1 to 3 and hide 4 to 6.
		 */
		@Override
		protected void onPostExecute(List<SubLine> result) {
			super.onPostExecute(result);
			
			
			// Empty or failed load: slot 1 shows the placeholder text with the tag left null from
			// onPreExecute, and slots 2 to 6 are hidden.
			if(result == null || result.size() == 0){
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
				return;
			}
			int jj = result.size();
			if(jj == 1){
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
			}else if(jj == 2){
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
			}else if(jj == 3){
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
			}else if(jj == 4){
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
			}else if(jj == 5){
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
			}else if(jj >= 6){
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
			
			// The index picks the slot: i equal to 0 writes slot 1, up to i equal to 5 for slot 6.
			for(int i=0; i<result.size(); i++){
				SubLine subLine = result.get(i);
				
				String name = subLine.getName();
				if (i == 0) {
					mHistory1.setText(name);
					mHistory1.setTag(subLine);
				} else if (i == 1) {
					mHistory2.setText(name);
					mHistory2.setTag(subLine);
				} else if(i == 2) {
					mHistory3.setText(name);
					mHistory3.setTag(subLine);
				} else if(i == 3) {
					mHistory4.setText(name);
					mHistory4.setTag(subLine);
				} else if(i == 4) {
					mHistory5.setText(name);
					mHistory5.setTag(subLine);
				} else if(i == 5) {
					mHistory6.setText(name);
					mHistory6.setTag(subLine);
				}
			}
		}

	}
	/**
	 * Loads the lines for one sub-station id through ServiceCenter.getStationInfo and shows them
	 * in the nearby panel.
	 */
	class GetAllLinesTask extends AsyncTask<Void, Void, List<LineInfo>> {
		private String id;
		
		public GetAllLinesTask(String id) {
			this.id = id;
		}

			@Override
			protected void onPreExecute() {
			}

			/**
			 * Failures are logged and yield null, which leads to the placeholder branch in
			 * onPostExecute.
			 */
			@Override
			protected List<LineInfo> doInBackground(Void... params) {
				List<LineInfo> linelist = null;
				try {
					linelist= ServiceCenter.getStationInfo(id);
				} catch (Exception e) {
					Logger.e("","",e);
				}
				return linelist;
			}

			@Override
			protected void onPostExecute(List<LineInfo> result) {
				// Slot 1 shows the placeholder with its tag cleared, so tapping it does nothing.
				if(result == null || result.size() == 0){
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
				// Same visibility scheme as HistoryTask: for n results, slots 2 to n are shown and
				// the rest hidden; for example 2 results show slot 2 and hide 3 to 6. Slot tags
				// are not cleared before this, but hidden slots cannot be tapped.
				int jj = result.size();
				if(jj == 1){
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
				}else if(jj == 2){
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
				}else if(jj == 3){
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
				}else if(jj == 4){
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
				}else if(jj == 5){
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
				}else if(jj >= 6){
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
				
				// Entries after the sixth are skipped because only i from 0 to 5 matches a slot.
				for(int i=0; i<result.size(); i++){
					LineInfo lineInfo = result.get(i);
					SubLine subline = null;
					// Builds a SubLine carrying only id and name, so lineItemClick's choice
					// between the "line" and "id" extras depends on SubLine's default direction.
					if(lineInfo != null){
						subline = new SubLine();
						subline.setId(lineInfo.getId());
						subline.setName(lineInfo.getName());
					}
					
					
					// A null LineInfo gives its slot a null name and a null tag, so that slot
					// stays visible but does nothing when tapped.
					String name = lineInfo != null ? lineInfo.getName() : null;
					if (i == 0) {
						mNear1.setText(name);
						mNear1.setTag(subline);
					} else if (i == 1) {
						mNear2.setText(name);
						mNear2.setTag(subline);
					} else if(i == 2) {
						mNear3.setText(name);
						mNear3.setTag(subline);
					} else if(i == 3) {
						mNear4.setText(name);
						mNear4.setTag(subline);
					} else if(i == 4) {
						mNear5.setText(name);
						mNear5.setTag(subline);
					} else if(i == 5) {
						mNear6.setText(name);
						mNear6.setTag(subline);
					}
				}
			}

	}
}
