/*
 * Provides a filter bar in which a category checkbox and a type checkbox each open a panel listing
 * FilterItem rows. setList fills both lists from SearchFilterData. Checking one box opens its
 * panel and closes the other. Picking a row reports it through SearchFilterChoose, shows its name
 * on the box and unchecks the box, which closes the panel. The child views are found in
 * onFinishInflate, so setList and any clicks must come after inflation.
 */
package com.velbelia.zjsz.allsearch.view;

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
import com.velbelia.zjsz.allsearch.adapter.AllSearchFilterAdapter;
import com.velbelia.zjsz.allsearch.bean.FilterItem;
import com.velbelia.zjsz.allsearch.bean.SearchFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 筛选控件
 */
public class AllSearchSelectView extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener {
    private ListView mListCategray, mListType;
    private LinearLayout mLinearCategray, mLinearType, mLinearArea;
    private AllSearchFilterAdapter mCategrayAdapter, mTypeAdapter;
    private CheckBox mBoxCategray, mBoxType;
    /**
     * These lists back the two adapters; setList clears and refills the same instances, so the
     * adapters see the new rows after notifyDataSetChanged.
     */
    private List<FilterItem> mListMeiShiCategray, mListMeiShiType;

    private Context mContext;
    private SearchFilterChoose mOnFilterChooseListener;

    public interface SearchFilterChoose {
        void OnChooseCategray(FilterItem mCategrayItem);

        void OnChooseType(FilterItem mTypeItem);
    }

    /**
     * Inflates the layout and attaches its children to this view. The only constructor takes an
     * AttributeSet, so the view is declared in XML, and that inflation is what later triggers
     * onFinishInflate.
     */
    public AllSearchSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_search_selectview,
                this, true);

        mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        mLinearCategray = (LinearLayout) findViewById(R.id.linear_select_categray);
        mLinearType = (LinearLayout) findViewById(R.id.linear_select_type);
        mListCategray = (ListView) findViewById(R.id.list_categray);
        mListType = (ListView) findViewById(R.id.list_type);
        mBoxCategray = (CheckBox) findViewById(R.id.check_categray);
        mBoxType = (CheckBox) findViewById(R.id.check_allmeishi);

        mListMeiShiCategray = new ArrayList<FilterItem>();
        mCategrayAdapter = new AllSearchFilterAdapter(mContext,
                mListMeiShiCategray);
        mListCategray.setAdapter(mCategrayAdapter);
        mListMeiShiType = new ArrayList<FilterItem>();
        mTypeAdapter = new AllSearchFilterAdapter(mContext,
                mListMeiShiType);
        mListType.setAdapter(mTypeAdapter);
        //监听
        mListCategray.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                final FilterItem item = (FilterItem) parent.getItemAtPosition(position);
                // The listener is called without a null check, so it must be registered before any
                // row is tapped. Unchecking the box afterwards runs onCheckedChanged with false,
                // which calls hide() and closes the panel.
                mOnFilterChooseListener.OnChooseCategray(item);
                mBoxCategray.setText(item.name);
                mBoxCategray.setChecked(false);
                // Only the row whose id equals the clicked id stays marked; for example, tapping
                // id 3 among ids 1, 2 and 3 leaves only the third marked chosen.
                for (FilterItem fi : mListMeiShiCategray) {
                    fi.isChoose = false;
                    if (item.id.equals(fi.id))
                        fi.isChoose = true;
                    mCategrayAdapter.notifyDataSetChanged();
                }

            }
        });
        mListType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final FilterItem item = (FilterItem) parent.getItemAtPosition(position);
                mOnFilterChooseListener.OnChooseType(item);
               mBoxType.setText(item.name);
                mBoxType.setChecked(false);
                for (FilterItem dr : mListMeiShiType) {
                    dr.isChoose = false;
                    if (item.id.equals(dr.id))
                        dr.isChoose = true;
                }
                mTypeAdapter.notifyDataSetChanged();

            }
        });
        // Tapping the panel container closes it and unchecks its box, so the box no longer shows
        // as open.
        mLinearCategray.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mLinearCategray.setVisibility(View.GONE);
                mBoxCategray.setChecked(false);

            }
        });
        mLinearType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mLinearType.setVisibility(View.GONE);
                mBoxType.setChecked(false);
            }
        });

        mBoxCategray.setOnCheckedChangeListener(this);
        mBoxType.setOnCheckedChangeListener(this);


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box first hides both panels and then unchecks the other box, which re-enters
        // this method with false and calls hide() again. Only after that does it show its own
        // panel, so the nested hide() cannot close the panel just opened. Unchecking either box
        // hides both panels.
        if (isChecked)
            switch (buttonView.getId()) {
                case R.id.check_categray:
                    hide();
                    mBoxType.setChecked(false);
                    showCategray();
                    break;
                case R.id.check_allmeishi:
                    hide();
                    mBoxCategray.setChecked(false);
                    showType();
                    break;
            }
        else
            hide();
    }


    /**
     * Uses the lists and adapters created in onFinishInflate; each call replaces the previous
     * rows.
     */
    public void setList(SearchFilterData date) {

        // If firstList is empty, get(0) throws IndexOutOfBoundsException, and if the first name is
        // null, equals throws. Either exception lands in the catch, which hides the category box.
        // A first item named 用于模糊搜索 also hides it; any other first item is marked chosen.
        try {
            if (date.firstList != null && date.firstList.get(0) != null)
                if (date.firstList.get(0).name.equals("用于模糊搜索")) {
                    mBoxCategray.setVisibility(View.GONE);
                } else {
                    date.firstList.get(0).isChoose = true;
                }
        } catch (Exception e) {
            mBoxCategray.setVisibility(View.GONE);
        }
        // Marks the first type as chosen and shows its name on the type box, so the label starts
        // on that entry.
        if (date.secondList != null && !date.secondList.isEmpty() && date.secondList.get(0) != null) {
            date.secondList.get(0).isChoose = true;
            mBoxType.setText(date.secondList.get(0).name);
        }
        // The items are copied in after they are flagged, so the isChoose marks set above show up
        // in both dropdowns.
        mListMeiShiCategray.clear();
        if (date.firstList != null)
            mListMeiShiCategray.addAll(date.firstList);
        mListMeiShiType.clear();
        if (date.secondList != null)
            mListMeiShiType.addAll(date.secondList);

        mCategrayAdapter.notifyDataSetChanged();
        mTypeAdapter.notifyDataSetChanged();

    }

    private void showCategray() {
        mBoxCategray.setTextColor(mContext.getResources().getColor(
                R.color.tab_click));
        mLinearCategray.setVisibility(View.VISIBLE);
        mLinearType.setVisibility(View.GONE);

    }

    private void showType() {
        mBoxType.setTextColor(mContext.getResources().getColor(R.color.tab_click));
        mLinearType.setVisibility(View.VISIBLE);
        mLinearCategray.setVisibility(View.GONE);

    }

    /**
     * Resets both box colors to textDeep and hides both panels; because every check change calls
     * it, it runs before each panel is shown.
     */
    private void hide() {
        mBoxCategray.setTextColor(mContext.getResources().getColor(R.color.textDeep));
        mBoxType.setTextColor(mContext.getResources().getColor(R.color.textDeep));
        mLinearCategray.setVisibility(View.GONE);
        mLinearType.setVisibility(View.GONE);

    }


    public void setOnFilterChooseListener(SearchFilterChoose listener) {
        this.mOnFilterChooseListener = listener;
    }

}
