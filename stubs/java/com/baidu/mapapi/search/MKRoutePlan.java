/* Stand-in for the Baidu search SDK's MKRoutePlan: a driving or walking plan, its distance (m), time (s) and routes. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {

    private final int distance;
    private final int time;
    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    MKRoutePlan(int distance, int time, MKRoute route) {
        this.distance = distance;
        this.time = time;
        routes.add(route);
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
