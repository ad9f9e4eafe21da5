/*
 * Shows the bus lines from offline data, with subway lines removed, in an expandable list that the
 * text field filters as the user types. onResume starts the load only while mLineList is null or
 * empty. The load callback fills the main adapter and then copies any keyword from the
 * "search_text" extra into the text field, which filters the list just as typing does. onFavClick
 * fetches favorite lines on a background task and swaps a second adapter into the list; the next
 * text change puts the main adapter back. Tapping a child row opens LineInfoActivity with that
 * SubLine as the "line" extra.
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
import com.mirito.szjt.adapter.HintLineAdapter;
import com.mirito.szjt.bean.Line;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.data.OffLineDataCenter;
import com.mirito.szjt.data.ServiceCenter;

import java.util.Iterator;
import java.util.List;

public class LineActivity extends BackActivity {

    public static final String TAG = StationActivity.class.getSimpleName();
    
    private PullToRefreshExpandListView mListView;
    private HintLineAdapter adapter;
    /**
     * Holds only favorite lines, kept apart from adapter so the full list and its filter survive a
     * switch to favorites.
     */
    private HintLineAdapter adapterFav;
    private EditText mTextView;
    private ProgressBar mProgressBar;
    /**
     * Stays null until the offline load returns; onResume treats null or empty as the signal to
     * load again.
     */
    private List<Line> mLineList = null;
    private String searchStr;// initial search keyword passed in by the caller
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busline);
        setTitle(R.string.title_line);
        searchStr=getIntent().getStringExtra("search_text");
        initViews();
    }
    
    private void initViews() {
        mTextView = (EditText)findViewById(R.id.id_line_auto);
        mTextView.addTextChangedListener(watcher);
        mListView = (PullToRefreshExpandListView)findViewById(R.id.id_line_listview);
        mProgressBar = (ProgressBar)findViewById(R.id.line_progress);
        adapter = new HintLineAdapter(this);
        adapterFav = new HintLineAdapter(this);
        
        // The main adapter starts empty; loadComplete fills it once the offline data arrives.
        mListView.setAdapter(adapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ExpandableListAdapter adapter = parent.getExpandableListAdapter();    
                // The children under each group are SubLine objects, and the chosen one is handed
                // to LineInfoActivity as a serializable extra.
                SubLine selectedLine = (SubLine) adapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent(LineActivity.this, LineInfoActivity.class);
                intent.putExtra("line", selectedLine);
                startActivity(intent);
                return false;
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mLineList == null || mLineList.size()==0) {
            asyncLoadData();
        }
    }
    
    private void asyncLoadData() {
        OffLineDataCenter.getLineList(this, new OffLineDataCenter.OnDataLoadedListener<List<Line>>() {
            
            @Override
            public void onLoadComplete(List<Line> result) {
                // The progress bar is hidden whatever the result; the list is then stored and
                // shown.
                mProgressBar.setVisibility(View.GONE);
                mLineList = result;
                loadComplete();
            }
        });
    }
    
    public void onFavClick(View v) {
        new GetFavTask("0").execute();
    }
    
    private void loadComplete() {
        // Filters mLineList in place, so the stored list itself no longer holds subway lines.
        removeMetroLines(mLineList);
        adapter.addAll(mLineList);
        adapter.notifyDataSetChanged();
        if(StringKit.isNotEmpty(searchStr)){
        	// Setting the text fires the watcher, so the passed keyword filters the list exactly
        	// as if it had been typed.
        	mTextView.setText(searchStr);
        }
    }
    
    /**
     * Removes subway lines from the list.
     */
    private static void removeMetroLines(List<Line> list) {
        Iterator<Line> iter = list.iterator();
        while (iter.hasNext()) {
            Line line = iter.next();
            if (ServiceCenter.Kind.LINE_SUBWAY == line.getCategory()) {
                // Iterator.remove lets entries be dropped during the loop without a
                // ConcurrentModificationException.
                iter.remove();
            }
        }
    }
    
    /**
     * Loads favorite lines off the main thread; the constructor argument and the number 10 go
     * unchanged to ServiceCenter.getFavoriteLines.
     */
    private class GetFavTask extends AsyncTask<Void, Void, List<Line>> {
        private String lessThan;
        
        public GetFavTask(String lessThan) {
            this.lessThan = lessThan;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startLoad();
        }
        
        @Override
        protected List<Line> doInBackground(Void... params) {
            List<Line> infoList = null;
            try {
                infoList = ServiceCenter.getFavoriteLines(lessThan, 10);
            } catch (Exception e) {
                // Any exception is logged and leaves infoList null, which onPostExecute reads as
                // failure.
                Logger.e(TAG, "", e);
            }
            return infoList;
        }
        
        @Override
        protected void onPostExecute(List<Line> result) {
            super.onPostExecute(result);
            stopLoad();
            // On failure the list keeps whatever adapter it had; on success adapterFav is cleared
            // first so repeated clicks don't pile up entries.
            if (result != null) {
                adapterFav.clear();
                adapterFav.addAll(result);
                mListView.setAdapter(adapterFav);
                adapterFav.notifyDataSetChanged();
            }
        }
    }
    
    private void startLoad() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    private void stopLoad() {
        mProgressBar.setVisibility(View.GONE);
    }
    
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter gets the keyword, then Filter.filter runs the filtering asynchronously
            // and the results reach the adapter later.
            adapter.setKeyword(s.toString());
            adapter.getFilter().filter(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reattaching the main adapter on every change is what leaves the favorites view once
            // the user types.
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    };
    
}
