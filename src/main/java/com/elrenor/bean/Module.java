package com.elrenor.bean;

/**
 * 首页模块
 */
public class Module {
	private int modId;
	private String modName;
	private String modDesc;
	private String icon;
	private String url;
	private String modToken;
	private int isNew;
	private int isNewActive;
	/** "0"：需要登录 */
	private String lastUpdateBy;
	/** 1 上方宫格，2 下方宫格 */
	private int menuType;

	public int getModId() { return modId; }
	public String getModName() { return modName; }
	public String getModDesc() { return modDesc; }
	public String getIcon() { return icon; }
	public String getUrl() { return url; }
	public String getModToken() { return modToken; }
	public int getIsNew() { return isNew; }
	public void setIsNew(int isNew) { this.isNew = isNew; }
	public int getIsNewActive() { return isNewActive; }
	public String getLastUpdateBy() { return lastUpdateBy; }
	public int getMenuType() { return menuType; }
}
