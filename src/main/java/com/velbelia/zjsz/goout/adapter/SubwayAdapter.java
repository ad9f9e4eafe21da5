/*
 * Binds a list of Subway entries into rows that group consecutive entries with the same line name.
 * The first row of each group shows the name on a coloured title plus a direction line. Later rows
 * of the group show only a direction line in a lower layout. getView inflates or recycles a row
 * and keeps its views in a ViewHold tag. It then picks the layout by comparing the entry with the
 * one before it. The title background comes from titleBg through the shared index counter, so
 * colours depend on the order rows are bound.
 */
package com.velbelia.zjsz.goout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.goout.bean.Subway;

import java.util.List;

/**
 * 
 * 描述： 地铁适配器
 */
public class SubwayAdapter extends ArrayAdapter<Subway> {
	private Context mContext = null;// 上下文
	private List<Subway> mSubways = null;// 地铁数据
	/**
	 * 标题背景
	 */
	private int[] titleBg = { R.drawable.ic_subway_onelinetitlebg,
			R.drawable.ic_subway_twolinetitlebg,
			R.drawable.ic_subway_onelinetitlebg,
			R.drawable.ic_subway_twolinetitlebg,
			R.drawable.ic_subway_onelinetitlebg,
			R.drawable.ic_subway_twolinetitlebg,
			R.drawable.ic_subway_onelinetitlebg,
			R.drawable.ic_subway_twolinetitlebg };
	/**
	 * Shared across all getView calls, so title colours follow the order rows are bound, not their
	 * positions. Both title branches wrap it: with 8 entries, the value 8 goes back to 0.
	 */
	private int index = 0;// 背景下标

	/**
	 * Passes 0 as the layout resource because getView inflates its own layout and never uses the
	 * default ArrayAdapter views.
	 */
	public SubwayAdapter(Context context, List<Subway> subways) {
		super(context, 0, 0, subways);
		mContext = context;
		mSubways = subways;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewhold = null;
		// Only a newly inflated row looks up its child views. A recycled row reuses the ViewHold
		// stored in its tag, so the tag must be set before the row is returned.
		if (convertView == null) {
			viewhold = new ViewHold();
			// 加载view
			convertView = View.inflate(mContext,
					R.layout.goout_subway_item, null);
			// 初始化组件
			viewhold.textName = (TextView) convertView
					.findViewById(R.id.text_subway_itemname);
			viewhold.linearmiddle = (LinearLayout) convertView
					.findViewById(R.id.linear_subway_itemmiddle);
			viewhold.textConditionMiddle = (TextView) convertView
					.findViewById(R.id.text_subway_itemconditionmiddle);
			viewhold.linearBottom = (LinearLayout) convertView
					.findViewById(R.id.linear_subway_itembottom);
			viewhold.textConditionBottom = (TextView) convertView
					.findViewById(R.id.text_subway_itemconditionbottom);

			// 设置tag
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		} // end convertview is null
		Subway subway = this.getItem(position);

		// Row 0 has no previous entry to compare with, so it always opens a group and takes the
		// next title background.
		if (position == 0) { // 第一个，为标题
			viewhold.textName.setText(subway.name);
			if (index >= titleBg.length) {
				index = 0;
			}
			viewhold.textName.setBackgroundResource(titleBg[index]);
			index++;
			viewhold.textConditionMiddle.setText("开往" + subway.end
					+ "方向");
			// Every branch sets all three visibilities because a recycled row keeps whatever its
			// last binding left.
			viewhold.textName.setVisibility(View.VISIBLE);
			viewhold.linearmiddle.setVisibility(View.VISIBLE);
			viewhold.linearBottom.setVisibility(View.GONE);
		} else if (position == mSubways.size()) { // 最后一个
			viewhold.textConditionBottom.setText("开往" + subway.end
					+ "方向");
			viewhold.textName.setVisibility(View.GONE);
			viewhold.linearmiddle.setVisibility(View.GONE);
			viewhold.linearBottom.setVisibility(View.VISIBLE);
		} else {
			// 当前名字和上一个名字相比，不相同则需要显示
			if (subway.name.equals(mSubways.get(position - 1).name)) {// 相同
				// The name matches the previous entry, so this row continues that group. For
				// example, names L1, L1, L2 give a title at row 0, a direction-only row at row 1
				// and a new title at row 2.
				viewhold.textConditionBottom.setText("开往" + subway.end
						+ "方向");
				viewhold.textName.setVisibility(View.GONE);
				viewhold.linearmiddle.setVisibility(View.GONE);
				viewhold.linearBottom.setVisibility(View.VISIBLE);
			} else {
				// The name differs from the previous entry, so a new group starts and index
				// advances to the next background. The titleBg array alternates two drawables, so
				// neighbouring groups usually differ in colour.
				viewhold.textName.setText(subway.name);
				if (index >= titleBg.length) {
					index = 0;
				}
				viewhold.textName.setBackgroundResource(titleBg[index]);
				index++;
				viewhold.textConditionMiddle.setText("开往"
						+ subway.end + "方向");
				viewhold.textName.setVisibility(View.VISIBLE);
				viewhold.linearmiddle.setVisibility(View.VISIBLE);
				viewhold.linearBottom.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds the looked-up child views so that binding a recycled row skips findViewById.
	 */
	protected class ViewHold {
		protected TextView textName;
		protected LinearLayout linearmiddle;
		protected TextView textConditionMiddle;
		protected LinearLayout linearBottom;
		protected TextView textConditionBottom;
	}
}
