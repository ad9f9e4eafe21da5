/*
 * Callback pair receiving a parsed JSON response on success or on error.
 */
package com.elrenor.util;

import org.json.JSONObject;

public interface ResponseHandler {
	public void onSuccess(JSONObject jsonobject);
	public void onError(JSONObject jsonobject);
}
