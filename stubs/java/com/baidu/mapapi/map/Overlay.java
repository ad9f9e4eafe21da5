/* Stand-in for the Baidu map SDK's Overlay: a layer of a MapView; MapView calls draw for each layer it holds. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
