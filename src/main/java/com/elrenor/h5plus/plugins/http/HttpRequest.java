package com.elrenor.h5plus.plugins.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 简单 HTTP 请求（HttpURLConnection）：设好请求头与表单后读状态码与正文
 */
public class HttpRequest {

	/** 请求出错（原因是 IOException） */
	public static class HttpRequestException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public HttpRequestException(IOException cause) {
			super(cause.getMessage(), cause);
		}
	}

	private final HttpURLConnection connection;
	private String charset = "UTF-8";

	private HttpRequest(String url, String method) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public HttpRequest acceptCharset(String charset) {
		this.charset = charset;
		connection.setRequestProperty("Accept-Charset", charset);
		return this;
	}

	public HttpRequest headers(Map<String, String> headers) {
		for (Map.Entry<String, String> e : headers.entrySet()) {
			connection.setRequestProperty(e.getKey(), e.getValue());
		}
		return this;
	}

	/** options：timeout（秒） */
	public HttpRequest initOptions(Map<String, Object> options) {
		if (options != null && options.get("timeout") != null) {
			int ms = (int) (Double.parseDouble(String.valueOf(options.get("timeout"))) * 1000);
			connection.setConnectTimeout(ms);
			connection.setReadTimeout(ms);
		}
		return this;
	}

	public HttpRequest form(Map<String, ?> values) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, ?> e : values.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
			}
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(sb.toString().getBytes(charset));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	public int code() {
		try {
			return connection.getResponseCode();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public Map<String, List<String>> headers() {
		return connection.getHeaderFields();
	}

	public String body(String charset) {
		try {
			InputStream in = code() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						bos.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			}
			return bos.toString(charset);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
}
