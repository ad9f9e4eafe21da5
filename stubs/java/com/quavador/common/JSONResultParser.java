/* Stand-in for the Quavador speech SDK's JSONResultParser: reads {"result":{"rec":"..","nbest":[..]}} made by the stand-in Engine. */
package com.quavador.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResultParser {

	private String rec = "";
	private String[] nbest = new String[0];

	public JSONResultParser(String json) {
		try {
			JSONObject result = new JSONObject(json).optJSONObject("result");
			if (result != null) {
				rec = result.optString("rec", "");
				JSONArray arr = result.optJSONArray("nbest");
				if (arr != null) {
					nbest = new String[arr.length()];
					for (int i = 0; i < arr.length(); i++) {
						nbest[i] = arr.optString(i);
					}
				}
			}
		} catch (JSONException e) {
			Logger.warn("JSONResultParser", "bad result: " + json);
		}
	}

	public String getRec() {
		return rec;
	}

	public String[] getNBestRec() {
		return nbest;
	}
}
