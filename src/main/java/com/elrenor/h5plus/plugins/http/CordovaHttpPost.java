package com.elrenor.h5plus.plugins.http;

import android.util.Log;

import com.elrenor.h5plus.plugins.CallbackContext;
import com.elrenor.util.HttpResponseHandler;

import io.dcloud.common.DHInterface.StandardFeature;

import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class CordovaHttpPost extends CordovaHttp implements Runnable {

    private HttpResponseHandler handler;
    
    public CordovaHttpPost(String urlString, Map<String, Object> params, Map<String, String> headers, Map<String, Object> options) {
        super(urlString, params, headers, options);
    }
    
    public CordovaHttpPost(String urlString, Map<String, Object> params, Map<String, String> headers, Map<String, Object> options, HttpResponseHandler handler) {
        super(urlString, params, headers, options);
        this.handler = handler;
    }

    public CordovaHttpPost(String urlString, Map<String, Object> params, Map<String, String> headers, CallbackContext callbackContext, StandardFeature dCallbackContext, String tagString) {
        super(urlString, params, headers, callbackContext, dCallbackContext, tagString);
    }
    
    public CordovaHttpPost(String urlString, Map<String, Object> params, Map<String, String> headers, Map<String, Object> options, CallbackContext callbackContext, StandardFeature dCallbackContext, String tagString) {
        super(urlString, params, headers, options, callbackContext, dCallbackContext, tagString);
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(this.getUrlString());
            this.setupSecurity(request);
            request.acceptCharset("UTF-8");
            request.headers(this.getHeaders());
            request.form(this.getParams());
            request.initOptions(this.getOptions());
            
            int code = request.code();
            String body = request.body("UTF-8");
            
            JSONObject response = new JSONObject();
            
            this.addResponseHeaders(request, response);
            
            response.put("status", code);
            Log.e("RequstInterface", this.getUrlString()+";request="+this.getParams().get("para")+";response="+body);
            if (code >= 200 && code < 300) {
            	 response.put("data", body);
                 if (handler != null) {
                     handler.onSuccess(body);
                 }
                 if (this.getCallbackContext() != null) {
                	 this.getCallbackContext().success(response);
                 }
            } else {
            	 response.put("error", body);
                 if (handler != null) {
                     handler.onError(body);
                 }
                 if (this.getCallbackContext() != null) {
                	 this.getCallbackContext().error(response);
                 }
            }
        } catch (JSONException e) {
            this.respondWithError("There was an error generating the response");
            if (handler != null) {
                handler.onError(e.getMessage());
            }
            if (this.getCallbackContext() != null) {
           	 	this.getCallbackContext().error(e.getMessage());
           	 }
        } catch (HttpRequest.HttpRequestException e) {
            if (e.getCause() instanceof UnknownHostException) {
                this.respondWithError(0, "The host could not be resolved");
            } else if (e.getCause() instanceof SSLHandshakeException) {
                this.respondWithError("SSL handshake failed");
            } else {
                this.respondWithError("There was an error with the request");
            }
            if (handler != null) {
                handler.onError(e.getMessage());
            }
            if (this.getCallbackContext() != null) {
           	 	this.getCallbackContext().error(e.getMessage());
           	 }
        } catch (Exception e) {
        	if (handler != null) {
                handler.onError(e.getMessage());
            }
            if (this.getCallbackContext() != null) {
           	 	this.getCallbackContext().error(e.getMessage());
           	 }
        }
    }

}
