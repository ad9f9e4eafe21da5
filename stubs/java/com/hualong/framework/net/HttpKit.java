/* Stand-in for the hualong framework's HttpKit: a plain GET with HttpURLConnection returning the body as UTF-8 text. */
package com.hualong.framework.net;

import com.hualong.framework.kit.StringKit;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpKit {

	private static final int TIMEOUT = 15000;

	public static String getStringResponse(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream is = conn.getInputStream();
			try {
				return StringKit.stream2String(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
