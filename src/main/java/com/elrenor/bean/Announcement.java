package com.elrenor.bean;

/**
 * 公告
 */
public class Announcement {
	private String messageContent;
	private String linkUrl;

	public String getMessageContent() { return messageContent; }
	public String getLinkUrl() { return linkUrl; }
}
