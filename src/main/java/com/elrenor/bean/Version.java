package com.elrenor.bean;

/**
 * 版本：updateType 1 可选更新，2 强制更新
 */
public class Version {
	private String versionName;
	private String versionLink;
	private int updateType;

	public String getVersionName() { return versionName; }
	public String getVersionLink() { return versionLink; }
	public int getUpdateType() { return updateType; }
}
