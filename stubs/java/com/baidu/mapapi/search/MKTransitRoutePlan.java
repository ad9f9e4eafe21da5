/* Stand-in for the Baidu search SDK's MKTransitRoutePlan: a transit plan, its description, distance (m), time (s), ends and rides. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {

    private final String content;
    private final int distance;
    private final int time;
    private final GeoPoint start;
    private final GeoPoint end;
    private final List<MKLine> lines = new ArrayList<MKLine>();

    MKTransitRoutePlan(String content, int distance, int time, GeoPoint start, GeoPoint end, MKLine line) {
        this.content = content;
        this.distance = distance;
        this.time = time;
        this.start = start;
        this.end = end;
        lines.add(line);
    }

    public String getContent() {
        return content;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    public int getNumLines() {
        return lines.size();
    }

    public MKLine getLine(int index) {
        return lines.get(index);
    }
}
