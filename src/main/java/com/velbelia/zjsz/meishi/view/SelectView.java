/*
 * A drop-down filter bar with three tabs, each a CheckBox that opens its own panel holding a
 * ListView of filter items. Checking one box unchecks the other two and shows only its panel;
 * unchecking a box hides every panel and resets all tab text colours. Tapping an item reports it
 * to the registered FilterChoose listener, closes the panel, shows the item name on the tab and
 * marks only items with that id as chosen. setList fills all three lists at once and preselects
 * the first entry of each.
 */
package com.velbelia.zjsz.meishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.meishi.adapter.MeiShiFilterAdapter;
import com.velbelia.zjsz.meishi.bean.MeiShiFilterData;
import com.velbelia.zjsz.meishi.bean.MeiShiFilterItem;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private Context        mContext;
    private LinearLayout   mLinearCategray;
    private LinearLayout   mLinearType;
    private LinearLayout   mLinearArea;
    private ListView       mListCategray;
    private ListView       mListType;
    private ListView       mListArea;
    private CheckBox       mBoxCategray;
    private CheckBox       mBoxType;
    private CheckBox       mBoxArea;
    /**
     * Each list is owned by this view and wrapped by the adapter built beside it, so the lists are
     * changed in place and the adapter is then notified, never replaced.
     */
    private List<MeiShiFilterItem> mListMeiShiCategray;
    private MeiShiFilterAdapter    mCategrayAdapter;
    private List<MeiShiFilterItem> mListMeiShiType;
    private MeiShiFilterAdapter    mTypeAdapter;
    private List<MeiShiFilterItem> mListMeiShiArea;
    private MeiShiFilterAdapter    mAreaAdapter;
    /**
     * Must be set before any list item is tapped, because the three item-click handlers call it
     * directly.
     */
    private FilterChoose           mOnFilterChooseListener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the panels and boxes become children of this layout and can be
        // found with findViewById from here.
        LayoutInflater.from(context).inflate(R.layout.view_selectview, this,true);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLinearCategray = (LinearLayout) findViewById(R.id.linear_select_categray);
        mLinearType = (LinearLayout) findViewById(R.id.linear_select_type);
        mLinearArea = (LinearLayout) findViewById(R.id.linear_filter_sort);

        mListCategray = (ListView) findViewById(R.id.list_categray);
        mListType = (ListView) findViewById(R.id.list_type);
        mListArea = (ListView) findViewById(R.id.list_sort);

        mBoxCategray = (CheckBox) findViewById(R.id.check_categray);
        mBoxType = (CheckBox) findViewById(R.id.check_allmeishi);
        mBoxArea = (CheckBox) findViewById(R.id.check_hotellist_sort);

        mListMeiShiCategray = new ArrayList<MeiShiFilterItem>();
        mCategrayAdapter = new MeiShiFilterAdapter(mContext, mListMeiShiCategray);
        mListCategray.setAdapter(mCategrayAdapter);

        mListMeiShiType = new ArrayList<MeiShiFilterItem>();
        mTypeAdapter = new MeiShiFilterAdapter(mContext,mListMeiShiType);
        mListType.setAdapter(mTypeAdapter);

        mListMeiShiArea = new ArrayList<MeiShiFilterItem>();
        mAreaAdapter = new MeiShiFilterAdapter(mContext,mListMeiShiArea);
        mListArea.setAdapter(mAreaAdapter);

        // The listener is told first, then the panel closes; setChecked(false) also fires
        // onCheckedChanged, which calls hide() once more and resets the colours.
        mListCategray.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MeiShiFilterItem item = (MeiShiFilterItem) adapterView.getItemAtPosition(i);
                mOnFilterChooseListener.OnChooseCategray(item);
                hide();
                mBoxCategray.setText(item.name);
                mBoxCategray.setChecked(false);
                // Clears every flag and sets it only where the id matches, so one tap leaves a
                // single chosen item unless ids repeat, in which case each match is marked.
                for (MeiShiFilterItem hotelFilterItem : mListMeiShiCategray) {
                    hotelFilterItem.isChoose = false;
                    if (item.id.equals(hotelFilterItem.id)) {
                        hotelFilterItem.isChoose = true;
                    }
                }
                mCategrayAdapter.notifyDataSetChanged();
            }
        });

        mListType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MeiShiFilterItem item = (MeiShiFilterItem) adapterView.getItemAtPosition(i);
                mOnFilterChooseListener.OnChooseType(item);
                hide();
                mBoxType.setText(item.name);
                mBoxType.setChecked(false);
                for (MeiShiFilterItem hotelFilterItem : mListMeiShiType) {
                    hotelFilterItem.isChoose = false;
                    if (item.id.equals(hotelFilterItem.id)) {
                        hotelFilterItem.isChoose = true;
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
            }
        });

        mListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MeiShiFilterItem item = (MeiShiFilterItem) adapterView.getItemAtPosition(i);
                mOnFilterChooseListener.OnChooseArea(item);
                hide();
                mBoxArea.setText(item.name);
                mBoxArea.setChecked(false);
                for (MeiShiFilterItem hotelFilterItem : mListMeiShiArea) {
                    hotelFilterItem.isChoose = false;
                    if (item.id.equals(hotelFilterItem.id)) {
                        hotelFilterItem.isChoose = true;
                    }
                }
                mAreaAdapter.notifyDataSetChanged();
            }
        });
        // A tap on the panel outside the list closes it; unchecking the box runs
        // onCheckedChanged(false), which also restores the tab text colours.
        mLinearCategray.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mLinearCategray.setVisibility(View.GONE);
                mBoxCategray.setChecked(false);
            }
        });
        
        mLinearType.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mLinearType.setVisibility(View.GONE);
                mBoxType.setChecked(false);
            }
        });
        
        mLinearArea.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mLinearArea.setVisibility(View.GONE);
                mBoxArea.setChecked(false);
            }
        });
        
        // Registered last, after all views and adapters exist, so no callback can fire on a
        // half-built view.
        mBoxCategray.setOnCheckedChangeListener(this);
        mBoxType.setOnCheckedChangeListener(this);
        mBoxArea.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.check_categray:
                    hide();
                    mBoxType.setChecked(false);
                    mBoxArea.setChecked(false);
                    showCategray();
                    break;
                case R.id.check_allmeishi:
                    hide();
                    mBoxCategray.setChecked(false);
                    mBoxArea.setChecked(false);
                    showType();
                    break;
                case R.id.check_hotellist_sort:
                    hide();
                    mBoxCategray.setChecked(false);
                    mBoxType.setChecked(false);
                    showArea();
                    break;
            }
        } else {
            // Any box turning unchecked closes every panel, including when another tab is being
            // opened; the show call in the checked branch then reopens the right one.
            hide();
        }
    }

    /**
     * Mutates the passed data: the first non-null item of each list is flagged as chosen, and the
     * other items keep whatever flags they already had.
     */
    public void setList(MeiShiFilterData date) {
        
        if (date.firstList != null && !date.firstList.isEmpty() && date.firstList.get(0) != null) {
            date.firstList.get(0).isChoose = true;
        }

        if (date.secondList != null && !date.secondList.isEmpty() && date.secondList.get(0) != null) {
            date.secondList.get(0).isChoose = true;
        }

        if (date.thirdList != null && !date.thirdList.isEmpty() && date.thirdList.get(0) != null) {
            date.thirdList.get(0).isChoose = true;
        }

        // A null list leaves its panel empty rather than keeping older entries, because each list
        // is cleared before it is refilled.
        mListMeiShiCategray.clear();
        if (date.firstList != null) {
            mListMeiShiCategray.addAll(date.firstList);
        }
        mListMeiShiType.clear();
        if (date.secondList != null) {
            mListMeiShiType.addAll(date.secondList);
        }
        mListMeiShiArea.clear();
        if (date.thirdList != null) {
            mListMeiShiArea.addAll(date.thirdList);
        }
        // All three adapters are notified after all three lists have been refilled, so each panel
        // redraws once with its new data.
        mCategrayAdapter.notifyDataSetChanged();
        mTypeAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Marks this tab with the highlight colour and shows only its panel; the colours of the other
     * tabs are reset by the hide() that runs before this is called.
     */
    private void showCategray() {
        mBoxCategray.setTextColor(mContext.getResources().getColor(R.color.tab_click));

        mLinearCategray.setVisibility(View.VISIBLE);
        mLinearType.setVisibility(View.GONE);
        mLinearArea.setVisibility(View.GONE);
    }

    private void showType() {
        mBoxType.setTextColor(mContext.getResources().getColor(R.color.tab_click));

        mLinearType.setVisibility(View.VISIBLE);
        mLinearCategray.setVisibility(View.GONE);
        mLinearArea.setVisibility(View.GONE);
    }

    private void showArea() {
        mBoxArea.setTextColor(mContext.getResources().getColor(R.color.tab_click));

        mLinearArea.setVisibility(View.VISIBLE);
        mLinearCategray.setVisibility(View.GONE);
        mLinearType.setVisibility(View.GONE);
    }

    /**
     * Returns the bar to its closed state: every tab in the plain text colour and all three panels
     * gone.
     */
    private void hide() {
        mBoxCategray.setTextColor(mContext.getResources().getColor(R.color.textDeep));
        mBoxType.setTextColor(mContext.getResources().getColor(R.color.textDeep));
        mBoxArea.setTextColor(mContext.getResources().getColor(R.color.textDeep));

        mLinearCategray.setVisibility(View.GONE);
        mLinearType.setVisibility(View.GONE);
        mLinearArea.setVisibility(View.GONE);
    }

    /**
     * Callbacks fired from the item-click handlers, one per panel, each receiving the tapped item.
     */
    public interface FilterChoose {
        public void OnChooseCategray(MeiShiFilterItem categrayItem);

        public void OnChooseType(MeiShiFilterItem typeItem);

        public void OnChooseArea(MeiShiFilterItem areaItem);
    }

    public void setOnFilterChooseListener(FilterChoose listener) {
        mOnFilterChooseListener = listener;
    }
}
