/*
 * Shows a station info bubble on a Baidu MapView, anchored at the station's coordinates, with the
 * station name and a bus or subway icon. The constructor inflates the bubble, wires its right-hand
 * button and then calls init to attach it. A tap on that button is passed, together with the
 * station, to whichever OnPopupClickListener is registered at that moment.
 */
package com.mirito.szjt.ui.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.hualong.framework.log.Logger;
import com.mirito.szjt.R;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.ServiceCenter;

/**
 * popup view
 *
 */
public class PopupOverlayBaidu {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private SubStation mStation;
    private View mPopView;
    private MapView mMapView;


    public PopupOverlayBaidu(Context mContext, MapView mMapView, SubStation mStation) {
        // check parameters
        if (mContext == null || mMapView == null || mStation == null) {
            return;
        }

        this.mContext = mContext;
        this.mMapView = mMapView;
        this.mStation = mStation;

        mPopView = View.inflate(mContext, R.layout.popup, null);
        ImageButton ibWalk = (ImageButton) mPopView.findViewById(R.id.ImageButtonRight);
        // mOnClick is already non-null here because field initializers run before the constructor
        // body.
        ibWalk.setOnClickListener(mOnClick);

        init();
    }

    private void init() {
        Logger.i(TAG, "--------------ShowPopView-------------");
        if (mPopView != null) {
            mMapView.removeView(mPopView);
        }
        // A zero latitude or longitude counts as no position; the bubble is then inflated and
        // wired but never added to the map.
        if (mStation == null || mStation.getLat() == 0 || mStation.getLon() == 0) {
            return;
        }
        // Bottom-centre alignment puts the bubble's bottom edge, centred, on the point, so the
        // bubble sits above the station.
        MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT,
                null, Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM
        );
        // Coordinates are scaled to integer microdegrees, latitude first; a longitude of
        // 120.588031 becomes 120588031.
        mapParams.point = new GeoPoint(
                (int) (mStation.getLat() * 1E6),
                (int) (mStation.getLon() * 1E6));
        Logger.i(TAG, mapParams.x + " ---- " + mapParams.y);
        TextView tv = (TextView) mPopView.findViewById(R.id.TextView01);
        tv.setText(mStation.getName());
        Drawable drawable = null;
        if (mStation.getCategory() == ServiceCenter.Kind.STATION_BUS) {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.item_bus);
        } else if (mStation.getCategory() == ServiceCenter.Kind.STATION_SUBWAY) {
            drawable = mContext.getResources().getDrawable(
                    R.drawable.item_subway);
        }
        // Categories other than bus and subway get no icon. setCompoundDrawables draws with the
        // bounds as they are, so they are set to the intrinsic size first or the icon would not
        // show.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }

        // add to the map
        mMapView.addView(mPopView, mapParams);
    }

    /**
     * watch event
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after construction still receives
            // clicks; with none set, the click is ignored.
            if (mListener != null) {
                mListener.onClick(v, mStation);
            }
        }
    };

    /**
     * Click watch interface
     */
    public interface OnPopupClickListener {
        public void onClick(View v, SubStation item);
    }


    private OnPopupClickListener mListener = null;

    public void setOnPopupClickListener(OnPopupClickListener l) {
        this.mListener = l;
    }
}
