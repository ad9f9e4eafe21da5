/*
 * Names shared by DownloadService and OffLineDataCenter for each offline data set: the preference
 * key holding its stored version, the default used when none is stored, the local file name and
 * the remote path.
 */
package com.mirito.szjt.data;

public interface IOffLine {
	public static final String VERSION_URL_ALL_IN_ONE = "lists/LAST_UPDATE_TIME.JSON";
	public static final String DATE_FOR_LION = "date_line";
	/**
	 * OffLineDataCenter reads the downloaded file only when the stored version compares greater
	 * than this default.
	 */
	public static final String DEFAULT_DATE_LINE = "20140630105118";
	public static final String FILE_LINE = "line.json";
	public static final String DATA_URL_FOR_LION = "lists/line.json";
	public static final String DATE_FOR_STATION = "date_station";
	public static final String DEFAULT_DATE_STATION = "20140630105118";
	public static final String FILE_STATION = "station.json";
	public static final String DATA_URL_FOR_STATION = "lists/station.json";
	/**
	 * 自行车
	 */
	public static final String DATE_FOR_BIKE = "date_bike";
	public static final String DEFAULT_DATE_BIKE = "20140507112615";
	public static final String FILE_BIKE = "bike.json";
	public static final String DATA_URL_FOR_BIKE = "lists/bike.json";
}
