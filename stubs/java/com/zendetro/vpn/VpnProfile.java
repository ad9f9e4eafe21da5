/* Stand-in for the OpenVPN core's VpnProfile: a named profile with a UUID and the config lines it was made from. */
package com.zendetro.vpn;

import java.io.Serializable;
import java.util.UUID;

public class VpnProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	public String mName;
	public String mConfig;
	private final UUID mUuid = UUID.randomUUID();

	public VpnProfile(String name, String config) {
		mName = name;
		mConfig = config;
	}

	public UUID getUUID() {
		return mUuid;
	}
}
