/* Stand-in for the Quavador speech SDK's EngineConfig: engine settings, only stored (no cloud service is reached). */
package com.quavador;

import android.content.Context;

public class EngineConfig {

	private final boolean cloud;
	private String appKey;
	private String secretKey;
	private Context context;
	private String server;
	private boolean vadEnable;

	public EngineConfig(boolean cloud) {
		this.cloud = cloud;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setVadEnable(boolean vadEnable) {
		this.vadEnable = vadEnable;
	}
}
