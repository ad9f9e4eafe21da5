/*
 * Holds the JSON file names that code resolves to private storage paths; the line history fragment
 * reads its history through BUS_LINE_HISTORY.
 */
package com.velbelia.zjsz.goout.commondata;

public class FileConfig {
    public static final String BUS_LINE_HISTORY="linehistory.json";
    public static final String BUS_STATION_HISTORY="pointhistory.json";
    public static final String FIND_CHANGLINE_POI_HISTORY="changehistory.json";
    public static final String FOCUS_SATATION_LINE="focusstationline.json";
    public static final String BACK_HOME_POI="backhomepoi.json";
}
