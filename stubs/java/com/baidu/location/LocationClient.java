/* Stand-in for the Baidu location SDK's LocationClient: no positioning service; start()/requestLocation() report the position of the system property zjsz.location ("lat,lng[,city]", default in Suzhou) to the listeners on the main looper. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String PROPERTY = "zjsz.location";
    public static final String DEFAULT_LOCATION = "31.2990,120.5853,苏州市";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        post();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Returns 0 when a fix is on its way, 1 when the client has not been started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        post();
        return 0;
    }

    /** A fix asked for while one is on its way is answered by that one (start() then requestLocation() gives one fix). */
    private boolean pending;

    private void post() {
        if (pending) {
            return;
        }
        pending = true;
        final BDLocation location = current();
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /** The configured position: "lat,lng[,city]" from the zjsz.location property. */
    public static BDLocation current() {
        String[] parts = System.getProperty(PROPERTY, DEFAULT_LOCATION).split(",");
        String[] defaults = DEFAULT_LOCATION.split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts.length > 1 ? parts[1].trim() : defaults[1]);
        location.city = parts.length > 2 ? parts[2].trim() : defaults[2];
        location.addrStr = location.city;
        location.radius = 0f;
        location.direction = 0f;
        return location;
    }
}
