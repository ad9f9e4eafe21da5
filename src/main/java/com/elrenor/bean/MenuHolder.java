/*
 * Public fields bundle a menu row's views with its link, title text, new flag and token; there is
 * no behaviour.
 */
package com.elrenor.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class MenuHolder {
	public ImageView img;
	public TextView title;
	public TextView content;
	public ImageView point;
	public String linkurl;
	public String titlename;
	public int isNew;
	public String modToken;
}
