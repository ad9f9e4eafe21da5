package com.velbelia.zjsz.basemodule.app;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.elrenor.MyApplication;

/**
 * 应用程序：百度地图引擎与全局Handler
 */
public class DemoApplication extends MyApplication {

	private static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";

	public BMapManager mBMapManager = null;

	private Handler mHandler;

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		mBMapManager.init(BAIDU_MAP_KEY, new MyGeneralListener());
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	// 地图引擎事件（网络错误、授权错误）
	static class MyGeneralListener implements MKGeneralListener {

		public void onGetNetworkState(int iError) {
		}

		public void onGetPermissionState(int iError) {
		}
	}
}
