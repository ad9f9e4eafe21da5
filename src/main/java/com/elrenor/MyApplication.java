package com.elrenor;

import com.elrenor.h5plus.CacheUtil;
import com.elrenor.util.ContentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用全局实例与内存缓存
 */
public class MyApplication extends com.mirito.szjt.MyApplication {

	private static MyApplication instance;

	private Map<String, Object> cacheData = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CacheUtil.init(this);
		ContentUtil.init(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public Object getCacheData(String key, Object defaultValue) {
		Object value = cacheData.get(key);
		return value == null ? defaultValue : value;
	}

	public void setCacheData(String key, Object value) {
		cacheData.put(key, value);
	}
}
