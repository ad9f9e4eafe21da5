/* Stand-in for the Baidu location SDK's BDLocationListener: the callbacks LocationClient makes (onReceivePoi has an empty default, as some callers omit it). */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation poiLocation) {
    }
}
