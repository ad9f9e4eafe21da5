/* Stand-in for the Baidu map SDK's RouteOverlay: a layer holding one route, reporting the span of its end points. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class RouteOverlay extends Overlay {

    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }

    public int getLatSpanE6() {
        return route == null ? 0 : span(route.getStart(), route.getEnd(), true);
    }

    public int getLonSpanE6() {
        return route == null ? 0 : span(route.getStart(), route.getEnd(), false);
    }

    static int span(GeoPoint a, GeoPoint b, boolean lat) {
        return lat ? Math.abs(a.getLatitudeE6() - b.getLatitudeE6()) : Math.abs(a.getLongitudeE6() - b.getLongitudeE6());
    }
}
