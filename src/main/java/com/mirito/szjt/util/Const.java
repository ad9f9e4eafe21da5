/*
 * Compile-time constants shared across the app: the map key, the default map centre, weather type
 * codes, history file names, broadcast actions, and keys for Intent extras and saved preferences.
 * These strings are the names under which data is sent, broadcast or stored. Changing one breaks
 * every sender and receiver that still uses the old value, and preferences or files saved under
 * the old name are no longer found.
 */
package com.mirito.szjt.util;

/**
 * 全局常量配置类
 *
 */
public class Const {

    public static final String MAP_KEY = "YOUR_BAIDU_MAP_KEY"; // 百度地图API key
    public static final String DATA_URL_FOR_LION = "";
    public static final String DATA_URL_FOR_STATION = "";
    /**
     * Stored as integer microdegrees, the same 1E6 scale the map overlays use for GeoPoint, so
     * 31303698 means 31.303698 degrees.
     */
    public static final int SUZHOU_CENTER_LAT = 31303698; // 苏州中心点维度
    public static final int SUZHOU_CENTER_LON = 120588031; // 苏州中心点经度
    public static final String URL_FEEDBACK_MARKET = "market://details?id="; // android应用市场

    public static final String WEATHER_CITY = "SUZHOUSHI"; // 天气对应城市
    /**
     * These type codes must stay distinct, because a weather type is identified by its number
     * alone.
     */
    public static final int TYPE_WEATHER_HOURLY = 0;//预报天气
    public static final int TYPE_WEATHER_DAYLY = 1;//日常天气
    public static final int TYPE_WEATHER_REALTIME = 2;

    // 公交
    public static final String FILE_STATION_HISTORY = "station_history"; // 站点历史记录文件名
    public static final String FILE_LOCATION_HISTORY = "location_history"; // 位置历史记录文件名

    //的士
    // Broadcast Action
    public final static String TAXI_SERVICE_ORDER = "com.mirito.taxi.order";
    public final static String ACTION_TAXI = "com.mirito.taxi.success";

    //公共数据存储
    public final static String CUSTOM_ITEM_1 = "CUSTOM_ITEM_1";
    public final static String CUSTOM_ITEM_2 = "CUSTOM_ITEM_2";
    public final static String CUSTOM_ITEM_3 = "CUSTOM_ITEM_3";


    // Intent Extra
    public final static String EXTRA_DATAMODEL = "DATA_MODEL";
    public final static String EXTRA_HISTORY = "history";
    public final static String EXTRA_STATION = "station";
    public final static String EXTRA_TAXI_ORDER_INFO = "taxi_order_info";
    public final static String EXTRA_TAXI_INFO = "taxi_info";
    public final static String EXTRA_TAXI_STATUS = "taxi_status";
    public final static String EXTRA_MODE = "station_mode";
    public final static String EXTRA_NAME = "name";
    public final static String EXTRA_TEL = "tel";
    public final static String EXTRA_BIKE = "bike";
    public final static String EXTRA_LINE_SHOW_ID = "line_show_id";
    public final static String EXTRA_ADDRESS_SELECTED = "addressSlt";
    public final static String EXTRA_LINE = "line";
    public final static String EXTRA_INFO = "info";
    public final static String EXTRA_ID = "id";
    public final static String EXTRA_SEARCH_TEXT = "search_text";
    public final static String EXTRA_TIME = "subway_time";
    public final static String EXTRA_ROUTE_PLAN = "route_plan";
    public static final String EXTRA_ADDRESS = "address";

    // user preference
    public final static String PREFERENCE_ADDRESS = "address"; //上次定位的地点
    /**
     * These are key names only; the type of value stored under each key is decided where it is
     * written.
     */
    public final static String PREFERENCE_LOCATION_LAT = "loc_lat"; //上次定位的纬度
    public final static String PREFERENCE_LOCATION_LON = "loc_lon"; //上次定位的经度
    //的士呼叫订单信息
    public final static String PREFERENCE_TAXI_ORDER = "PREFERENCE_TAXI_ORDER";
    public final static String PREFERENCE_TAXI_ORDER_ADDRESS = "PREFERENCE_TAXI_ORDER_ADDRESS";
    /**
     * The constant names carry 1E6 but the key strings do not. The stored key is the string, so
     * renaming the constant is harmless, while editing the string is not.
     */
    public final static String PREFERENCE_TAXI_ORDER_LON1E6 = "PREFERENCE_TAXI_ORDER_LON";
    public final static String PREFERENCE_TAXI_ORDER_LAT1E6 = "PREFERENCE_TAXI_ORDER_LAT";
    public final static String PREFERENCE_TAXI_ORDER_TYPE = "PREFERENCE_TAXI_ORDER_TYPE";
    public final static String PREFERENCE_TAXI_ORDER_TO = "PREFERENCE_TAXI_ORDER_TO";
    public final static String PREFERENCE_USER_PHONE = "PREFERENCE_USER_PHONE";
    public final static String PREFERENCE_USER_NAME = "PREFERENCE_USER_NAME";
    public final static String PREFERENCE_TAXI_SOUND = "PREFERENCE_TAXI_SOUND_SWITCH";
    public static final String PREFERENCE_CONFIRM = "taxi_confirm";
    public static final String PREFERENCE_FLAG_NEW_FOR_SUBWAY = "new_for_subway";

    //投诉吐槽
    public final static String PREFERENCE_REPORT_CONTACT = "report_contact";
    public final static String PREFERENCE_REPORT_CONTENT = "report_content";
    public final static String PREFERENCE_REPORT_TYPE = "report_type";
    public final static String PREFERENCE_TEL = "phonenum";
}
