package com.elrenor.bean;

/**
 * 菜单
 */
public class Menu {
	private int menuId;
	private String menuName;
	private String menuDesc;
	private String icon;
	private String url;
	private int menuType;
	private String otherDesc;

	public int getMenuId() { return menuId; }
	public String getMenuName() { return menuName; }
	public String getMenuDesc() { return menuDesc; }
	public String getIcon() { return icon; }
	public String getUrl() { return url; }
	public int getMenuType() { return menuType; }
	public String getOtherDesc() { return otherDesc; }
}
