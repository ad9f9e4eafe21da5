/* Stand-in for the Baidu map SDK's MyLocationOverlay: a layer that keeps the user's position, follow mode and compass flag. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    private final MapView mapView;
    private LocationData data;
    private LocationMode mode = LocationMode.NORMAL;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void enableCompass() {
        compass = true;
    }

    protected boolean dispatchTap() {
        return false;
    }
}
