/*
 * Callback that receives a Bitmap with its URL and an int index.
 */
package com.velbelia.zjsz.html.listener;

import android.graphics.Bitmap;

public interface OnHtmlImageListener{

	public void onImage(int i, String url, Bitmap bitmap);

}
