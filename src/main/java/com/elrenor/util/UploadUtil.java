package com.elrenor.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 网页图片上传（multipart：file、modToken），返回服务器原文
 */
public class UploadUtil {

	public static String SubmitPost(String filePath, String url, String modToken) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("file", new FileBody(new File(filePath)));
			entity.addPart("modToken", new StringBody(modToken == null ? "" : modToken, Charset.forName("UTF-8")));
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
