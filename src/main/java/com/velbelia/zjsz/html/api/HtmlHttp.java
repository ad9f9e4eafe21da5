/*
 * Serializable carrier that follows one request through the helpers: key, showload and actionHtml
 * travel unchanged from the caller, while the worker thread fills json with the response body and
 * errorCode with the outcome before handing the same object to the callbacks.
 */
package com.velbelia.zjsz.html.api;

import com.velbelia.zjsz.basemodule.api.ErrorCode;

import java.io.Serializable;

public class HtmlHttp implements Serializable{

	public HtmlHttp() {
	}

	/**
	 * Sets all five fields at once; the no-argument constructor leaves every field null.
	 */
	public HtmlHttp(String json, String key, ErrorCode errorCode,String showload,String actionHtml) {
		this.json = json;
		this.key = key;
		this.errorCode = errorCode;
		this.showload=showload;
		this.actionHtml=actionHtml;
	}

	public String json;
	public String key;
	public ErrorCode errorCode;
	public String showload;
	public String actionHtml;
	
	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getShowload() {
		return showload;
	}

	public void setShowload(String showload) {
		this.showload = showload;
	}

	public String getActionHtml() {
		return actionHtml;
	}

	public void setActionHtml(String actionHtml) {
		this.actionHtml = actionHtml;
	}
	
	
	
}
