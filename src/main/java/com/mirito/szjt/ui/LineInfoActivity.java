/*
 * Shows one direction of a bus line, a SubLine: its name and direction, start and end stations
 * with service times, a station list with live arrival times, and a button that opens the route on
 * a map. The SubLine comes from the "line" extra or, failing that, is looked up offline by the
 * "id" extra; without one, nothing loads. Separate AsyncTasks fetch the times, the route points
 * and the station list. The station task, once it succeeds, chains the live data task that merges
 * into the same list. The swap control needs mMainLine, found by name in the offline line list, to
 * move mLine to another of its SubLines and reload.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hualong.framework.log.Logger;
import com.hualong.framework.view.MyToast;
import com.hualong.framework.view.PullToRefreshListView;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.Line;
import com.mirito.szjt.bean.LineLatAndLon;
import com.mirito.szjt.bean.LineTime;
import com.mirito.szjt.bean.StationInfo;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;
import com.mirito.szjt.vo.MapLine;

import java.util.List;

public class LineInfoActivity extends Activity {
    
    public static final String TAG = LineInfoActivity.class.getSimpleName();
    
    private TextView mTvText1;
    private TextView mTvText2;
    private TextView mTvTextFirst;
    private TextView mTvTextLast;
    private TextView mTvTextTime;
    private TextView mIbShow;
    private ImageView mSwapBtn;
    private LinearLayout mSwapLayout;
    private View mProgressLoading;
    private PullToRefreshListView mListView;
    
    private ProgressBar mProgressBar;
    /**
     * Route points from the latest successful GetLineLatAndLonTask, handed to the map screen.
     */
    private List<LineLatAndLon> pointList;
    
    /**
     * Filled asynchronously by name match in initLine; while it is null the swap control only
     * shows a toast.
     */
    public Line mMainLine = null;
    /**
     * The direction on screen; the swap click replaces it, and GetRealTimeLineInfoTask compares
     * against it to drop results for a direction no longer shown.
     */
    public SubLine mLine = null;
    private boolean isFav = false;
    
    private Animation mSwapAnim;
    
    private LineInfoAdapter mAdapter = null;
    /**
     * Shared with mAdapter by reference, so the live data merged into its StationInfo objects
     * shows on the next notifyDataSetChanged.
     */
    private List<StationInfo> mInfoList = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_info_activity);
        
        // Only used when there is no "line" extra.
        String id = getIntent().getStringExtra("id");
        mLine = (SubLine) getIntent().getSerializableExtra("line");
        // initViews has to come first, because initLine and loadData write to the views and the
        // adapter it creates.
        initViews();
        initLine(id);
        loadData();
    }
    
    private void initLine(String id) {
        if (mLine == null) {
            mLine = OffLineDataCenter.findLineById(id, this);
        }
        if (mLine != null) {
            new GetLineLatAndLonTask(mLine.getId()).execute();
            mTvText1.setText(mLine.getName());
            mTvText2.setText(Html.fromHtml(mLine.getDirection()));
            // Each open of this screen records the line in the viewed history; the swap does not.
            LineDataCenter.addHistoryLine(this, mLine);
            OffLineDataCenter.getLineList(this, new OffLineDataCenter.OnDataLoadedListener<List<Line>>() {
                @Override
                public void onLoadComplete(List<Line> result) {
                    if (result != null) {
                        for (int i = 0; i < result.size(); i++) {
                            // Lines are matched by name and the first equal name wins; the
                            // callback writes mMainLine, which the swap click reads.
                            if (mLine.getName().equals(result.get(i).getName())) {
                                mMainLine = result.get(i);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }
    
    private void loadData() {
        if (mLine != null) {
            // Each call starts fresh tasks without cancelling earlier ones, so refresh,
            // pull-to-refresh and swap may overlap.
            new GetLineTimeTask(mLine.getId()).execute();
            new GetLineInfoTask(mLine.getId()).execute();
        }
    }
    
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.info_title_text);
        tvTitle.setText(R.string.title_line);
        mTvText1 = (TextView) findViewById(R.id.lineinfo_text1);
        mTvText2 = (TextView) findViewById(R.id.lineinfo_text2);
        mIbShow = (TextView) findViewById(R.id.lineinfo_map_show_btn);
        mProgressLoading = findViewById(R.id.line_info_loading);
        
        mTvTextFirst = (TextView) findViewById(R.id.lineinfo_first);
        mTvTextLast = (TextView) findViewById(R.id.lineinfo_last);
        mTvTextTime = (TextView) findViewById(R.id.lineinfo_time);
        
        mIbShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // pointList and mInfoList hold whatever the tasks have stored so far and may
                    // still be null; any exception here is only logged.
                    MapLine mMapLine = new MapLine();
                    mMapLine.setLineId(mLine.getId());
                    mMapLine.setPointList(pointList);
                    mMapLine.setStationInfoList(mInfoList);
                    Intent intent = new Intent(LineInfoActivity.this, LineShowActivity.class);
                    intent.putExtra("line_show_id", mMapLine);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
            }
        });
        mSwapBtn = (ImageView) findViewById(R.id.lineinfo_swap_btn);
        mSwapLayout = (LinearLayout) findViewById(R.id.lineinfo_swap_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.lineinfo_listview);
        mListView.setOnItemClickListener(onItemClick);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mAdapter = new LineInfoAdapter(this);
        mListView.setAdapter(mAdapter);
        mProgressBar = (ProgressBar)findViewById(R.id.lineinfo_progress);
        
        // Rotates 0 to 180 degrees around the centre; setFillAfter keeps the end pose, and each
        // click replays from 0, so the icon never turns back.
        mSwapAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mSwapAnim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        mSwapAnim.setInterpolator(this, android.R.anim.linear_interpolator);
        mSwapAnim.setFillAfter(true);
        mSwapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // switch to the other direction of the same line
                    if (mMainLine != null) {
                        List<SubLine> subs = mMainLine.getSubLines();
                        // Takes the first SubLine whose id differs from the current one. Example:
                        // subs are [A, B] and B is shown, so i = 0 gives A and the loop stops.
                        // With a single SubLine nothing changes, yet the animation still runs.
                        for (int i = 0; i < subs.size(); i++) {
                            if (subs.get(i).getId().equals(mLine.getId())) continue;
                            mLine = subs.get(i);
                            // Only the direction text is updated here; mTvText1 keeps its earlier
                            // value.
                            mTvText2.setText(Html.fromHtml(mLine.getDirection()));
                            new GetLineLatAndLonTask(mLine.getId()).execute();
                            loadData();
                            break;
                        }
                        mSwapBtn.startAnimation(mSwapAnim);
                    } else {
                        MyToast.show(LineInfoActivity.this, "\u8bf7\u7a0d\u5019");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "", e);
                }
            }
        });
    }
    
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StationInfo info = (StationInfo) parent.getItemAtPosition(position);
            // Rows whose item is null are ignored; otherwise StationInfoActivity gets the station
            // id.
            if (info != null) {
                Intent intent = new Intent(LineInfoActivity.this, StationInfoActivity.class);
                intent.putExtra("id", info.getId());
                startActivity(intent);
            }
        }
    };
    
    public void onHeaderBtnClick(View v) {
        int viewId = v.getId();
        // Back closes the screen; refresh reruns loadData, which reloads times and stations but
        // not the route points.
        if (viewId == R.id.info_back_btn) {
            finish();
        } 
        else if (viewId == R.id.info_refresh_btn) {
            loadData();
        } 
    }
    
    class GetLineInfoTask extends AsyncTask<Void, Void, List<StationInfo>> {

        private String id;
        private boolean setText = false;
        
        public GetLineInfoTask(String id) {
            this.id = id;
        }
        
        @Override
        protected List<StationInfo> doInBackground(Void... params) {
            // If no SubLine is known yet it is looked up here, off the main thread, and setText
            // tells onPostExecute to fill the title views with it.
            if (mLine == null) {
                setText = true;
            
                mLine = OffLineDataCenter.findLineById(id, LineInfoActivity.this);
            }
            return ServiceCenter.getLineInfo(id);
        }
        
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressLoading.setVisibility(View.VISIBLE);
            // The loading view's background must be an AnimationDrawable for this cast; it is
            // started here, and the view is hidden again in onPostExecute.
            AnimationDrawable animationDrawable = (AnimationDrawable) mProgressLoading.getBackground();
            animationDrawable.start();
        }
        
        @Override
        protected void onPostExecute(List<StationInfo> result) {
            mProgressBar.setVisibility(View.GONE);
            mProgressLoading.setVisibility(View.GONE);
            // These run before the result check so the spinners stop and the list shows even when
            // loading failed.
            mListView.setVisibility(View.VISIBLE);
            mListView.onRefreshComplete();
            
            if (mLine != null && setText) {
                mTvText1.setText(mLine.getName());
                mTvText2.setText(Html.fromHtml(mLine.getDirection()));
            }
            
            if (result != null) {
                mInfoList = result;
                mAdapter.setInfoList(mInfoList);
                mAdapter.notifyDataSetChanged();
                // Jumps back to the first station after each load, refresh or swap.
                mListView.setSelection(0);
                // Live data starts only once the station list exists, since it is merged into that
                // list by position.
                new GetRealTimeLineInfoTask(id).execute();
            } else {
                MyToast.show(LineInfoActivity.this, R.string.message_getdata_failed);
            }
        }
    }
    
    
    class GetLineLatAndLonTask extends AsyncTask<Void, Void, List<LineLatAndLon>>{
    	
    	private String lineId;
    	
    	public GetLineLatAndLonTask(String id){
    		lineId=id;
    	}
    	
    	@Override
    	protected List<LineLatAndLon> doInBackground(Void... params) {
    		List<LineLatAndLon> list ;
    		try {
				list=ServiceCenter.getLineLatAndLonList(lineId);
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
				list=null;
			}
    		return list;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    	}
    	
    	@Override
    	protected void onPostExecute(List<LineLatAndLon> result) {
    		// A failed load disables the map button; a success stores the points and enables it.
    		if (result != null) {
    			pointList = result;
    			mIbShow.setEnabled(true);
    		} else{
    			mIbShow.setEnabled(false);
    		}
    	}
     } 
    
    class GetLineTimeTask extends AsyncTask<Void, Void, LineTime>{
    	
    	private String lineId;
    	
    	public GetLineTimeTask(String id){
    		lineId=id;
    	}
    	
    	@Override
    	protected LineTime doInBackground(Void... params) {
    		LineTime lineTime ;
    		try {
				lineTime=ServiceCenter.getLineTimeInfo(lineId);
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
				lineTime=null;
			}
    		return lineTime;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    	}
    	
    	@Override
    	protected void onPostExecute(LineTime result) {
    		// When the fetch fails the labels keep their earlier text.
    		if (result != null) {
    			// Builds the start label from a fixed format and strips a fixed substring from the
    			// whole text, the same substring removed from the end label and from station names
    			// in the adapter.
    			String first=String.format("\u8d77\u70b9\uff1a%s", result.getFirstStationName()).replace("\u516c\u4ea4", "");
    			mTvTextFirst.setText(first);
    			// keep only HH:mm
    			String sFirstTime = result.getFirstTime();
    			// Example: "06:30:00" becomes "06:30"; null or shorter values pass through as they
    			// are.
    			if(sFirstTime!=null && sFirstTime.length()>5){
    				sFirstTime = sFirstTime.substring(0, 5);
    			}
    			String sLastTime = result.getLastTime();
    			if(sLastTime!=null && sLastTime.length()>5){
    				sLastTime = sLastTime.substring(0, 5);
    			}
    			String s=getString(R.string.line_time,sFirstTime,sLastTime);
    			mTvTextTime.setText(s);
    			
    			String last=String.format("\u7ec8\u70b9\uff1a%s", result.getLastStationName()).replace("\u516c\u4ea4", "");
    			mTvTextLast.setText(last);
    		} 
    	}
     } 
    
    
    class GetRealTimeLineInfoTask extends AsyncTask<Void, Void, List<StationInfo>> {
        
        private String id;
        
        public GetRealTimeLineInfoTask(String id) {
            this.id = id;
        }
        
        @Override
        protected void onPreExecute() {
            
        }
        
        @Override
        protected List<StationInfo> doInBackground(Void... params) {
            List<StationInfo> infoList = null;
            try {
                // Any exception is logged and leaves infoList null, which onPostExecute reports as
                // a failed live update.
                infoList = ServiceCenter.getLineRTInfo(id);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
            return infoList;
        }
        
        @Override
        protected void onPostExecute(List<StationInfo> result) {
            // The list is shown and the pull-to-refresh state cleared even for results that are
            // then dropped.
            mListView.setVisibility(View.VISIBLE);
            mListView.onRefreshComplete();
            
            // Results for a direction that is no longer shown are dropped.
            if (mLine != null && !id.equals(mLine.getId())) {
                return;
            }
            
            // Live values are merged into the existing StationInfo objects by index, up to the
            // shorter list. Example: 12 stations and 10 live entries update stations 0 to 9, while
            // 10 and 11 keep their previous code and times.
            if (result != null && mInfoList != null) {
                for (int i = 0; i < result.size() && i < mInfoList.size(); ++i) {
                    StationInfo info = mInfoList.get(i);
                    StationInfo newInfo = result.get(i);
                    info.setCode(newInfo.getCode());
                    info.setInTime(newInfo.getInTime());
                    info.setOutTime(newInfo.getOutTime());
                }
                mAdapter.setInfoList(mInfoList);
                mAdapter.notifyDataSetChanged();
            } else {
                MyToast.show(LineInfoActivity.this, R.string.message_getdata_realtime_failed);
            }
        }
    }
    
    /**
     * List adapter over StationInfo; it keeps the list reference it is given, and each row's id is
     * its position.
     */
    static class LineInfoAdapter extends BaseAdapter {
        
        private List<StationInfo> mInfoList;
        private Context mContext;
        
        public LineInfoAdapter(Context context) {
            this.mContext = context;
        }
        
        public void setInfoList(List<StationInfo> infoList) {
            this.mInfoList = infoList;
        }
        
        @Override
        public int getCount() {
            // An adapter with no list yet shows no rows.
            return mInfoList != null ? mInfoList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mInfoList != null ? mInfoList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflates a row only when no view is recycled; otherwise it reuses the ViewHolder
            // stored in the tag, saving the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.station_info_item, null);
                vh = new ViewHolder();
                vh.name = (TextView)convertView.findViewById(R.id.stationinfo_item_text1);
                vh.time = (TextView)convertView.findViewById(R.id.stationinfo_item_text2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            StationInfo info = (StationInfo) getItem(position);
            if (info != null) {
                // The fixed substring is stripped from the name; the time column shows getInTime,
                // which GetRealTimeLineInfoTask overwrites.
                String name=info.getName().replace("\u516c\u4ea4", "");
                vh.name.setText(name);
                vh.time.setText(info.getInTime());
            }
            return convertView;
        }
        
        static class ViewHolder {
            TextView name;
            TextView time;
        }

    }
}
