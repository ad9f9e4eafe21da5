package com.elrenor.bean;

import java.util.List;

/**
 * 系统设置菜单
 */
public class SystemMenuParent {
	private List<Menu> getMenuSystemList;

	public List<Menu> getGetMenuSystemList() { return getMenuSystemList; }
}
