/*
 * Serializable value holder for a pushed message: a title, a body, a push time as text, a numeric
 * time and an integer status, each read and written through plain getters and setters with no
 * checks and no conversion between the two time forms.
 */
package com.elrenor.bdpush;

import java.io.Serializable;

public class PushMessage implements Serializable{

	private static final long serialVersionUID = 1L;

	private int statu = 0;

	private String title = "";
	private String msgBody = "";
	private String pushTime;
	private long time = 0;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
