/* Stand-in for the Baidu location SDK's BDLocation: one position fix as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    float direction;
    String city;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDerect() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
