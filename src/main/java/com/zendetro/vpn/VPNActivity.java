/*
 * Base activity that holds a binding to OpenVPNService for its lifetime and gives subclasses start
 * and stop helpers. onCreate binds, the connection callback stores the service in mService, and
 * onDestroy unbinds. startVPN looks up the profile by name; if there is none, saveProfile copies
 * the vpn assets to disk, parses client.ovpn and persists the result through ProfileManager. The
 * profile's UUID and the credentials are then handed to LaunchVPN.
 */
package com.zendetro.vpn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.zendetro.vpn.core.ConfigParser;
import com.zendetro.vpn.core.OpenVPNService;
import com.zendetro.vpn.core.ProfileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class VPNActivity extends Activity {

	protected OpenVPNService mService;

	/**
	 * Sets mService when the bind completes and clears it on disconnect, so mService is null until
	 * then.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to OpenVPNService, cast the IBinder and get
			// OpenVPNService instance
			OpenVPNService.LocalBinder binder = (OpenVPNService.LocalBinder) service;
			mService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(getBaseContext(), OpenVPNService.class);
		intent.setAction("com.openvpn.Durai.START_SERVICE");
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the bind in onCreate, so the binding lasts exactly as long as the
		// activity.
		unbindService(mConnection);
	}

	/**
	 * 将assets中的vpn文件复制到diskPath, 解析配置文件生成 VpnProfile 并保存
	 */
	protected VpnProfile saveProfile(Context context, String diskPath) {
		File destDir = new File(diskPath);
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		AssetManager am = context.getAssets();
		try {
			String[] arrayOfString1 = am.list("vpn");
			for (String string : arrayOfString1) {
				// Only these two asset files are copied; any other file under vpn is skipped.
				if (string.equals("client.ovpn") || string.equals("ca.crt")) {
					File f = new File(diskPath + "/" + string);
					// An existing copy is replaced, so the assets always overwrite what is on
					// disk.
					if (f.exists()) {
						f.delete();
					}
					f.createNewFile();
					InputStream is = am.open("vpn/" + string);
					OutputStream os = new FileOutputStream(f);
					try {
						byte[] b = new byte[2048];
						int len;
						// read returns -1 at end of stream, which ends the loop.
						while ((len = is.read(b)) > 0)
							os.write(b, 0, len);
					} catch (final Exception e) {
						Log.e("MainActivity", e.getLocalizedMessage(), e);
						// The finally block still closes both streams before the null is returned.
						return null;
					} finally {
						try {
							is.close();
							os.close();
						} catch (final Exception e2) {
							Log.e("MainActivity", e2.getLocalizedMessage(), e2);
							return null;
						}
					}
				}
			}
		} catch (IOException e) {
			Log.e("MainActivity", e.getLocalizedMessage(), e);
			return null;
		}
		VpnProfile vp = null;
		ConfigParser cp = new ConfigParser();
		InputStreamReader isr = null;
		try {
			// The parser reads the on-disk copy just written, not the asset itself.
			isr = new InputStreamReader(new FileInputStream(
					diskPath + "/client.ovpn"));
			cp.parseConfig(isr);
			vp = cp.convertProfile();
			ProfileManager manager = ProfileManager.getInstance(this);
			// Naming the profile with VPN_PROFILE_NAME lets later startVPN calls find it, so the
			// assets are copied only once.
			vp.mName = Constants.VPN_PROFILE_NAME;
			manager.addProfile(vp);
			manager.saveProfile(this, vp);
			manager.saveProfileList(this);
		} catch (final Exception e2) {
			Log.e("MainActivity", e2.getLocalizedMessage(), e2);
			// Any failure here, including a null from convertProfile, leaves vp null, and the
			// caller then gives up.
			vp = null;
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e3) {
					Log.e("MainActivity", e3.getLocalizedMessage(), e3);
				}
			}
		}

		return vp;
	}

	/**
	 * 开启虚拟专网连接
	 */
	protected void startVPN(Context context, String diskPath, String name,
			String password) {
		ProfileManager pm = ProfileManager.getInstance(this);
		VpnProfile vp = pm
				.getProfileByName(com.zendetro.vpn.Constants.VPN_PROFILE_NAME);
		// Only the first start, or a start after the profile is gone, copies assets and parses the
		// config.
		if (vp == null) {
			vp = saveProfile(context, diskPath);
		}
		if (vp == null) {
			// A failed save has already been logged, so the start is dropped without notice.
			return;
		}
		Intent intent = new Intent(this, LaunchVPN.class);
		intent.putExtra("com.openvpn.Durai.username", name);
		intent.putExtra("com.openvpn.Durai.password", password);
		// LaunchVPN receives the profile as a UUID string rather than by name.
		intent.putExtra("com.openvpn.Durai.shortcutProfileUUID", vp.getUUID().toString());
		intent.setAction(Intent.ACTION_MAIN);

		startActivity(intent);
	}

	/**
	 * 注销VPN连接
	 */
	protected void stopVPN(Context context) {
		try {
			// The stored profile is marked disconnected before the tunnel is told to stop.
			ProfileManager.setConntectedVpnProfileDisconnected(context);
			// getManagement returns null when no tunnel is active; a null mService throws here and
			// is logged below.
			if (mService.getManagement() != null)
				mService.getManagement().stopVPN();
		} catch (Exception e) {
			Log.e("MainActivity", e.getLocalizedMessage(), e);
		}
	}

}
