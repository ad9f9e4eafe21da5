/*
 * Demo screen with two buttons that call the start and stop helpers inherited from VPNActivity.
 */
package com.zendetro.vpn;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

public class MainActivity extends VPNActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vpn_main);

		Button startVpn = (Button) findViewById(R.id.startVpn);
		startVpn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The config files are copied into a ZENDETRO_VPN folder under external storage,
				// and both username and password are passed as test.
				MainActivity.this.startVPN(MainActivity.this,
						Environment.getExternalStorageDirectory() + "/ZENDETRO_VPN", "test", "test");
			}
		});

		Button stopVpn = (Button) findViewById(R.id.stopVpn);
		stopVpn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This relies on the service binding started in VPNActivity.onCreate; if it has
				// not finished yet, the failure is caught and logged.
				MainActivity.this.stopVPN(MainActivity.this);
			}
		});

	}
}
