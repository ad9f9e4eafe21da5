/*
 * Applies PRNGFixes once at process start, before any activity or service is created.
 */
package com.zendetro.vpn.core;

import android.app.Application;

public class OpenVPNApplication extends Application {

	@Override
	public void onCreate(){
		super.onCreate();
		PRNGFixes.apply();
	}
}
