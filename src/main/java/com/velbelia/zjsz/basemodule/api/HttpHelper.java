/*
 * Runs each HTTP POST on its own background thread and hands the outcome back through a Handler to
 * overridable onData and onError callbacks. beginRequest sends a URL-encoded form whose values,
 * apart from channel_num, pass through SimpleDes; beginUpload sends a multipart body of text
 * fields and files read from paths. In both, a 200 reply with a body becomes a data message
 * carrying the event number and UTF-8 text, and other outcomes become an error message with an
 * ErrorCode.
 */
package com.velbelia.zjsz.basemodule.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velbelia.zjsz.basemodule.util.DataDirection;
import com.velbelia.zjsz.basemodule.util.SimpleDes;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public abstract class HttpHelper {
	
	private static final String TAG = "szrx/HttpHelper";
	
	private static final boolean DEBUG = true;

    /**
     * Message what codes: data messages carry the response text in obj, error messages an
     * ErrorCode; arg1 holds the event number in both.
     */
    protected static final int MESSAGE_DATA = 0;

    protected static final int MESSAGE_ERROR = 1;

    /**
     * No-op by default, so a subclass that doesn't override it ignores replies; it runs on the
     * Handler's thread.
     */
    protected void onData(final int event, final String response){}

    protected void onError(final int event, final ErrorCode errorCode) {}

    /**
     * Sends a POST with an empty form body.
     */
    protected synchronized void beginRequest(final int event, final String url) {
        this.beginRequest(event, url, null);
    }

    /**
     * The lock covers only the thread start, so one helper can have several requests in flight and
     * callbacks may arrive in any order.
     */
    protected synchronized void beginRequest(final int event, final String url, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                String encryptValue = null;
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                try {
                    List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    if(null != params) {
                        for (String k : params.keySet()) {
                            // channel_num is sent as plain text, all other values are encrypted
                            if(k.equals("channel_num")) {
                                encryptValue = params.get(k);
                            } else {
                                encryptValue = SimpleDes.encrypt(params.get(k),DataDirection.TO_SERVER);
                            }
                            // A null value, whether a null channel_num or a null encryption
                            // result, drops that key from the form.
                            if(null != encryptValue) {
                                postParams.add(new BasicNameValuePair(k,encryptValue));
                            }
                        }
                    }
                    post.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

                    HttpResponse response = client.execute(post);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only status 200 with a body counts as data; 200 without a body is a
                    // ServerError.
                    if (HttpStatus.SC_OK == statusCode) {
                        HttpEntity entity = response.getEntity();
                        if (null != entity) {
                            String res = EntityUtils.toString(entity, "utf-8");
                            mHandler.obtainMessage(MESSAGE_DATA, event, 0, res).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.ServerError).sendToTarget();
                        }
                    } else {
                        // For other statuses, such as 404, the body is read only for the debug log
                        // and the event ends as ServerError.
                        HttpEntity entity = response.getEntity();
                        if(null != entity) {
                            String res = EntityUtils.toString(entity, "utf-8");
                            if(DEBUG)
                                Log.d(TAG,res);
                        }
                        mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.ServerError).sendToTarget();
                    }
                } catch (IOException exception) {
                    // Any I/O failure, from connecting to reading the body, reaches onError as
                    // NetworkError.
                    mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.NetworkError).sendToTarget();
                } catch(Exception e) {
                    // Other exceptions are only printed, so neither onData nor onError fires for
                    // this event.
                    e.printStackTrace();
                } finally {
                    // Each run owns its client, so this frees that request's connections on
                    // success or failure.
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * files maps part names to paths; the same key is sent as the part's file name, so key avatar
     * uploads as avatar.
     */
    protected synchronized void beginUpload(final int event, final String url, final Map<String, String> params, final Map<String, String> files) {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                // Kept so finally closes every opened stream, even when a later file fails to open
                // or the send fails.
                List<InputStream> streams = new ArrayList<InputStream>();
                try {
                    MultipartEntity postEntity = new MultipartEntity();
                    if(null != params) {
                        String value;
                        for (String k : params.keySet()) {
                            value = params.get(k);
                            if(null != value) {
                                // Text fields go as plain values, without the SimpleDes step
                                // beginRequest applies; null values are skipped.
                                postEntity.addPart(k, new StringBody(value));
                            }
                        }
                    }
                    if(null != files) {
                        InputStream is;
                        // A path that can't be opened throws FileNotFoundException, an
                        // IOException, so the whole upload ends as NetworkError without sending.
                        for (String k : files.keySet()) {
                            is = new FileInputStream(files.get(k));
                            streams.add(is);
                            if(null != is) {
                                postEntity.addPart(k, new InputStreamBody(is, k));
                            }
                        }
                    }
                    post.setEntity(postEntity);

                    HttpResponse response = client.execute(post);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if(HttpStatus.SC_OK == statusCode) {
                        HttpEntity entity = response.getEntity();
                        if(null != entity) {
                            String res = EntityUtils.toString(entity, "utf-8");
                            mHandler.obtainMessage(MESSAGE_DATA, event, 0, res).sendToTarget();
                        } else {
                            mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.ServerError).sendToTarget();
                        }
                    } else {
                        HttpEntity entity = response.getEntity();
                        if(null != entity) {
                            String res = EntityUtils.toString(entity, "utf-8");
                            if(DEBUG)
                                Log.d(TAG,res);
                        }
                        mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.ServerError).sendToTarget();
                    }
                } catch(IOException e) {
                    mHandler.obtainMessage(MESSAGE_ERROR, event, 0, ErrorCode.NetworkError).sendToTarget();
                } finally {
                    for (InputStream s : streams) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
    
    /**
     * Created by a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread constructing the helper, which must have one; callbacks run there, not
     * on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_DATA) {
                onData(msg.arg1, msg.obj != null ? msg.obj.toString() : null);
            } else if (msg.what == MESSAGE_ERROR) {
                onError(msg.arg1, (ErrorCode) msg.obj);
            } else {
                super.handleMessage(msg);
            }
        }
    };

}
