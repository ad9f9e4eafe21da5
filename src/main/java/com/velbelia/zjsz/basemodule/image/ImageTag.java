/*
 * Holds a list position, an image URL and the OnImageListener whose onImage takes that same
 * position and URL.
 */
package com.velbelia.zjsz.basemodule.image;

import com.velbelia.zjsz.basemodule.listener.OnImageListener;

public class ImageTag {

    public int position;

    public String url;

    public OnImageListener listener;

    public ImageTag(int position, String url, OnImageListener listener) {
        this.position = position;
        this.url = url;
        this.listener = listener;
    }

}
