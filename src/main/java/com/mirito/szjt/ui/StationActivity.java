/*
 * Lets the user pick a bus station from a searchable list. The offline station list is loaded and
 * its subway stations are dropped; the rest fill the main adapter, which the search box filters as
 * the user types. While the box is empty, the list shows the nearby-stations adapter instead,
 * which is filled on resume whenever it has no entries. A favourites toggle swaps in a third
 * adapter loaded in the background, and in normal mode tapping a child row opens
 * StationInfoActivity with that station's id.
 */
package com.mirito.szjt.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.view.PullToRefreshExpandListView;
import com.mirito.szjt.R;
import com.mirito.szjt.adapter.HintStationAdapter;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.NearStationDataCenter;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;

import java.util.Iterator;
import java.util.List;

public class StationActivity extends BackActivity {

	public static final String TAG = StationActivity.class.getSimpleName();
	
	/**
	 * Any nonzero "station_mode" extra selects custom mode; an absent extra, read as 0, keeps the
	 * normal mode.
	 */
	public static final int STATION_MODE_CUSTOM = 1;
	public static final int STATION_MODE_NORMAL = 2;

	private int currentMode = STATION_MODE_NORMAL;
	private PullToRefreshExpandListView mListView;
	/**
	 * Three adapters take turns in the same list: adapter holds the filtered offline stations,
	 * adapterFav the favourites, and adapterNearby the nearby stations with distances shown.
	 */
	private HintStationAdapter adapter;
	private HintStationAdapter adapterFav;
	private HintStationAdapter adapterNearby;
	private String searchStr;
	private EditText mTextView;
	private List<Station> mStationList = null;
	private boolean isFav = false;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_activity);

		// initView must run before initData and asyncLoadData, because both use the views and
		// adapters it looks up and creates.
		initView();
		initData();
		
		asyncLoadData();
	}

	private void initView() {
		mTextView = (EditText) findViewById(R.id.station_search);
		mTextView.addTextChangedListener(watcher);
		mListView = (PullToRefreshExpandListView) findViewById(R.id.station_listview);
		progressBar = (ProgressBar) findViewById(R.id.station_progress);
		adapter = new HintStationAdapter(this);
		adapterFav = new HintStationAdapter(this);
		adapterNearby = new HintStationAdapter(this);
		adapterNearby.setShowDistance(true);
		
		// In custom mode the tap does nothing here, and returning false leaves the event
		// unconsumed; any failure, such as a child that is not a SubStation, is logged and
		// swallowed.
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View v,
					int groupPosition, int childPosition, long id) {
				try {
					ExpandableListAdapter adapter = expandableListView.getExpandableListAdapter();
					SubStation sub = (SubStation) adapter.getChild(groupPosition, childPosition);
					if (currentMode == STATION_MODE_NORMAL) {
						Intent intent = new Intent(StationActivity.this, StationInfoActivity.class);
						intent.putExtra("id", sub.getId());
						startActivity(intent);
					}
				} catch(Exception e) {
					Logger.e(TAG, "", e);
				}
				return false;
			}
		});
		
	}

	private void initData() {
		// searchStr is held until the station list has loaded and is then written into the search
		// box; name is written at once, which fires the watcher before the list has arrived.
		searchStr = getIntent().getStringExtra("search_text");
		String name = getIntent().getStringExtra("name");
		
		int mode = getIntent().getIntExtra("station_mode", 0);
		if (mode != 0) {
			currentMode = STATION_MODE_CUSTOM;
		}
		
		if (currentMode == STATION_MODE_NORMAL) {
			setTitle(R.string.title_station);
		} else {
			setTitle(R.string.title_custom_bus_step_1);
		}
		
		if (name != null) {
			mTextView.setText(name);
		}
	}

	private void asyncLoadData() {
		progressBar.setVisibility(View.VISIBLE);
		OffLineDataCenter.getStationList(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {
			@Override
			public void onLoadComplete(List<Station> list) {
				progressBar.setVisibility(View.GONE);
				mStationList = list;
				loadComplete();
			}
		});
	}
	
	private void loadComplete() {
		
		// Runs on every load, including after leaving favourites; the list must be non-null and
		// modifiable because subway stations are removed from it in place.
		removeMetroStations(mStationList);
		adapter.clear();
		adapter.addAll(mStationList);
		// checkInput runs before searchStr is applied; if searchStr is then set, the watcher
		// filters again with that text.
		checkInput();
		if (StringKit.isNotEmpty(searchStr)) {
			mTextView.setText(searchStr);
		}
	}

	private static void removeMetroStations(List<Station> list) {
		// Removing through the iterator avoids a ConcurrentModificationException while walking the
		// list.
		Iterator<Station> iter = list.iterator();
		while(iter.hasNext()) {
			Station station = iter.next();
			if (station.getCategory() == ServiceCenter.Kind.STATION_SUBWAY) {
				iter.remove();
			}
		}
	}

	private void checkInput() {
		String content = mTextView.getText().toString();
		// Empty text shows nearby stations; otherwise the keyword is stored on the main adapter,
		// its filter runs on the same text, and that adapter is shown.
		if (StringKit.isEmpty(content)) {
			mListView.setAdapter(adapterNearby);
		} else {
			adapter.setKeyword(content);
			adapter.getFilter().filter(content);
			mListView.setAdapter(adapter);
		}
	}

	/**
	 * Each edit filters in onTextChanged and then runs checkInput in afterTextChanged, which picks
	 * the adapter for the new text and filters once more when the text is non-empty.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			adapter.getFilter().filter(s);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			checkInput();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Nearby stations are fetched only while the adapter holds no entries, so returning to the
		// screen after a successful fetch does not query again.
		if (adapterNearby == null) {
			adapterNearby = new HintStationAdapter(this);
			adapterNearby.setShowDistance(true);
		}
		if (adapterNearby.getObjects()==null || adapterNearby.getObjects().size()==0) {
			getNearData();
		}
	}
	

	private void startLoad() {
		progressBar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the list's space in the layout while loading.
		mListView.setVisibility(View.INVISIBLE);
	}

	private void stopLoad() {
		progressBar.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	private void getNearData() {
		startLoad();
		NearStationDataCenter.getData(this, new OffLineDataCenter.OnDataLoadedListener<List<Station>>() {
			@Override
			public void onLoadComplete(List<Station> list) {
				stopLoad();
				// A null result leaves any earlier nearby entries in place; stopLoad has already
				// run, so the list reappears either way.
				if(list!=null){
					adapterNearby.clear();
					adapterNearby.addAll(list);
				}
			}

		});
	}
	
	public void onFavClick(View v) {
		// Toggle: leaving favourites reloads the full offline list, which puts the normal adapter
		// back through checkInput; entering starts a fetch with the arguments "0" and 100.
		if (isFav) {
			isFav = false;
			asyncLoadData();
		} else  {
			isFav = true;
			new GetFavTask("0").execute();
		}
	}
	
	private List<Station> favData = null;
	private class GetFavTask extends AsyncTask<Void, Void, List<Station>> {
		String lessThan;
		public GetFavTask(String lessThan) {
			this.lessThan = lessThan;
		}
		
		@Override
		protected List<Station> doInBackground(Void... params) {
			List<Station> result = null;
			try {
				result = ServiceCenter.getFavoriteStations(lessThan, 100);
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(List<Station> result) {
			super.onPostExecute(result);
			// On a failed fetch (null from doInBackground) nothing changes, so the list keeps its
			// previous adapter even though isFav is already true.
			if (result != null) {
				favData = result;
				if (adapterFav == null) {
					adapterFav = new HintStationAdapter(StationActivity.this);
				}
				adapterFav.clear();
				adapterFav.addAll(favData);
				mListView.setAdapter(adapterFav);
				adapterFav.notifyDataSetChanged();
			}
		}
	}
}
