/* Stand-in for the OpenVPN core's OpenVPNService (the tunnel drives a device; none is opened): a bound service whose
 * management stopVPN() reports LEVEL_NOTCONNECTED through VpnStatus. */
package com.zendetro.vpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class OpenVPNService extends Service {

	public class LocalBinder extends Binder {
		public OpenVPNService getService() {
			return OpenVPNService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	private final OpenVPNManagement mManagement = new OpenVPNManagement() {
		@Override
		public boolean stopVPN() {
			VpnStatus.updateStateString("NOPROCESS", "stopped", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
			return true;
		}

		@Override
		public void reconnect() {
			VpnStatus.updateStateString("RECONNECTING", "", 0,
					VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
			VpnStatus.updateStateString("CONNECTED", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
		}

		@Override
		public void pause(pauseReason reason) {
			VpnStatus.updateStateString("PAUSED", String.valueOf(reason), 0, VpnStatus.ConnectionStatus.LEVEL_VPNPAUSED);
		}

		@Override
		public void resume() {
			VpnStatus.updateStateString("CONNECTED", "", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
		}

		@Override
		public void networkChange() {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public OpenVPNManagement getManagement() {
		return mManagement;
	}
}
