/* Stand-in for the Baidu search SDK's MKAddrInfo: a reverse-geocode result, the places found at a point. */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKAddrInfo {

    public ArrayList<MKPoiInfo> poiList;
}
