/* Stand-in for the Baidu search SDK's MKWalkingRouteResult: the walking plans found between two points. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKWalkingRouteResult {

    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

    MKWalkingRouteResult(MKRoutePlan plan) {
        plans.add(plan);
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
