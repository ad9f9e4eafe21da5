/*
 * Receives a loaded Bitmap together with the position and URL that identify it.
 */
package com.velbelia.zjsz.basemodule.listener;

import android.graphics.Bitmap;

public interface OnImageListener {

    public void onImage(int position, String url, Bitmap bitmap);
    
}
