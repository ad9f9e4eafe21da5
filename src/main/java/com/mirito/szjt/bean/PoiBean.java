package com.mirito.szjt.bean;

import java.io.Serializable;

/**
 * 订单中的一个地点（TaxiOrderInfo 的列表元素）
 */
public class PoiBean implements Serializable {

  private static final long serialVersionUID = 2671650187736530918L;
}
