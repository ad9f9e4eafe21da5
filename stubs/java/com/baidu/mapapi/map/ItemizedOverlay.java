/* Stand-in for the Baidu map SDK's ItemizedOverlay: a layer keeping its marked items in order; the stand-in map makes no taps itself. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    protected final MapView mMapView;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public boolean removeAll() {
        items.clear();
        return true;
    }

    public ArrayList<Item> getAllItem() {
        return new ArrayList<Item>(items);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
