/*
 * Holds process-wide caches of the station and line lists, plus id maps of their sub-stations and
 * sub-lines. The blocking getters fill a list from the downloaded file when its stored version is
 * newer than the default, and otherwise from the bundled asset. On an empty cache, the listener
 * getters run those same getters on an AsyncTask and deliver a copy on the main thread. Station
 * callbacks queue in a list, while line callbacks keep only the latest listener. Returned lists
 * are new ArrayList copies that callers may reorder, but the Station and Line objects inside are
 * shared.
 */
package com.mirito.szjt.data;

import android.content.Context;
import android.os.AsyncTask;

import com.hualong.framework.kit.FileKit;
import com.hualong.framework.kit.PreferenceKit;
import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.mirito.szjt.bean.Line;
import com.mirito.szjt.bean.Station;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OffLineDataCenter implements IOffLine {
	
	private static final String TAG = OffLineDataCenter.class.getSimpleName();

	/**
	 * 缓存所有站点列表 
	 */
	private static List<Station> cacheStation = null;
	/**
	 * 缓存所有线路列表
	 */
	private static List<Line> cacheLine = null;
	/**
	 * 缓存所有子站点
	 */
	private static HashMap<String, SubStation> cacheStationMap;
	/**
	 * 缓存所有子线路
	 */
	private static HashMap<String, SubLine> cacheLineMap;

	private static boolean isLoadingStation = false;
	private static boolean isLoadingLine = false;

	/**
	 * Starts background loads of both lists with no listener, filling the caches and id maps ahead
	 * of use; nothing is fetched over the network here.
	 */
	public static void autoDownLoad(Context context) {
		getLineList(context,null);
		getStationList(context,null);
	}
	
	public static interface OnDataLoadedListener<T> {
		public void onLoadComplete(T data); 
	}

	public static final int MSG_LOAD_LINES_COMPLETE = 0;
	/**
	 * Single slot: a second getLineList call before a load finishes replaces the earlier listener,
	 * which then receives nothing.
	 */
	private static OnDataLoadedListener<List<Line>> mLineListener = null;

	public static final int MSG_LOAD_STATIONS_COMPLETE = 1;
	private static List<OnDataLoadedListener<List<Station>>> mStationListeners = new ArrayList<OnDataLoadedListener<List<Station>>>();

	public static void getStationList(final Context context,OnDataLoadedListener<List<Station>> l) {
		synchronized (mStationListeners) {
			// A listener is queued, null included, only when the cache cannot answer at once. The
			// queue is emptied only after a load task finishes with a non-null list.
			if (cacheStation == null) {
				mStationListeners.add(l);
			}
		}
		if (cacheStation != null) {
			if(l != null) {
				l.onLoadComplete(new ArrayList<Station>(cacheStation));
			}
		} else if (!isLoadingStation) {
			new LoadStationListTask(context).execute();
		}
	}

	/**
	 * 读取公交站点数据，首选直接返回缓存的数据，如果没有缓存则读取文件
	 */
	public static List<Station> getStationList(final Context context) {
		if (cacheStation != null) {
			return new ArrayList<Station>(cacheStation);
		} else {
			// 首选从Update文件加载
			try { 
				String localdate = PreferenceKit.getString(context, DATE_FOR_STATION, DEFAULT_DATE_STATION);
				// The update file is used only when the stored version is greater. A stored value
				// equal to the default compares as 0, so only the asset is read.
				if (DEFAULT_DATE_STATION.compareTo(localdate) < 0 && FileKit.exists(context, FILE_STATION)){
					String data = FileKit.getString(context, FILE_STATION);
					if (data != null) { 
						cacheStation = Station.getList(new JSONObject(data));
						Logger.d(TAG, "_STATION_: " + cacheStation.size());
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
			}
			// Update加载异常，则加载原文件
			try {
				// An empty list from the update file also falls back to the asset.
				if (cacheStation == null || cacheStation.size() == 0) {
					InputStream is = context.getAssets().open("station.json");
					String data = StringKit.stream2String(is);
					if (data != null) { 
						cacheStation = Station.getList(new JSONObject(data));
						Logger.d(TAG, "_STATION_: " + cacheStation.size());
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
			}
			// Null only when both sources fail; the copy keeps callers from changing the cached
			// list.
			return cacheStation != null ? new ArrayList<Station>(cacheStation) : null;
		}
	}
	
	/**
	 * 根据所给外部编号查询公交站点
	 */
	public static SubStation findStationById(String id, Context mContext) { 
		// The map is built once, on the first lookup. If no station list can be read it stays null
		// and each later lookup retries the load.
		if (cacheStationMap == null) {
			List<Station> staList = getStationList(mContext);
			prepareStationMap(staList);
		} 
		
		SubStation sub = null;
		if (cacheStationMap != null) {
			sub = cacheStationMap.get(id);
		} 
		return sub;
	}


	public static void getLineList(final Context context,OnDataLoadedListener<List<Line>> listener) {
		// If a load is already running, this listener replaces any earlier one and is the one
		// notified when that load ends.
		mLineListener = listener;
		if (cacheLine != null) {
			if (listener != null)
				listener.onLoadComplete(new ArrayList<Line>(cacheLine));
		} else if (!isLoadingLine) {
			new LoadLineListTask(context).execute();
		}
	}

	/**
	 * 读取公交线路数据，首选直接返回缓存的数据，如果没有缓存则读取文件
	 */
	public static List<Line> getLineList(final Context context) {
		if (cacheLine != null) {
			return new ArrayList<Line>(cacheLine);
		} else {
			// 首选从Update文件加载
			try { 
				String localdate = PreferenceKit.getString(context, DATE_FOR_LION, DEFAULT_DATE_LINE);
				if (DEFAULT_DATE_LINE.compareTo(localdate) < 0 && FileKit.exists(context, FILE_LINE)){
					String data = FileKit.getString(context, FILE_LINE);
					if (data != null) { 
						cacheLine = Line.getList(new JSONObject(data));
						Logger.d(TAG, "_Line_: " + cacheLine.size());
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
			}
			// Update加载异常，则加载原文件
			try {
				if (cacheLine == null || cacheLine.size() == 0) {
					InputStream is = context.getResources().getAssets().open("line.json");
					String data = StringKit.stream2String(is);
					if (data != null) { 
						cacheLine = Line.getList(new JSONObject(data));
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
			}
			// Sorting happens only on this loading path and is done in place on the cache by
			// Line's natural order, so later copies come out sorted.
			if (cacheLine != null) {
				Collections.sort(cacheLine);
				return new ArrayList<Line>(cacheLine); 
			} 
			return null;
		}
	}
	
	/**
	 * 根据所给外部编号查询公交线路
	 */
	public static SubLine findLineById(String id, Context mContext) { 
		if (cacheLineMap == null) {
			List<Line> lines = getLineList(mContext);
			prepareLineMap(lines);
		} 
		
		SubLine sub = null;
		if (cacheLineMap != null) {
			sub = cacheLineMap.get(id);
		} 
		return sub;
	}
	
	/**
	 * Adds every sub-line keyed by its id, creating the map on first use. A later sub-line with
	 * the same id replaces the earlier one, and a null list adds nothing.
	 */
	private static void prepareLineMap(List<Line> lines) {
		if (lines != null) {
			if (cacheLineMap == null) { 
				cacheLineMap = new HashMap<String, SubLine>();
			} 
			List<SubLine> subs;
			for (int i = 0; i < lines.size(); i++) {
				subs = lines.get(i).getSubLines();
				if (subs != null) {
					for (int j = 0; j < subs.size(); j++) {
						cacheLineMap.put(subs.get(j).getId(), subs.get(j));
					}
				}
			}
		}
	}
	
	/**
	 * Same as prepareLineMap but for sub-stations. The map is never cleared, so repeated calls
	 * only add or overwrite entries.
	 */
	private static void prepareStationMap(List<Station> staList) {
		if (staList != null) {
			Iterator<Station> it = staList.iterator();
			if (cacheStationMap == null) {
				cacheStationMap = new HashMap<String, SubStation>();
			}
			Station sta;
			List<SubStation> subs;
			SubStation sub;
			while (it.hasNext()) {
				sta = it.next();
				subs = sta.getSubStationList();
				if (subs != null) {
					for (int i = 0; i < subs.size(); i++) {
						sub = subs.get(i);
						cacheStationMap.put(sub.getId(), sub);
					}
				}
			}
		}
	}

	static class LoadLineListTask extends AsyncTask<Void, Void, List<Line>> {
		private Context context;
		
		public LoadLineListTask(Context context) {
			this.context = context;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the calling thread before the background work starts, so getLineList does not
			// start a second task meanwhile.
			isLoadingLine = true;
		}

		@Override
		protected List<Line> doInBackground(Void... params) {
			try {
				// Runs the blocking getter on the worker thread, which fills cacheLine, then
				// builds the id map before the main thread is told.
				List<Line> lineList = getLineList(context); 
				prepareLineMap(lineList);
				return lineList;
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Line> result) {
			isLoadingLine = false;
			if (mLineListener != null) {
				// The listener is notified once and then cleared.
				mLineListener.onLoadComplete(new ArrayList<Line>(cacheLine));
				mLineListener = null;
			}
		}
	};

	static class LoadStationListTask extends AsyncTask<Void, Void, List<Station>> {
		
		private Context context;
		
		public LoadStationListTask(Context context) {
			this.context = context;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingStation = true;
		}

		@Override
		protected List<Station> doInBackground(Void... params) {
			try {
				List<Station> stationList = getStationList(context);
				prepareStationMap(stationList);
				return stationList;
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Station> result) {
			isLoadingStation = false;
			// The cache is replaced by the task's result, a copy of the list just loaded. A null
			// result leaves queued listeners waiting for a later load.
			cacheStation = result;
			if (mStationListeners.size() > 0 && cacheStation != null) {
				List<Station> list = new ArrayList<Station>(cacheStation);
				for (OnDataLoadedListener<List<Station>> listener : mStationListeners) {
					if (listener != null) {
						listener.onLoadComplete(list);
					}
				} 
				// Cleared only after delivery, so each listener queued before this point is called
				// once with the same copy.
				mStationListeners.clear();
			} 
		}
	};

}
