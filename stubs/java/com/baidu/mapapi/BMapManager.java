/* Stand-in for the Baidu map SDK's BMapManager: the map engine; here it only keeps its key and started state. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    private String key;
    private boolean started;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.key = key;
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void destroy() {
        started = false;
    }
}
