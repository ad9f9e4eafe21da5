/*
 * Places one station marker on a Baidu MapView as a child view anchored at the station's
 * coordinates. The marker shows only an icon, and the icon differs for stop points and other
 * points. The constructor inflates the marker and calls init, which attaches it to the map; remove
 * detaches it again. Tapping the icon shows the station name as a toast.
 */
package com.mirito.szjt.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.log.Logger;
import com.hualong.framework.view.MyToast;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.SubStation;

public class LineShowPointOverlay {
    private final String TAG = getClass().getSimpleName();
    private Context mContext; //上下文
    private SubStation mStation;
    private View mPopView;  //popup view
    private MapView mMapView; //Mapview
    private boolean isStop; //是否为停车点

    /**
     * If any argument is null, construction stops early and every field stays null, so a later
     * remove does nothing.
     */
    public LineShowPointOverlay(Context mContext, MapView mMapView, SubStation mStation,
                                boolean isStop) {
        // check parameters
        if (mContext == null || mMapView == null || mStation == null) {
            return;
        }

        this.mContext = mContext;
        this.mMapView = mMapView;
        this.mStation = mStation;
        this.isStop = isStop;

        mPopView = View.inflate(mContext, R.layout.popup_home, null);
        // A zero latitude counts as no position, so no marker is added; init also rejects a zero
        // longitude.
        if (mStation.getLat() != 0)
            init();
    }

    private void init() {
        Logger.i(TAG, "--------------addPopView------------->" + mStation.getName());
        // Removing first means the same view is never added to the map twice if init runs again.
        if (mPopView != null) {
            mMapView.removeView(mPopView);
        }
        if (mStation == null || mStation.getLat() == 0 || mStation.getLon() == 0) {
            return;
        }
        MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);
        // Degrees become integer microdegrees, latitude first, as GeoPoint expects; 31.303698
        // becomes 31303698, and the cast truncates.
        mapParams.point = new GeoPoint(
                (int) (mStation.getLat() * 1E6),
                (int) (mStation.getLon() * 1E6));
        TextView nameView = (TextView) mPopView.findViewById(R.id.pop_tv);
        ImageView imageView = (ImageView) mPopView.findViewById(R.id.pop_iv);
        nameView.setText(mStation.getName());
        Drawable iconImage;
        if (isStop) {
            iconImage = mContext.getResources().getDrawable(R.drawable.item_bus_stop);
        } else {
            iconImage = mContext.getResources().getDrawable(R.drawable.item_bus);
        }
        if (iconImage != null)
            imageView.setImageDrawable(iconImage);
        // The label still gets the name but stays hidden, so the name is only seen through the
        // toast.
        nameView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyToast.show(mContext, mStation.getName());

            }
        });

        // add to the map
        mMapView.addView(mPopView, mapParams);
    }

    /**
     * remove pop
     */
    public void remove() {
        if (mPopView != null) {
            mMapView.removeView(mPopView);
        }
    }

    public SubStation getStation() {
        return mStation;
    }
}
