/*
 * Three-tab filter bar in which each CheckBox (time, area, theme) opens its own panel holding a
 * ListView. Checking a box unchecks the other two and hides the other panels, so at most one panel
 * is open. The constructor inflates the layout, onFinishInflate binds the views and adapters, and
 * setList fills the three lists the adapters hold. Picking a row reports it to the FilterChoose
 * listener, closes the panel, writes the row's name onto the tab and moves the isChoose mark to
 * that row. setOnFilterChooseListener must be called before any row is clicked, because the row
 * handlers call the listener without a check.
 */
package com.velbelia.zjsz.activ.view;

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
import com.velbelia.zjsz.activ.adapter.ActivFilterAdapter;
import com.velbelia.zjsz.activ.bean.ActivFilterData;
import com.velbelia.zjsz.activ.bean.ActivFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选控件
 */
public class MenuView extends LinearLayout implements CompoundButton.OnCheckedChangeListener{

	/** 上下文 */
	private Context mContext;
	/** 时间 */
	private LinearLayout mLinearTime;
	/** 地区 */
	private LinearLayout mLinearArea;
	/** 主题 */
	private LinearLayout mLinearTheme;
	
	/** 时间ListView */
	private ListView mListTime;
	/** 地区ListView */
	private ListView mListArea;
	/** 主题ListView */
	private ListView mListTheme;
	
	/** 时间CheckBox */
	private CheckBox mBoxTime;
	/** 地区CheckBox */
	private CheckBox mBoxArea;
	/** 主题CheckBox */
	private CheckBox mBoxTheme;
	
	/** 时间Adapter */
	private ActivFilterAdapter mTimeAdapter;
	/** 地区Adapter */
	private ActivFilterAdapter mAreaAdapter;
	/** 主题Adapter */
	private ActivFilterAdapter mThemeAdapter;
	
	/** 时间List */
	private List<ActivFilterItem> mListActivTime;
	/** 地区List */
	private List<ActivFilterItem> mListActivArea;
	/** 主题List */
	private List<ActivFilterItem> mListActivTheme;
	
	/**
	 * Receives the picked row for each tab. It is set only through setOnFilterChooseListener and
	 * is called directly by the row handlers.
	 */
	private FilterChoose mOnFilterChooseListener;
	
	
	/**
	 * Attaches view_menuview to this layout with attachToRoot true, so the child ids looked up in
	 * onFinishInflate are found on this view itself.
	 */
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.view_menuview, this, true);
		
		mContext = context;
	}

	/**
	 * Runs once the XML children are attached, so the lookups by id can succeed here. The three
	 * lists and adapters are also created here, so setList works only after inflation has
	 * finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mLinearTime = (LinearLayout) findViewById(R.id.linear_time);
		mLinearArea = (LinearLayout) findViewById(R.id.linear_area);
		mLinearTheme = (LinearLayout) findViewById(R.id.linear_theme);
		
		mListTime = (ListView) findViewById(R.id.list_time);
		mListArea = (ListView) findViewById(R.id.list_area);
		mListTheme = (ListView) findViewById(R.id.list_theme);
		
		mBoxTime = (CheckBox) findViewById(R.id.check_time);
		mBoxArea = (CheckBox) findViewById(R.id.check_area);
		mBoxTheme = (CheckBox) findViewById(R.id.check_theme);
		
		//时间
		mListActivTime = new ArrayList<ActivFilterItem>();
		// The adapter keeps this list instance. setList later refills it with clear and addAll
		// instead of replacing it, so the adapter stays in sync.
		mTimeAdapter = new ActivFilterAdapter(mContext, mListActivTime);
		mListTime.setAdapter(mTimeAdapter);
		
		//地区
		mListActivArea = new ArrayList<ActivFilterItem>();
		mAreaAdapter = new ActivFilterAdapter(mContext, mListActivArea);
		mListArea.setAdapter(mAreaAdapter);
		
		//主题
		mListActivTheme = new ArrayList<ActivFilterItem>();
		mThemeAdapter = new ActivFilterAdapter(mContext, mListActivTheme);
		mListTheme.setAdapter(mThemeAdapter);
				
		mListTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivFilterItem item = (ActivFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseTime(item);
				hide();
				mBoxTime.setText(item.name);
				// If the box was checked, unchecking it re-enters onCheckedChanged, which calls
				// hide() again. If it was already unchecked, nothing fires, and the hide() above
				// has already closed the panel.
				mBoxTime.setChecked(false);
				// Moves the mark by id, not by position. Every row whose id equals the picked id
				// ends up chosen and all others are cleared; for example, picking the third of
				// four rows with distinct ids leaves only that row marked.
				for (ActivFilterItem filterItem : mListActivTime) {
					filterItem.isChoose = false;
					if (item.id.equals(filterItem.id)) {
						filterItem.isChoose = true;
					}
				}
				mTimeAdapter.notifyDataSetChanged();
			}						
		});
		
		mListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivFilterItem item = (ActivFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseArea(item);
				hide();
				mBoxArea.setText(item.name);
				mBoxArea.setChecked(false);
				for (ActivFilterItem filterItem : mListActivArea) {
					filterItem.isChoose = false;
					if (item.id.equals(filterItem.id)) {
						filterItem.isChoose = true;
					}
				}
				mAreaAdapter.notifyDataSetChanged();

			}								
		});		

		mListTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivFilterItem item = (ActivFilterItem) parent.getItemAtPosition(position);
				mOnFilterChooseListener.OnChooseTheme(item);
				hide();
				mBoxTheme.setText(item.name);
				mBoxTheme.setChecked(false);
				for (ActivFilterItem filterItem : mListActivTheme) {
					filterItem.isChoose = false;
					if (item.id.equals(filterItem.id)) {
						filterItem.isChoose = true;
					}
				}
				mThemeAdapter.notifyDataSetChanged();

			}								
		});
		
		// A tap on the panel itself, rather than on a list row, closes it and unchecks the tab,
		// and the tab colour is reset through onCheckedChanged.
		mLinearTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLinearTime.setVisibility(View.GONE);
				mBoxTime.setChecked(false);
			}
		});
		
		mLinearArea.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLinearArea.setVisibility(View.GONE);
				mBoxArea.setChecked(false);
			}
		});
		
		mLinearTheme.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLinearTheme.setVisibility(View.GONE);
				mBoxTheme.setChecked(false);
			}
		});
		
		mBoxTime.setOnCheckedChangeListener(this);			
		mBoxArea.setOnCheckedChangeListener(this);	
		mBoxTheme.setOnCheckedChangeListener(this);	
	}	
	
	/**
	 * Shared by all three CheckBoxes. For a newly checked box it first resets everything with
	 * hide() and then unchecks the other two. Unchecking a box that was on re-enters this method
	 * with isChecked false and calls hide() again, so the show call has to come last or its panel
	 * would be closed at once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.check_time:
				hide();
				mBoxArea.setChecked(false);
				mBoxTheme.setChecked(false);
				showTime();
				break;
				
			case R.id.check_area:
				hide();
				mBoxTime.setChecked(false);
				mBoxTheme.setChecked(false);
				showArea();
				break;

			case R.id.check_theme:
				hide();
				mBoxTime.setChecked(false);
				mBoxArea.setChecked(false);
				showTheme();
				break;
				
			default:
				break;
			}
		}else {
			// Any box turned off closes all panels and resets every tab colour.
			hide();
		}
	}
	
	/**
	 * Callbacks for a chosen row, one per tab, each called from the matching ListView's row click
	 * with that row's item.
	 */
	public interface FilterChoose {
		/**
		 * 选择时间
		 * @param item
		 */
		public void OnChooseTime(ActivFilterItem item);
		/**
		 * 选择地区
		 * @param item
		 */
		public void OnChooseArea(ActivFilterItem item);
		/**
		 * 选择主题
		 * @param item
		 */
		public void OnChooseTheme(ActivFilterItem item);
		
	}
	
	/**
	 * 初始化数据
	 * @param date
	 */
	public void setList(ActivFilterData date){
		//设置默认值
		if (date.firstList!=null && !date.firstList.isEmpty() && date.firstList.get(0)!=null) {
			// Marks the first row of each non-empty list as the default choice. This writes into
			// the caller's items, and flags already set on other rows of the passed data are left
			// unchanged.
			date.firstList.get(0).isChoose = true;
		}
		if (date.secondList!=null && !date.secondList.isEmpty() && date.secondList.get(0)!=null) {
			date.secondList.get(0).isChoose = true;
		}
		if (date.thirdList!=null && !date.thirdList.isEmpty() && date.thirdList.get(0)!=null) {
			date.thirdList.get(0).isChoose = true;
		}
		
		// Clears and refills the lists the adapters already hold. A null list in the data leaves
		// that tab empty.
		mListActivTime.clear();
		if (date.firstList!=null) mListActivTime.addAll(date.firstList);
		
		mListActivArea.clear();
		if (date.secondList!=null) mListActivArea.addAll(date.secondList);
		
		mListActivTheme.clear();
		if (date.thirdList!=null) mListActivTheme.addAll(date.thirdList);
		
		// All three adapters are refreshed, even if only one list changed.
		mTimeAdapter.notifyDataSetChanged();
		mAreaAdapter.notifyDataSetChanged();
		mThemeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Highlights the time tab with tab_click and shows only its panel; showArea and showTheme do
	 * the same for their own tabs.
	 */
	private void showTime() {
		mBoxTime.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		
		mLinearTime.setVisibility(VISIBLE);
		mLinearArea.setVisibility(GONE);
		mLinearTheme.setVisibility(GONE);		
	}
	
	private void showArea() {
		mBoxArea.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		
		mLinearArea.setVisibility(VISIBLE);
		mLinearTime.setVisibility(GONE);	
		mLinearTheme.setVisibility(GONE);		
	}
	
	private void showTheme() {
		mBoxTheme.setTextColor(mContext.getResources().getColor(R.color.tab_click));
		
		mLinearTheme.setVisibility(VISIBLE);
		mLinearTime.setVisibility(GONE);
		mLinearArea.setVisibility(GONE);
		
	}	

	/**
	 * Resets all three tab colours to textDeep and closes every panel without touching the
	 * CheckBox states, so callers uncheck boxes themselves where needed.
	 */
	private void hide() {
		mBoxTime.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		mBoxArea.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		mBoxTheme.setTextColor(mContext.getResources().getColor(R.color.textDeep));
		
		mLinearTime.setVisibility(GONE);
		mLinearArea.setVisibility(GONE);	
		mLinearTheme.setVisibility(GONE);	
	}

	public void setOnFilterChooseListener(FilterChoose listener) {
		mOnFilterChooseListener = listener;
	}
}
