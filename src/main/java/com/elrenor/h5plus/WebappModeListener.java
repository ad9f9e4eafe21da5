package com.elrenor.h5plus;

import android.app.Activity;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * H5+ 运行时就绪后，由运行时打开 assets 里的 H5 应用（apps/zjsz/www/index.html），显示在给定容器里
 */
public class WebappModeListener implements ICore.ICoreStatusListener {
	public static final String APP_URL = "file:///android_asset/apps/zjsz/www/index.html";
	private Activity activity;
	private ViewGroup rootView;

	public WebappModeListener(Activity activity, ViewGroup rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onCoreInitEnd(ICore coreHandler) {
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		rootView.addView(SDK.startWebApp(activity, APP_URL), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
