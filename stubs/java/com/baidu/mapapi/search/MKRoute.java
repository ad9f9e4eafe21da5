/* Stand-in for the Baidu search SDK's MKRoute: a route from a start point to an end point, with its steps. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute {

    private final GeoPoint start;
    private final GeoPoint end;
    private final List<MKStep> steps = new ArrayList<MKStep>();

    MKRoute(GeoPoint start, GeoPoint end, String content) {
        this.start = start;
        this.end = end;
        steps.add(new MKStep(content));
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }
}
