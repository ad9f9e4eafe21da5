/*
 * Runs HTTP POSTs on new threads and hands each outcome back through a Handler to onData or
 * onError, which subclasses override. beginRequest sends a url-encoded form whose values are
 * DES-encrypted except channel_num; beginUpload sends a multipart body of string parts and file
 * streams. Each outcome becomes a Message whose what is MESSAGE_DATA or MESSAGE_ERROR, whose arg1
 * is the caller's event id and whose obj is an HtmlHttp. A non-200 status, a missing body or an
 * exception becomes ServerError or NetworkError.
 */
package com.velbelia.zjsz.html.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.util.DataDirection;
import com.velbelia.zjsz.basemodule.util.SimpleDes;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class HtmlHttpHelper{

	/**
	 * Message codes read by mHandler; the event id rides separately in arg1.
	 */
	protected static final int MESSAGE_DATA = 0;
	protected static final int MESSAGE_ERROR = 1;
	
	private static final String TAG = "szrx/HttpHelper";
	private static final boolean DEBUG = true;
	
	protected void onData(int event, String result, HtmlHttp htmlHttp) {
	}
	protected void onError(int event, ErrorCode errorCode, HtmlHttp htmlHttp) {
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the helper, so
	 * onData and onError run there rather than on the worker thread; that thread must have a
	 * Looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_DATA) {
				HtmlHttp htmlHttp=new HtmlHttp();
				// msg.obj is the carrier the worker filled; its json, or null if never set,
				// becomes the result string.
				htmlHttp = (HtmlHttp) msg.obj;
				//msg.obj 现在的json就是返回结果
				onData(msg.arg1, htmlHttp.json != null ? htmlHttp.json.toString() : null, htmlHttp);
			} else if (msg.what == MESSAGE_ERROR) {
				HtmlHttp htmlHttp=new HtmlHttp();
				htmlHttp = (HtmlHttp) msg.obj;
				// errorCode was set by the worker just before posting, so it reflects the failure
				// branch taken.
				onError(msg.arg1, htmlHttp.errorCode, htmlHttp);
			} else {
				// Any other message code gets the default Handler behaviour.
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Each call starts its own thread with its own DefaultHttpClient, so several requests can be
	 * in flight at once; the worker mutates the htmlHttp passed in and posts that same object
	 * back.
	 */
	protected synchronized void beginRequest(final int event, final String url,final Map<String, String> params,final HtmlHttp htmlHttp) {
		new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				try {
					List<NameValuePair> formParams = new ArrayList<NameValuePair>();
					if (params != null) {
						String paramValue="";
						Set<String> keySet = params.keySet();
						for (String key : keySet) {
							// The match is exact and case-sensitive; a key such as "Channel_num"
							// is encrypted.
							if(key.equals("channel_num")){ //对除channel_num以外的其它参数进行des加密 
								paramValue = params.get(key);
							}else{
								paramValue = SimpleDes.encrypt(params.get(key), DataDirection.TO_SERVER);
							}
							// A key whose value ends up null is left out of the form entirely.
							if (paramValue != null) {
									formParams.add(new BasicNameValuePair(key, paramValue));
							}
						}

					}
					// With null params the list is empty, so an empty UTF-8 form body is posted,
					// as the overload below does.
					httpPost.setEntity(new UrlEncodedFormEntity(formParams,"UTF-8"));
					HttpResponse httpResponse = httpClient.execute(httpPost);

					int stateCode = httpResponse.getStatusLine().getStatusCode();
					// Only status 200 counts as success; for example, 201 or 204 falls to the else
					// branch and reports ServerError.
					if (HttpStatus.SC_OK == stateCode) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (null != httpEntity) {
							String responseContent = EntityUtils.toString(httpEntity, "utf-8");
							htmlHttp.setJson(responseContent);
							htmlHttp.setErrorCode(ErrorCode.None);
							mHandler.obtainMessage(MESSAGE_DATA, event, 0, htmlHttp).sendToTarget();
						} else {
							// A 200 reply with no entity is still reported as a server error.
							htmlHttp.setErrorCode(ErrorCode.ServerError);
							mHandler.obtainMessage(MESSAGE_ERROR, event, 0, htmlHttp).sendToTarget();
						}
					} else {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (null != httpEntity) {
							String responseContent = EntityUtils.toString(httpEntity, "utf-8");
							// A non-200 body is only logged; the callback sees no json from this
							// reply.
							Log.d(TAG, responseContent);
						}
						htmlHttp.setErrorCode(ErrorCode.ServerError);
						mHandler.obtainMessage(MESSAGE_ERROR, event, 0, htmlHttp).sendToTarget();
					}
				} catch (IOException e) {
					// Connection, read and encoding failures all surface as NetworkError.
					htmlHttp.setErrorCode(ErrorCode.NetworkError);
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0, htmlHttp).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// Any other exception, including one thrown while encrypting a value, becomes
					// ServerError.
					htmlHttp.setErrorCode(ErrorCode.ServerError);
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0, htmlHttp).sendToTarget();
				}
			}

		}).start();
	}

	/**
	 * Values are sent as plain string parts without DES, and each files entry maps a part name to
	 * a file path; the name also serves as the uploaded file name. The result arrives in a fresh
	 * HtmlHttp, so key, showload and actionHtml are null in the callback.
	 */
	protected synchronized void beginUpload(final int event, final String url, final Map<String, String> params, final Map<String, String> files) {
		new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				HtmlHttp uploadResult = new HtmlHttp();
				List<InputStream> fileStreams = new ArrayList<InputStream>();
				try {
					MultipartEntity multipartEntity = new MultipartEntity();
					if (params != null) {
						Set<String> keySet = params.keySet();
						for (String key : keySet) {
							String value = params.get(key);
							if (value != null) {
								multipartEntity.addPart(key, new StringBody(value));
							}
						}
					}
					if (files != null) {
						Set<String> keySet = files.keySet();
						for (String key : keySet) {
							// A missing path throws FileNotFoundException, an IOException, so the
							// whole upload reports NetworkError and nothing is posted.
							InputStream fileValue = new FileInputStream(files.get(key));
							// Recorded right after opening so the finally block closes it whether
							// or not the request succeeds.
							fileStreams.add(fileValue);
							if (fileValue != null) {
								multipartEntity.addPart(key, new InputStreamBody(fileValue, key));
							}
						}
					}
					httpPost.setEntity(multipartEntity);
					HttpResponse httpResponse = httpClient.execute(httpPost);

					int stateCode = httpResponse.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == stateCode) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (null != httpEntity) {
							String responseContent = EntityUtils.toString(httpEntity, "utf-8");
							
							uploadResult.setJson(responseContent);
							uploadResult.setErrorCode(ErrorCode.None);
							mHandler.obtainMessage(MESSAGE_DATA, event, 0, uploadResult).sendToTarget();
						} else {
							uploadResult.setErrorCode(ErrorCode.ServerError);
							mHandler.obtainMessage(MESSAGE_ERROR, event, 0, uploadResult).sendToTarget();
						}
					} else {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (null != httpEntity) {
							String responseContent = EntityUtils.toString(httpEntity, "utf-8");
							Log.d(TAG, responseContent);
						}
						uploadResult.setErrorCode(ErrorCode.ServerError);
						mHandler.obtainMessage(MESSAGE_ERROR, event, 0, uploadResult).sendToTarget();
					}
				} catch (IOException e) {
					uploadResult.setErrorCode(ErrorCode.NetworkError);
					mHandler.obtainMessage(MESSAGE_ERROR, event, 0, uploadResult).sendToTarget();
				} finally {
					// Runs after every outcome; a stream that fails to close is only logged.
					for (InputStream fileStream : fileStreams) {
						try {
							fileStream.close();
						} catch (IOException e) {
							Log.w(TAG, "close file stream failed", e);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Posts an empty form body, since no params are passed.
	 */
	protected synchronized void beginRequest(final int event, final String url,final HtmlHttp htmlHttp) {
		beginRequest(event, url, null, htmlHttp);
	}
	

}
