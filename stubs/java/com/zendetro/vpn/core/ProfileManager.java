/* Stand-in for the OpenVPN core's ProfileManager: keeps VpnProfiles in memory and saves them (serialized) in SharedPreferences. */
package com.zendetro.vpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.zendetro.vpn.VpnProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProfileManager {

	private static final String PREFS = "VPNList";
	private static final String KEY_LIST = "vpnlist";
	private static final String KEY_CONNECTED = "lastConnectedProfile";

	private static ProfileManager instance;

	private final Map<String, VpnProfile> profiles = new LinkedHashMap<String, VpnProfile>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized ProfileManager getInstance(Context context) {
		if (instance == null) {
			instance = new ProfileManager();
			instance.load(context);
		}
		return instance;
	}

	private void load(Context context) {
		SharedPreferences sp = prefs(context);
		for (String uuid : sp.getStringSet(KEY_LIST, new HashSet<String>())) {
			String data = sp.getString(uuid, null);
			if (data == null) {
				continue;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
				VpnProfile vp = (VpnProfile) in.readObject();
				in.close();
				profiles.put(vp.getUUID().toString(), vp);
			} catch (Exception e) {
				Log.e("ProfileManager", "cannot load profile " + uuid, e);
			}
		}
	}

	public VpnProfile getProfileByName(String name) {
		for (VpnProfile vp : profiles.values()) {
			if (vp.mName != null && vp.mName.equals(name)) {
				return vp;
			}
		}
		return null;
	}

	public VpnProfile getProfileByUUID(String uuid) {
		return uuid == null ? null : profiles.get(uuid);
	}

	public void addProfile(VpnProfile profile) {
		profiles.put(profile.getUUID().toString(), profile);
	}

	public void saveProfile(Context context, VpnProfile profile) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(profile);
			out.close();
			prefs(context).edit().putString(profile.getUUID().toString(),
					Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			Log.e("ProfileManager", "cannot save profile " + profile.mName, e);
		}
	}

	public void saveProfileList(Context context) {
		prefs(context).edit().putStringSet(KEY_LIST, new HashSet<String>(profiles.keySet())).commit();
	}

	public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
		prefs(context).edit().putString(KEY_CONNECTED, profile.getUUID().toString()).commit();
	}

	public static void setConntectedVpnProfileDisconnected(Context context) {
		prefs(context).edit().remove(KEY_CONNECTED).commit();
	}
}
