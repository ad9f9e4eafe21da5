/*
 * Shows usage for a plan's items, one freshly inflated row each, with used, total and remaining
 * amounts plus a progress bar. Items are grouped by catalogName. Each getView call scans the whole
 * list to find where each run of equal names begins. Only those rows show the group name and
 * number view, so the items of one group are expected to sit next to each other.
 */
package com.velbelia.zjsz.esurfing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.esurfing.bean.SetMealItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户套餐的Adapter
 *
 */
public class SetMealAdapter extends ArrayAdapter<SetMealItem> {

	private Context mContext;
	/**
	 * Keys are the indices where a new catalogName run begins; only the keys are read.
	 */
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	private List<SetMealItem> mSetMealItems = new ArrayList<SetMealItem>();
	/**
	 * Catalog name of the current run during the scan.
	 */
	private String median;
	public SetMealAdapter(Context context, List<SetMealItem> list) {
		super(context, 0, 0, list);
		this.mContext = context;
		this.mSetMealItems=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.layout_e_surfing_setmeal_list_item, null);
		TextView number = (TextView) view.findViewById(R.id.text_number);
		TextView setmealName = (TextView) view.findViewById(R.id.setmeal_name);
		TextView name = (TextView) view.findViewById(R.id.text_name);
		TextView used = (TextView) view.findViewById(R.id.text_used);
		TextView total = (TextView) view.findViewById(R.id.text_total);
		TextView residue = (TextView) view.findViewById(R.id.text_residue);
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_bar);
		
		SetMealItem setMealItem = getItem(position);
		// 记录每个套餐分类第一项的位置，只在该项显示分类名
		map.clear();
		// For names A, A, B, B, B the keys become 0 and 2. Names A, B, A give 0, 1 and 2, because
		// only a change from the previous item counts.
		for(int i = 0;i<mSetMealItems.size();i++){
			if(i==0){
				median = mSetMealItems.get(0).catalogName;
				map.put(i, position);
			}else{
				if(!mSetMealItems.get(i).catalogName.equals(median)){
					median = mSetMealItems.get(i).catalogName;
					
					map.put(i, position);
				}
			}
		}
		if(map.containsKey(position)){
			setmealName.setText(setMealItem.catalogName);
		}else{
			// No visibility reset is needed on other rows, since each row is newly inflated.
			setmealName.setVisibility(View.GONE);
			number.setVisibility(View.INVISIBLE);
		}
		name.setText(setMealItem.accuName);
		used.setText("已用"+setMealItem.already+setMealItem.unitName);
		total.setText("总"+setMealItem.total+setMealItem.unitName);
		// The value 流量不限 in left replaces the remaining-amount text with 不限.
		if(setMealItem.left.equals("流量不限")){
			residue.setText("不限");
		}else{
			residue.setText("剩余"+setMealItem.left+setMealItem.unitName);
		}
		// total and already are parsed as numbers and rounded up, so total 1024.5 and already 10.2
		// give a maximum of 1025 and progress 11. A non-numeric string throws
		// NumberFormatException.
		Double progressTotal = Double.valueOf(setMealItem.total);
		progress.setMax((int) Math.ceil(progressTotal));
		Double progressAlready = Double.valueOf(setMealItem.already);
		progress.setProgress((int)Math.ceil(progressAlready));
		
		return view;

	}

}
