package com.velbelia.zjsz.basemodule.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 按子项高度设定GridView的高度，使其放在ScrollView或列表头中时能全部显示
 */
public class GridViewSetHight {

	/**
	 * 列数取GridView的列数；尚未布局时先按屏幕宽度测量一次，让GridView算出列数
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		if (gridView.getNumColumns() <= 0) {
			int width = gridView.getWidth() > 0 ? gridView.getWidth()
					: gridView.getResources().getDisplayMetrics().widthPixels;
			gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		setListViewHeightBasedOnChildren(gridView, gridView.getNumColumns(), gridView.getVerticalSpacing());
	}

	/**
	 * @param numColumns 每行个数
	 * @param spacing 行间距(px)
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView, int numColumns, int spacing) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		if (numColumns <= 0) {
			numColumns = 1;
		}
		int count = adapter.getCount();
		int rows = (count + numColumns - 1) / numColumns;
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			// 每行取该行最高的一项
			int rowHeight = 0;
			for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
				View item = adapter.getView(i, null, gridView);
				item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + spacing * Math.max(rows - 1, 0)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
