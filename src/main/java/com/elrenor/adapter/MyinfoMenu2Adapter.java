/*
 * Binds a list of Menu entries to the same grid cell layout as the main module grid, again caching
 * a MenuHolder in each cell's tag. A click opens WebSiteActivity with the entry's link and name,
 * with no login, network or new-marker handling.
 */
package com.elrenor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.activity.WebSiteActivity;
import com.elrenor.bean.Menu;
import com.elrenor.bean.MenuHolder;
import com.elrenor.util.ImageLoaderUtil;
import com.velbelia.zjsz.R;

import java.util.List;

/**
 * 
 * @description 栏目
 */
public class MyinfoMenu2Adapter extends BaseAdapter {

	Context mContext;
	List<Menu> mData;

	public MyinfoMenu2Adapter(Context context, List<Menu> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Menu getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the menu's menuId.
		return mData.get(position).getMenuId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuHolder holder = null;
		if (convertView == null) {
			holder = new MenuHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_miangrid, null);
			// Only the icon, title and description are looked up, so holder.point stays null for
			// these cells.
			holder.img = (ImageView) convertView
					.findViewById(R.id.maingrid_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.maingrid_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.maingrid_content);
			convertView.setTag(holder);
		} else {
			holder = (MenuHolder) convertView.getTag();
		}
		// Refilled on every bind so recycled cells show the current menu's data and link.
		setData(holder, position);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuHolder h = (MenuHolder) v.getTag();
				Intent intent = new Intent(mContext, WebSiteActivity.class);
				// The link is passed even when it is null or empty.
				intent.putExtra("url", h.linkurl);
				intent.putExtra("title", h.titlename);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Copies icon, name and description into the views and keeps the link and name in the holder
	 * for the click handler.
	 */
	private void setData(MenuHolder holder, int position) {
		Menu menu = mData.get(position);

		ImageLoaderUtil.loadImg(menu.getIcon(), holder.img);

		holder.title.setText(menu.getMenuName());
		holder.content.setText(menu.getMenuDesc());
		holder.linkurl = menu.getUrl();
		holder.titlename = menu.getMenuName();

	}

}
