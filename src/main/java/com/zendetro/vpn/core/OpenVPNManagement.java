/*
 * Control contract for a running tunnel: stop, reconnect, pause for a listed reason, resume and
 * handle network changes.
 */
package com.zendetro.vpn.core;

public interface OpenVPNManagement {
	
	public enum pauseReason {
		noNetwork,
		userPause,
		screenOff
	}

	boolean stopVPN();
	
	
	
	int mBytecountInterval = 2;

	void reconnect();
	
	void pause(pauseReason reason);
	void resume();
	void networkChange();
}
