/*
 * Draws a route as a semi-transparent blue polyline over a Baidu map, joining the given geographic
 * points in list order. The list is kept by reference. On every draw call each point is projected
 * to screen pixels again, so the line follows panning and zooming.
 */
package com.mirito.szjt.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PathOverlay extends Overlay {

    Paint paint;
    Context mContext;
    List<Point> pointList;
    List<GeoPoint> geolist;

    public PathOverlay(Context mContext, List<GeoPoint> geolist)
            throws Exception {

        // Only null is rejected; an empty or one-point list is accepted and simply draws nothing.
        if (geolist == null) {
            throw new Exception("GeoPoint list can't be null!");
        }
        this.mContext = mContext;
        this.geolist = geolist;
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAlpha(125);// 透明度
        paint.setStrokeWidth(6);;
        paint.setAntiAlias(true);

        pointList = new ArrayList<Point>();
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Logger.d("PathOverlay", "-------start-------");
        if (geolist != null) {
            // Empties the cached pixel list so points from the previous frame are not mixed in.
            pointList.removeAll(pointList);
            for (int i = 0; i < geolist.size(); i++) {
                GeoPoint geo = geolist.get(i);
                Point point = mapView.getProjection().toPixels(geo, null);
                pointList.add(point);
            }
            for (int i = 0; i < pointList.size(); i++) {
                // n points give n-1 segments, each from point i to point i+1.
                if (i < pointList.size() - 1) {
                    Logger.d("PathOverlay", "---------------x:" + pointList.get(i).x + " Y:" + pointList.get(i).y + "----------------");
                    canvas.drawLine(pointList.get(i).x, pointList.get(i).y,
                            pointList.get(i + 1).x, pointList.get(i + 1).y, paint);
                }
            }
        }
    }
}
