/* Stand-in for the Baidu map SDK's Projection: converts a map point to view pixels. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

    Point toPixels(GeoPoint point, Point out);
}
