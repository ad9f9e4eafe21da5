package com.galtaria.bestpaydemo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * 翼支付下单：把订单参数提交到翼支付下单网关，返回网关应答（"00&..." 为下单成功），失败返回 null
 */
public class Util {

	/** 翼支付下单网关 */
	public static final String ORDER_URL = "http://webpay.galtaria.example:8080/bestpay/order";

	public static String order(Hashtable<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return order(sb.toString());
	}

	/** 参数已拼成 k=v&k=v 的下单请求 */
	public static String order(String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ORDER_URL).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
