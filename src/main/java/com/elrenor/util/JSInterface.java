/*
 * Exposes Android methods to page JavaScript through a WebView bridge and forwards each call to a
 * FunctionInterFace supplied by the hosting code. Most bridge methods answer at once with a JSON
 * status string. It holds status 1 when a FunctionInterFace is present, or status 0 with
 * loginstatus 0 when it is null. The real work goes to funinterface on a fresh thread, so the
 * JavaScript caller never waits for it. jumpToWebView instead calls through on the bridge thread.
 * The progress methods post to a Handler bound to the thread that built this object, and the
 * LoadingDialog is shown and dismissed on that thread.
 */
package com.elrenor.util;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.elrenor.widget.LoadingDialog;
import com.velbelia.zjsz.R;

/**
 * h5接口
 * 
 */
public class JSInterface {
	public String title;// 标题名称
	public String des;// 图文摘要
	public String url;
	/**
	 * Handler() takes the Looper of the constructing thread and fails on a thread without one; the
	 * dialog work posted by showProgressbar and hideProgressbar runs on that thread.
	 */
	final Handler handler = new Handler();
	FunctionInterFace funinterface;
	Context context;
	LoadingDialog loadingDialog;

	public JSInterface(FunctionInterFace funinterface, Context context) {
		this.funinterface = funinterface;
		this.context = context;

		loadingDialog = new LoadingDialog(context, true, R.string.dismiss);
	}

	/**
	 * 对外提供接口
	 */
	public interface FunctionInterFace {

		/**
		 * 执行函数
		 * 
		 * @param funName
		 * @param params
		 */
		public void runFunction(String funName, String... params);

		/**
		 * 执行具有回调的函数
		 * 
		 * @param funName
		 * @param callback
		 * @param params
		 */
		public void runFunctionWithCallBack(String funName, final String callback, String... params);
	}
	
	
	/**
	 * 提供接口方法获取APPID
	 */
	@JavascriptInterface
	public String getappid(String callback) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			// The anonymous Thread can only capture final locals, so the argument is copied first;
			// the later bridge methods repeat this pattern.
			final String call = callback;
			// Dispatched as function "submit" with the callback name as its only parameter; the
			// status string is returned before this thread runs.
			new Thread() {
				public void run() {
					funinterface.runFunction("submit", call);
				}
			}.start();
		} else {
			resultStr = new String("{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}
	
	/**
	 * 提供接口方法退出登录
	 */
	@JavascriptInterface
	public String exit() {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			new Thread() {
				public void run() {
					// exit gets no arguments from JavaScript, so an empty string is passed as the
					// only parameter.
					funinterface.runFunction("exit","");
				}
			}.start();
		} else {
			resultStr = new String("{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}
	
	/**
	 * 调用照相
	 */
	@JavascriptInterface
	public String capture(String callback) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String call = callback;
			new Thread() {
				public void run() {
					funinterface.runFunction("capture", call);
				}
			}.start();
		} else {
			resultStr = new String("{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}
	
	/**
	 * 分享时间线
	 */
	@JavascriptInterface
	public String shared(String title, String content, String url, String imageUrl) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String content2 = title;  //分享标题
			final String content3 = content; //分享内容
			final String content4 = url;   //分享链接
			final String content5 = imageUrl; // 分享图片
			new Thread() {
				public void run() {
					// Parameters reach runFunction in the order title, content, url, imageUrl.
					funinterface.runFunction("shared", content2, content3, content4, content5);
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * 提供接口方法调用相册
	 */
	@JavascriptInterface
	public String getpic(int width,String callback) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final int No = width;
			final String call = callback;
			new Thread() {
				public void run() {
					// The callback goes first and the width second, turned into text, so width 300
					// arrives as the string "300".
					funinterface.runFunction("getpic",call,No+"");
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * 提供接口跳电话簿能
	 */
	@JavascriptInterface
	public String getaddressbook(String callback) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String call = callback;
			new Thread() {
				public void run() {
					funinterface.runFunction("getaddressbook", call);
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * 调用客户端相应方法（带回调函数）
	 * @param callback
	 * @return
	 */
	@JavascriptInterface
	public String goOCFunction(String callback, String parameters) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String call = callback;
			final String param = parameters;
			new Thread() {
				public void run() {
					// Here the JavaScript callback name itself is the function name handed to
					// runFunction, with parameters as its one argument.
					funinterface.runFunction(call, param);
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * 调用客户端相应方法（带回调函数及参数）
	 * @param callback
	 * @return
	 */
	@JavascriptInterface
	public String goOCFunction(final String funName,  String callback,
			String parameters) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String call = callback;
			final String param = parameters;
			new Thread() {
				public void run() {
					// Unlike the other overloads, this one uses runFunctionWithCallBack, passing
					// funName, the callback name and parameters separately.
					funinterface.runFunctionWithCallBack(funName, call, param);
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * 调用客户端相应方法（带回调函数）
	 * @param callback
	 * @return
	 */
	@JavascriptInterface
	public String goOCFunction(String callback) {
		String resultStr;
		if (funinterface != null) {
			resultStr = new String("{\"status\":\"1\",\"message\":\"接口调用成功\"}");
			final String call = callback;
			new Thread() {
				public void run() {
					// Same as the two-argument overload, but with an empty string as the
					// parameter.
					funinterface.runFunction(call, "");
				}
			}.start();
		} else {
			resultStr = new String(
					"{\"status\":\"0\",\"message\":\"接口调用失败\",\"loginstatus\":0}");
		}
		return resultStr;
	}

	/**
	 * Runs synchronously on the calling thread and returns nothing. webUrl fills the callback slot
	 * of runFunctionWithCallBack, and visible and topTitle become its params. Without a
	 * FunctionInterFace the call is silently ignored.
	 */
	@JavascriptInterface
	public void jumpToWebView(String webUrl,String visible, String topTitle) {
		if (funinterface != null) {
			funinterface.runFunctionWithCallBack("jumpToWebView", webUrl,visible,topTitle);
		}
	}

	/**
	 * Posted to handler so the dialog is touched on the constructing thread; the isShowing check
	 * makes repeated calls show it only once.
	 */
	@JavascriptInterface
    public void showProgressbar() {
        handler.post(new Runnable() {
            public void run() {
                if (!loadingDialog.isShowing()) {
                     loadingDialog.show();
                }
            }
        });
    }

    /**
     * Mirror of showProgressbar: it dismisses only if the dialog is showing, so an extra hide does
     * nothing.
     */
    @JavascriptInterface
    public void hideProgressbar() {
        handler.post(new Runnable() {
            public void run() {
                if (loadingDialog.isShowing()) {
                	loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Delegates to ContentUtil.showToast on the calling thread without going through handler.
     */
    @JavascriptInterface
    public void showToast(String msg) {
		ContentUtil.showToast(msg);
    }
}
