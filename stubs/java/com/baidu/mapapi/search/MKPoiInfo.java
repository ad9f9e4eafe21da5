/* Stand-in for the Baidu search SDK's MKPoiInfo: a named place. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

    public String name;
    public GeoPoint pt;
}
