/* Stand-in for the OpenVPN core's VpnStatus: keeps state listeners and tells them each connection state reported. */
package com.zendetro.vpn.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

	public enum ConnectionStatus {
		LEVEL_CONNECTED,
		LEVEL_VPNPAUSED,
		LEVEL_CONNECTING_SERVER_REPLIED,
		LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
		LEVEL_NONETWORK,
		LEVEL_NOTCONNECTED,
		LEVEL_AUTH_FAILED,
		LEVEL_WAITING_FOR_USER_INPUT,
		UNKNOWN_LEVEL
	}

	public interface StateListener {
		void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
	}

	private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

	public static void addStateListener(StateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeStateListener(StateListener listener) {
		listeners.remove(listener);
	}

	public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
		for (StateListener listener : listeners) {
			listener.updateState(state, msg, resId, level);
		}
	}
}
