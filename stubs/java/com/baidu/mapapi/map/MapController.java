/* Stand-in for the Baidu map SDK's MapController: keeps the map's centre and zoom level (3..19). */
package com.baidu.mapapi.map;

import com.baidu.location.LocationClient;
import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView mapView;
    GeoPoint center;
    float zoom = 12;
    private boolean clickable = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
        BDLocation here = LocationClient.current();
        center = new GeoPoint((int) (here.getLatitude() * 1e6), (int) (here.getLongitude() * 1e6));
    }

    public float setZoom(float level) {
        zoom = Math.max(3, Math.min(19, level));
        mapView.invalidate();
        return zoom;
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            center = point;
            mapView.invalidate();
        }
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void enableClick(boolean click) {
        clickable = click;
    }

    /** Picks the zoom level at which the given span (microdegrees) fits the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        double span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6)) / 1e6;
        int width = Math.max(mapView.getWidth(), 256);
        if (span <= 0) {
            return;
        }
        setZoom((float) Math.floor(Math.log(width * 360.0 / (256 * span)) / Math.log(2)));
    }
}
