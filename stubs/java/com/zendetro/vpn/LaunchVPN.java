/* Stand-in for the OpenVPN core's LaunchVPN activity (the VPN tunnel is a device service, not run here): looks up the
 * profile named by the extras, reports LEVEL_CONNECTING_NO_SERVER_REPLY_YET then LEVEL_CONNECTED through VpnStatus
 * (LEVEL_NOTCONNECTED when the profile is unknown) and finishes. */
package com.zendetro.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendetro.vpn.core.ProfileManager;
import com.zendetro.vpn.core.VpnStatus;

public class LaunchVPN extends Activity {

	static final String EXTRA_KEY = "com.openvpn.Durai.shortcutProfileUUID";
	static final String EXTRA_USERNAME = "com.openvpn.Durai.username";
	static final String EXTRA_PASSWORD = "com.openvpn.Durai.password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			ProfileManager pm = ProfileManager.getInstance(this);
			VpnProfile profile = pm.getProfileByUUID(intent.getStringExtra(EXTRA_KEY));
			if (profile == null) {
				VpnStatus.updateStateString("NOPROCESS", "profile not found", 0,
						VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
			} else {
				VpnStatus.updateStateString("WAIT", profile.mName + " as " + intent.getStringExtra(EXTRA_USERNAME), 0,
						VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
				ProfileManager.setConnectedVpnProfile(this, profile);
				VpnStatus.updateStateString("CONNECTED", profile.mName, 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
			}
		}
		finish();
	}
}
