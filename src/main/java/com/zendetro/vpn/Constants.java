/*
 * Mutable static values shared by the whole app: a connection flag and the profile name.
 */
package com.zendetro.vpn;

public class Constants {

	// VPN连接是否成功
	public static boolean isVPNConnected = false;

	// VPN连接规则的名称
	public static String VPN_PROFILE_NAME = "Custom Profile Name";

}
