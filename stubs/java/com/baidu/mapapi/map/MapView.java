/* Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no tiles) keeping its overlays, a controller with centre and zoom, and child views placed with MapView.LayoutParams. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean builtInZoomControls;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public float getZoomLevel() {
        return controller.zoom;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void refresh() {
        invalidate();
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public android.graphics.Point toPixels(GeoPoint point, android.graphics.Point out) {
                if (out == null) {
                    out = new android.graphics.Point();
                }
                // pixels per degree at this zoom: 256 * 2^zoom pixels span 360 degrees
                double scale = 256 * Math.pow(2, controller.zoom) / 360.0;
                out.x = (int) (getWidth() / 2 + (point.getLongitudeE6() - controller.center.getLongitudeE6()) / 1e6 * scale);
                out.y = (int) (getHeight() / 2 - (point.getLatitudeE6() - controller.center.getLatitudeE6()) / 1e6 * scale);
                return out;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("mapview.zoom", controller.zoom);
        outState.putInt("mapview.lat", controller.center.getLatitudeE6());
        outState.putInt("mapview.lng", controller.center.getLongitudeE6());
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state != null && state.containsKey("mapview.zoom")) {
            controller.zoom = state.getFloat("mapview.zoom");
            controller.center = new GeoPoint(state.getInt("mapview.lat"), state.getInt("mapview.lng"));
        }
    }

    /** Places a child view at a map point; alignment is the child's gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public GeoPoint point;
        public int x;
        public int y;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height, alignment);
            this.point = point;
        }
    }
}
