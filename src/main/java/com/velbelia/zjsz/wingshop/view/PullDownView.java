/*
 * Builds a three-tab drop-down filter bar in which each CheckBox header opens its own panel
 * holding a ListView of WingShopItem choices. Tapping a row reports it through WingShopChoose,
 * closes the panel and shows the row's name on the header. The three lists are created once in
 * onFinishInflate and kept by their adapters, so setList, setClassifyItem and setDiscountItem
 * change them in place and then notify. onCheckedChanged keeps at most one header checked and one
 * panel open. setList and the select methods need onFinishInflate to have run first.
 */
package com.velbelia.zjsz.wingshop.view;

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
import com.velbelia.zjsz.wingshop.adapter.WingShopAdapter;
import com.velbelia.zjsz.wingshop.bean.WingShopData;
import com.velbelia.zjsz.wingshop.bean.WingShopItem;

import java.util.ArrayList;
import java.util.List;

public class PullDownView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private LinearLayout mLinearClassify, mLinearArea, mLinearActiv;
	private ListView mListViewClassify, mListViewArea, mListViewActiv;
	private CheckBox mBoxClassify, mBoxArea, mBoxActiv;
	/**
	 * Backing lists handed to the adapters; they keep the same identity for the view's lifetime,
	 * because every update clears and refills them.
	 */
	private List<WingShopItem> mListClassify, mListArea, mListActiv;
	private WingShopAdapter mClassifyAdapter, mAreaAdapter, mActivAdapter;
	/**
	 * Must be set before any row can be tapped, since each item click calls it directly.
	 */
	private WingShopChoose mOnWingShopChooseListener;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout as children of this view, so the lookups in onFinishInflate find
		// them here.
		LayoutInflater.from(context).inflate(R.layout.view_pulldownview, this,
				true);
		mContext = context;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLinearClassify = (LinearLayout) findViewById(R.id.linear_filter_classify);
		mLinearArea = (LinearLayout) findViewById(R.id.linear_filter_area);
		mLinearActiv = (LinearLayout) findViewById(R.id.linear_filter_activ);
		mListViewClassify = (ListView) findViewById(R.id.list_classify);
		mListViewArea = (ListView) findViewById(R.id.list_area);
		mListViewActiv = (ListView) findViewById(R.id.list_activ);
		mBoxClassify = (CheckBox) findViewById(R.id.check_wingshop_classify);
		mBoxArea = (CheckBox) findViewById(R.id.check_wingshop_area);
		mBoxActiv = (CheckBox) findViewById(R.id.check_wingshop_activ);

		// Each list starts empty and is bound to its own adapter; later updates mutate these exact
		// objects.
		mListClassify = new ArrayList<WingShopItem>();
		mClassifyAdapter = new WingShopAdapter(mContext, mListClassify);
		mListViewClassify.setAdapter(mClassifyAdapter);

		mListArea = new ArrayList<WingShopItem>();
		mAreaAdapter = new WingShopAdapter(mContext, mListArea);
		mListViewArea.setAdapter(mAreaAdapter);

		mListActiv = new ArrayList<WingShopItem>();
		mActivAdapter = new WingShopAdapter(mContext, mListActiv);
		mListViewActiv.setAdapter(mActivAdapter);

		mListViewClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WingShopItem wingShopItem = (WingShopItem) parent
						.getItemAtPosition(position);
				// The listener is told first, then the panel closes and the header takes the row's
				// name.
				mOnWingShopChooseListener.OnChooseClassify(wingShopItem);
				PullDownView.this.hide();
				mBoxClassify.setText(wingShopItem.name);
				// If the header was checked, unchecking it fires onCheckedChanged with false,
				// which only runs hide() again.
				mBoxClassify.setChecked(false);
				// Marks only the tapped row as chosen by id: with ids 1, 2 and 3 and row 2 tapped,
				// items 1 and 3 end false and item 2 true.
				for (WingShopItem item : mListClassify) {					
					item.isChoose = false;
					if (wingShopItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mClassifyAdapter.notifyDataSetChanged();
			}
		});

		mListViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WingShopItem wingShopItem = (WingShopItem) parent
						.getItemAtPosition(position);
				mOnWingShopChooseListener.OnChooseArea(wingShopItem);
				PullDownView.this.hide();
				mBoxArea.setText(wingShopItem.name);
				mBoxArea.setChecked(false);
				for (WingShopItem item : mListArea) {
					item.isChoose = false;
					if (wingShopItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mAreaAdapter.notifyDataSetChanged();
			}
		});

		mListViewActiv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WingShopItem wingShopItem = (WingShopItem) parent
						.getItemAtPosition(position);
				mOnWingShopChooseListener.OnChooseActiv(wingShopItem);
				PullDownView.this.hide();
				mBoxActiv.setText(wingShopItem.name);
				mBoxActiv.setChecked(false);
				for (WingShopItem item : mListActiv) {
					item.isChoose = false;
					if (wingShopItem.id.equals(item.id)) {
						item.isChoose = true;
					}
				}
				mActivAdapter.notifyDataSetChanged();
			}
		});

		// A click that reaches the panel itself closes it and unchecks its header, so the header
		// state matches the closed panel.
		mLinearClassify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLinearClassify.setVisibility(View.GONE);
				mBoxClassify.setChecked(false);
			}
		});

		mLinearArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearArea.setVisibility(View.GONE);
				mBoxArea.setChecked(false);
			}
		});

		mLinearActiv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearActiv.setVisibility(View.GONE);
				mBoxActiv.setChecked(false);
			}
		});
		// Registered after all views and adapters are wired, so no check change fires while they
		// are still unset.
		mBoxClassify.setOnCheckedChangeListener(this);
		mBoxArea.setOnCheckedChangeListener(this);
		mBoxActiv.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a header unchecks the other two, which re-enters this method with false and
		// runs hide(). showX therefore runs last, so its panel is the one left open.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.check_wingshop_classify:
				hide();
				mBoxArea.setChecked(false);
				mBoxActiv.setChecked(false);
				showClassify();
				break;
			case R.id.check_wingshop_area:
				hide();
				mBoxClassify.setChecked(false);
				mBoxActiv.setChecked(false);
				showArea();
				break;
			case R.id.check_wingshop_activ:
				hide();
				mBoxClassify.setChecked(false);
				mBoxArea.setChecked(false);
				showActiv();
				break;
			}
		} else {
			// Any uncheck, including one made from code, closes every panel and resets every
			// header color.
			hide();
		}
	}

	public void setList(WingShopData data,Boolean isFrist) {
		// Marks the first entry of each non-empty list as chosen, changing the caller's items, so
		// a fresh list shows its first row selected.
		if(data.firstList != null && !data.firstList.isEmpty() && data.firstList.get(0) != null) 
			data.firstList.get(0).isChoose = true;
		if(data.secondList != null && !data.secondList.isEmpty() && data.secondList.get(0) != null) 
			data.secondList.get(0).isChoose = true;
		if(data.thirdList != null && !data.thirdList.isEmpty() && data.thirdList.get(0) != null) 
			data.thirdList.get(0).isChoose = true;
		// When isFrist is false the classify list is left as it is, and only the area and activity
		// headers get their fixed default texts.
		if(isFrist){
			mListClassify.clear();
			if(data.firstList != null) mListClassify.addAll(data.firstList);
		}else{
			mBoxActiv.setText("全部活动");
			mBoxArea.setText("全部地区");
		}
		// The lists are refilled in place rather than replaced.
		mListArea.clear();
		if(data.secondList != null) mListArea.addAll(data.secondList);
		mListActiv.clear();
		if(data.thirdList != null) mListActiv.addAll(data.thirdList);
		// All three adapters are notified, even when the classify list was not touched.
		mClassifyAdapter.notifyDataSetChanged();
		mAreaAdapter.notifyDataSetChanged();
		mActivAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the same id matching as a classify row tap but neither calls the listener nor runs
	 * hide(). An id that matches no item leaves every row unchosen.
	 */
	public void setClassifyItem(String id, String name) {
		mBoxClassify.setText(name);
		mBoxClassify.setChecked(false);
		for (WingShopItem item : mListClassify) {					
			item.isChoose = false;
			if (id.equals(item.id)) {
				item.isChoose = true;
			}
		}
		mClassifyAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies the same selection to the activity list and its header.
	 */
	public void setDiscountItem(String id, String name) {
		mBoxActiv.setText(name);
		mBoxActiv.setChecked(false);
		for (WingShopItem item : mListActiv) {
			item.isChoose = false;
			if (id.equals(item.id)) {
				item.isChoose = true;
			}
		}
		mActivAdapter.notifyDataSetChanged();
	}

	private void showClassify() {
		// Highlights only its own header, since callers run hide() first, which resets the colors
		// of the other headers.
		mBoxClassify.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		mLinearClassify.setVisibility(View.VISIBLE);
		mLinearArea.setVisibility(View.GONE);
		mLinearActiv.setVisibility(View.GONE);
	}

	private void showArea() {
		mBoxArea.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		mLinearArea.setVisibility(View.VISIBLE);
		mLinearClassify.setVisibility(View.GONE);
		mLinearActiv.setVisibility(View.GONE);
	}

	private void showActiv() {
		mBoxActiv.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		mLinearActiv.setVisibility(View.VISIBLE);
		mLinearClassify.setVisibility(View.GONE);
		mLinearArea.setVisibility(View.GONE);
	}

	/**
	 * Returns the bar to its closed state: every panel is gone and every header has the plain text
	 * color. Check states are left alone.
	 */
	private void hide() {
		mBoxClassify.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		mBoxArea.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		mBoxActiv.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		mLinearClassify.setVisibility(View.GONE);
		mLinearArea.setVisibility(View.GONE);
		mLinearActiv.setVisibility(View.GONE);
	}

	public void setOnWingShopChooseListener(WingShopChoose listener) {
		mOnWingShopChooseListener = listener;
	}

	public interface WingShopChoose {
		public void OnChooseClassify(WingShopItem item);

		public void OnChooseArea(WingShopItem item);

		public void OnChooseActiv(WingShopItem item);
	}

}
