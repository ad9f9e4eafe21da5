/*
 * Serializable holder that pairs a line identifier with two lists: a sequence of LineLatAndLon
 * points and the line's StationInfo stations. The setters store the given list references directly
 * and the getters return them unchanged, with no checks.
 */
package com.mirito.szjt.vo;

import com.mirito.szjt.bean.LineLatAndLon;
import com.mirito.szjt.bean.StationInfo;

import java.io.Serializable;
import java.util.List;

public class MapLine implements Serializable{

	/**
	 * Fixed serialization version, so serialized instances stay readable while the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 7746707954647284897L;
	private String lineId;
	private List<LineLatAndLon> pointList;
	private List<StationInfo> stationInfoList;
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public List<LineLatAndLon> getPointList() {
		return pointList;
	}
	public void setPointList(List<LineLatAndLon> pointList) {
		this.pointList = pointList;
	}
	public List<StationInfo> getStationInfoList() {
		return stationInfoList;
	}
	public void setStationInfoList(List<StationInfo> stationInfoList) {
		this.stationInfoList = stationInfoList;
	}
}
