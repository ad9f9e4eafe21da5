/* Stand-in for the OpenVPN core's PRNGFixes: the SecureRandom fix was for Android 4.1-4.3 only; nothing to do on newer APIs. */
package com.zendetro.vpn.core;

public final class PRNGFixes {

	public static void apply() {
	}
}
