/*
 * Shows a bar of three check boxes, each opening its own drop-down list of filter items, and
 * reports the row a user taps to a FilterChoose listener. Checking one box unchecks the other two
 * and shows only its panel. Unchecking any box, tapping a row or clicking a panel container closes
 * the panels through hide(). Each ListView's adapter holds one of three item lists owned by this
 * view, and setList refills those lists in place. The lists and adapters exist only after
 * onFinishInflate, so setList and taps must come after it, and a listener must be set before the
 * first row tap.
 */
package com.velbelia.zjsz.travel.view;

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
import com.velbelia.zjsz.travel.adapter.SceneFilterAdapter;
import com.velbelia.zjsz.travel.bean.ScenceFilterData;
import com.velbelia.zjsz.travel.bean.SenceFilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private CheckBox mBoxCategray;
	private CheckBox mBoxSort;
	private CheckBox mBoxSendFee;

	private LinearLayout mLinearCategray;
	private LinearLayout mLinearSort;
	private LinearLayout mLinearSendFee;

	private ListView mListCategray;
	private ListView mListViewSort;
	private ListView mListViewSenndFee;
	private SceneFilterAdapter mHotelTypeAdapter;
	private SceneFilterAdapter mSortAdapter;
	private SceneFilterAdapter mSennFeeAdapter;

	/**
	 * Backing lists shared with the adapters; they are refilled in place and never replaced, so
	 * the adapters keep seeing them.
	 */
	private List<SenceFilterItem> mListHotelType;
	private List<SenceFilterItem> mListSort;
	private List<SenceFilterItem> mListSenndFee;

	private FilterChoose mOnFilterChooseListener;
	private Context mContext;
	
	/**
	 * Inflates the filter layout into this view. mContext is stored here because onFinishInflate
	 * builds the adapters and reads colours with it.
	 */
	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.view_filterview, this, true);
		this.mContext = context;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLinearCategray = (LinearLayout) findViewById(R.id.linear_filter_categray);
		mLinearSort = (LinearLayout) findViewById(R.id.linear_filter_sort);
		mLinearSendFee = (LinearLayout) findViewById(R.id.linear_filter_sendfee);

		mListCategray = (ListView) findViewById(R.id.list_categray);
		mListViewSort = (ListView) findViewById(R.id.list_sort);
		mListViewSenndFee = (ListView) findViewById(R.id.list_sendfee);
		mBoxCategray = (CheckBox) findViewById(R.id.check_hotellist_categray);
		mBoxSort = (CheckBox) findViewById(R.id.check_hotellist_sort);
		mBoxSendFee = (CheckBox) findViewById(R.id.check_hotellist_sendfee);
		// Each adapter is given the list object itself, so later changes to these lists show after
		// notifyDataSetChanged.
		mListHotelType = new ArrayList<SenceFilterItem>();
		mHotelTypeAdapter = new SceneFilterAdapter(mContext, mListHotelType);
		mListCategray.setAdapter(mHotelTypeAdapter);
		mListSort = new ArrayList<SenceFilterItem>();
		mSortAdapter = new SceneFilterAdapter(mContext, mListSort);
		mListViewSort.setAdapter(mSortAdapter);
		mListSenndFee = new ArrayList<SenceFilterItem>();
		mSennFeeAdapter = new SceneFilterAdapter(mContext, mListSenndFee);
		mListViewSenndFee.setAdapter(mSennFeeAdapter);
		
		mListCategray.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped item is reported first. The listener is used without a null check, so
				// setOnFilterChooseListener must already have been called.
				SenceFilterItem sceneFilterItem = (SenceFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseCategray(sceneFilterItem);
				hide();
				mBoxCategray.setText(sceneFilterItem.name);
				// Unchecking fires onCheckedChanged with false, which calls hide() a second time;
				// that repeat changes nothing.
				mBoxCategray.setChecked(false);
				// Moves the chosen mark to every item whose id equals the tapped one. With three
				// items, tapping the second leaves only the second marked, unless another item
				// shares its id.
				for (SenceFilterItem item : mListHotelType) {
					item.isChoose = false;
					if (sceneFilterItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mHotelTypeAdapter.notifyDataSetChanged();
			}
		});
		
		mListViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Same flow as the category list, applied to the sort list and its box.
				SenceFilterItem sceneFilterItem = (SenceFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseSort(sceneFilterItem);
				hide();
				mBoxSort.setText(sceneFilterItem.name);
				mBoxSort.setChecked(false);
				for (SenceFilterItem item : mListSort) {
					item.isChoose = false;
					if (sceneFilterItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mSortAdapter.notifyDataSetChanged();
			}
		});
		mListViewSenndFee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Same flow again for the third list and its box.
				SenceFilterItem sceneFilterItem = (SenceFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseSenndFee(sceneFilterItem);
				hide();
				mBoxSendFee.setText(sceneFilterItem.name);
				mBoxSendFee.setChecked(false);
				for (SenceFilterItem item : mListSenndFee) {
					item.isChoose = false;
					if (sceneFilterItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mSennFeeAdapter.notifyDataSetChanged();
			}
		});
		// A click on a panel container closes it and unchecks the matching box, so box state and
		// panel visibility stay in step.
		mLinearCategray.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearCategray.setVisibility(View.GONE);
				mBoxCategray.setChecked(false);
			}
		});
		mLinearSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearSort.setVisibility(View.GONE);
				mBoxSort.setChecked(false);
			}
		});
		mLinearSendFee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearSendFee.setVisibility(View.GONE);
				mBoxSendFee.setChecked(false);
			}
		});

		mBoxCategray.setOnCheckedChangeListener(this);
		mBoxSort.setOnCheckedChangeListener(this);
		mBoxSendFee.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a box becoming checked opens a panel; any box becoming unchecked closes all panels.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.check_hotellist_categray:
				// The other boxes are unchecked before the show call. Each uncheck that changes
				// state calls back here with false and runs hide(), so showing last keeps the new
				// panel open.
				hide();
				mBoxSort.setChecked(false);
				mBoxSendFee.setChecked(false);
				showCategray();
				break;
			case R.id.check_hotellist_sort:
				hide();
				mBoxCategray.setChecked(false);
				mBoxSendFee.setChecked(false);
				showSort();
				break;
			case R.id.check_hotellist_sendfee:
				hide();
				mBoxCategray.setChecked(false);
				mBoxSort.setChecked(false);
				showSenndFee();
				break;
			}
		}else{
			hide();
		}
	}

	/**
	 * Must run after onFinishInflate, because the backing lists are created there. It marks the
	 * first item of each non-empty list as chosen, which changes the caller's item objects, then
	 * copies the lists in. A null list leaves that panel empty.
	 */
	public void setList(ScenceFilterData date) {
		//默认的初始
		if(date.firstList!=null && !date.firstList.isEmpty() && date.firstList.get(0)!=null){
			date.firstList.get(0).isChoose = true;
		}
		if(date.secondList!=null && !date.secondList.isEmpty() && date.secondList.get(0)!=null){
			date.secondList.get(0).isChoose = true;
		}
		if(date.thirdList!=null && !date.thirdList.isEmpty() && date.thirdList.get(0)!=null){
			date.thirdList.get(0).isChoose = true;
		}
		// clear plus addAll keeps the same list objects that the adapters were given.
		mListHotelType.clear();
		if(date.firstList!=null) mListHotelType.addAll(date.firstList);
		mListSort.clear();
		if(date.secondList!=null) mListSort.addAll(date.secondList);
		mListSenndFee.clear();
		if(date.thirdList!=null) mListSenndFee.addAll(date.thirdList);

		mHotelTypeAdapter.notifyDataSetChanged();
		mSortAdapter.notifyDataSetChanged();
		mSennFeeAdapter.notifyDataSetChanged();

	}

	/**
	 * Highlights the category box and makes its panel the only visible one. showSort and
	 * showSenndFee do the same for their own boxes.
	 */
	private void showCategray() {
		mBoxCategray.setTextColor(
				mContext.getResources().getColor(R.color.tab_click));
		mLinearCategray.setVisibility(View.VISIBLE);
		mLinearSort.setVisibility(View.GONE);
		mLinearSendFee.setVisibility(View.GONE);
	}

	private void showSort() {
		mBoxSort.setTextColor(
				mContext.getResources().getColor(R.color.tab_click));
		mLinearSort.setVisibility(View.VISIBLE);
		mLinearCategray.setVisibility(View.GONE);
		mLinearSendFee.setVisibility(View.GONE);
	}

	private void showSenndFee() {
		mBoxSendFee.setTextColor(
				mContext.getResources().getColor(R.color.tab_click));
		mLinearSendFee.setVisibility(View.VISIBLE);
		mLinearSort.setVisibility(View.GONE);
		mLinearCategray.setVisibility(View.GONE);
	}

	/**
	 * Resets all three box colours and collapses every panel. It does not change any box's checked
	 * state.
	 */
	private void hide() {
		mBoxCategray.setTextColor(
				mContext.getResources().getColor(R.color.textDeep));
		mBoxSort.setTextColor(
				mContext.getResources().getColor(R.color.textDeep));
		mBoxSendFee.setTextColor(
				mContext.getResources().getColor(R.color.textDeep));
		mLinearCategray.setVisibility(View.GONE);
		mLinearSort.setVisibility(View.GONE);
		mLinearSendFee.setVisibility(View.GONE);
	}

	/**
	 * Callbacks for a row tapped in the category, sort or third list. Each receives the tapped
	 * item before the view updates its marks.
	 */
	public interface FilterChoose {
		public void OnChooseCategray(SenceFilterItem item);
		public void OnChooseSort(SenceFilterItem item);
		public void OnChooseSenndFee(SenceFilterItem item);
	}
	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void setOnFilterChooseListener(FilterChoose onFilterChoose ){
		this.mOnFilterChooseListener = onFilterChoose;
	}
}
