/* Stand-in for the Baidu search SDK's MKLine: one ride of a transit plan, from the stop where one gets on to the one where one gets off. */
package com.baidu.mapapi.search;

public class MKLine {

    private final String title;
    private final MKPoiInfo getOnStop;
    private final MKPoiInfo getOffStop;

    MKLine(String title, MKPoiInfo getOnStop, MKPoiInfo getOffStop) {
        this.title = title;
        this.getOnStop = getOnStop;
        this.getOffStop = getOffStop;
    }

    public String getTitle() {
        return title;
    }

    public MKPoiInfo getGetOnStop() {
        return getOnStop;
    }

    public MKPoiInfo getGetOffStop() {
        return getOffStop;
    }
}
