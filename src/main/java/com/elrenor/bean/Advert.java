package com.elrenor.bean;

/**
 * 广告
 */
public class Advert {
	private String imgPath;
	private String linkUrl;

	public String getImgPath() { return imgPath; }
	public String getLinkUrl() { return linkUrl; }
}
