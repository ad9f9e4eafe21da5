/* Stand-in for the Baidu map SDK's GraphicsOverlay: a layer that draws its polylines through the map's projection. */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {

    private final List<Graphic> graphics = new ArrayList<Graphic>();

    public GraphicsOverlay(MapView mapView) {
    }

    public long setData(Graphic graphic) {
        if (graphic == null) {
            return -1;
        }
        graphics.add(graphic);
        return graphics.size() - 1;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (Graphic g : graphics) {
            if (g.geometry.points == null || g.symbol.lineColor == null) {
                continue;
            }
            Symbol.Color c = g.symbol.lineColor;
            paint.setARGB(c.alpha, c.red, c.green, c.blue);
            paint.setStrokeWidth(g.symbol.lineWidth);
            Point prev = null;
            for (com.baidu.platform.comapi.basestruct.GeoPoint p : g.geometry.points) {
                Point cur = mapView.getProjection().toPixels(p, null);
                if (prev != null) {
                    canvas.drawLine(prev.x, prev.y, cur.x, cur.y, paint);
                }
                prev = cur;
            }
        }
    }
}
