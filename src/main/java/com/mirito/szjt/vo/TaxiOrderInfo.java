/*
 * Serializable holder for a taxi order: an integer latitude/longitude pair, an address, a contact
 * phone, an order type and an optional list of PoiBean entries. Plain getters and setters store
 * and return values as given, with no conversion or checks.
 */
package com.mirito.szjt.vo;

import com.mirito.szjt.bean.PoiBean;

import java.io.Serializable;
import java.util.List;

public class TaxiOrderInfo implements Serializable {
	private static final long serialVersionUID = -5625227620532238475L;
	/**
	 * Kept as ints with no scaling in this class; callers must agree on the unit stored here.
	 */
	private int lat1E6;
	private int lon1E6;
	private String orderAddress;
	private String orderContactPhone;
	private String orderType;
	/**
	 * Stays null until setPoiList is called, so readers must handle a missing list.
	 */
	private List<PoiBean> poiList = null;

	public List<PoiBean> getPoiList() {
		return poiList;
	}
	public void setPoiList(List<PoiBean> poiList) {
		this.poiList = poiList;
	}
	public int getLat1E6() {
		return lat1E6;
	}
	/**
	 * The parameter differs from the field only in case, so the plain assignment targets the field
	 * without needing this.
	 */
	public void setLat1E6(int lat1e6) {
		lat1E6 = lat1e6;
	}
	public int getLon1E6() {
		return lon1E6;
	}
	public void setLon1E6(int lon1e6) {
		lon1E6 = lon1e6;
	}
	public String getOrderAddress() {
		return orderAddress;
	}
	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}
	public String getOrderContactPhone() {
		return orderContactPhone;
	}
	public void setOrderContactPhone(String orderContactPhone) {
		this.orderContactPhone = orderContactPhone;
	}
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
