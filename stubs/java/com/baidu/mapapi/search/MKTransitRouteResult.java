/* Stand-in for the Baidu search SDK's MKTransitRouteResult: the transit plans found between two points. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {

    private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();

    MKTransitRouteResult(MKTransitRoutePlan plan) {
        plans.add(plan);
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
