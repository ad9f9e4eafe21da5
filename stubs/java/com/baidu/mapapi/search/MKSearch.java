/* Stand-in for the Baidu search SDK's MKSearch: no geo service; answers from its input (one plan start->end, straight-line distance, time at a mode's speed; reverse geocode names the configured city) on the main looper. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {

    /** Error code given with a null result. */
    public static final int ERROR_NO_RESULT = 100;

    private static final double TRANSIT_SPEED = 4.0;  // m/s
    private static final double DRIVING_SPEED = 8.0;
    private static final double WALKING_SPEED = 1.2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private int transitPolicy;
    private int drivingPolicy;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int setTransitPolicy(int policy) {
        transitPolicy = policy;
        return 0;
    }

    public int setDrivingPolicy(int policy) {
        drivingPolicy = policy;
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        MKTransitRouteResult result = null;
        if (valid(start, end)) {
            MKPoiInfo on = poi(start, "起点");
            MKPoiInfo off = poi(end, "终点");
            int distance = distance(start, end);
            MKLine line = new MKLine("直达", on, off);
            result = new MKTransitRouteResult(new MKTransitRoutePlan("从" + on.name + "乘车到" + off.name,
                    distance, (int) (distance / TRANSIT_SPEED), start.pt, end.pt, line));
        }
        final MKTransitRouteResult r = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(r, r == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKRoutePlan plan = plan(start, end, "驾车", DRIVING_SPEED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(plan == null ? null : new MKDrivingRouteResult(plan),
                        plan == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKRoutePlan plan = plan(start, end, "步行", WALKING_SPEED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(plan == null ? null : new MKWalkingRouteResult(plan),
                        plan == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }

    public int reverseGeocode(GeoPoint point) {
        MKAddrInfo info = null;
        if (point != null) {
            MKPoiInfo poi = new MKPoiInfo();
            poi.name = LocationClient.current().getCity();
            poi.pt = point;
            info = new MKAddrInfo();
            info.poiList = new ArrayList<MKPoiInfo>();
            info.poiList.add(poi);
        }
        final MKAddrInfo r = info;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetAddrResult(r, r == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }

    private static boolean valid(MKPlanNode start, MKPlanNode end) {
        return start != null && end != null && start.pt != null && end.pt != null;
    }

    private static int distance(MKPlanNode start, MKPlanNode end) {
        return (int) Math.round(GeoPoint.distance(start.pt, end.pt));
    }

    private static MKPoiInfo poi(MKPlanNode node, String fallback) {
        MKPoiInfo poi = new MKPoiInfo();
        poi.name = node.name != null ? node.name : fallback;
        poi.pt = node.pt;
        return poi;
    }

    private static MKRoutePlan plan(MKPlanNode start, MKPlanNode end, String mode, double speed) {
        if (!valid(start, end)) {
            return null;
        }
        int distance = distance(start, end);
        String content = "从" + poi(start, "起点").name + mode + distance + "米到达" + poi(end, "终点").name;
        return new MKRoutePlan(distance, (int) (distance / speed), new MKRoute(start.pt, end.pt, content));
    }
}
