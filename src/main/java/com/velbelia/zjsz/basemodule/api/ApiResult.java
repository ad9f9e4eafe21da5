/*
 * Value holder pairing an event number with either a server response string or an ErrorCode.
 */
package com.velbelia.zjsz.basemodule.api;

public class ApiResult {

	private int mEvent = 0;
	
	/**
	 * Defaults to None, so a result built from a response reports no error.
	 */
	private ErrorCode mErrorCode = ErrorCode.None;
	
	private String mResponse;

	public ApiResult() {
	}
	
	/**
	 * Leaves mResponse null.
	 */
	public ApiResult(int event, ErrorCode errorCode) {
		this();
		mEvent = event;
		mErrorCode = errorCode;
	}
	
	public ApiResult(int event, String response) {
		this();
		mEvent = event;
		mResponse = response;
	}

	public int getEvent() {
		return mEvent;
	}

	public void setEvent(int event) {
		this.mEvent = event;
	}

	public ErrorCode getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.mErrorCode = errorCode;
	}

	public String getResponse() {
		return mResponse;
	}

	public void setResponse(String response) {
		this.mResponse = response;
	}

}
