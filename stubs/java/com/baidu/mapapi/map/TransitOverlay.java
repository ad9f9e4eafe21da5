/* Stand-in for the Baidu map SDK's TransitOverlay: a layer holding one transit plan, reporting the span of its end points. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

    private MKTransitRoutePlan plan;

    public TransitOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    public int getLatSpanE6() {
        return plan == null ? 0 : RouteOverlay.span(plan.getStart(), plan.getEnd(), true);
    }

    public int getLonSpanE6() {
        return plan == null ? 0 : RouteOverlay.span(plan.getStart(), plan.getEnd(), false);
    }
}
