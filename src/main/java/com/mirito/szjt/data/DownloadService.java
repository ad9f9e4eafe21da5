/*
 * Refreshes the downloaded line and station JSON files on an IntentService worker thread, so the
 * blocking HTTP calls run off the main thread. One version document is fetched first. For each
 * data set, the published version is compared with the one stored in preferences, and only a newer
 * one triggers a download. The payload is saved, and its version recorded, only after its checksum
 * matches; OffLineDataCenter later reads the same files and preference keys. start() launches the
 * service only over WiFi.
 */
package com.mirito.szjt.data;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.hualong.framework.kit.FileKit;
import com.hualong.framework.kit.PreferenceKit;
import com.hualong.framework.kit.StringKit;
import com.hualong.framework.log.Logger;
import com.hualong.framework.net.HttpKit;
import com.mirito.szjt.MyApplication;
import com.mirito.szjt.R;
import com.mirito.szjt.util.CheckSum;
import com.mirito.szjt.util.iCityMachine;

import org.json.JSONObject;

public class DownloadService extends IntentService implements IOffLine {
	
	private final String TAG = getClass().getSimpleName();
	
	public DownloadService() {
		super("DownloadService");
	}
	
	public DownloadService(String name) {
		super(name);
	}
	
	/**
	 * The version document must hold both a "line" and a "station" object, because getJSONObject
	 * throws if either is absent and then neither set is refreshed. Each download catches its own
	 * errors, so a failed line download still lets the station download run.
	 */
	@Override
	protected void onHandleIntent(Intent arg0) { 
		Logger.d("", "onHandleIntent");
		try {
			String versions = HttpKit.getStringResponse(iCityMachine.encode(VERSION_URL_ALL_IN_ONE));
			JSONObject json = new JSONObject(versions);
			JSONObject jsonLine = json.getJSONObject("line");
			JSONObject jsonStation = json.getJSONObject("station");
			downloadLine(new RemoteData(jsonLine));
			downloadStation(new RemoteData(jsonStation));
		} catch (Exception e) {
			Logger.e(TAG, "", e);
		} 
	}
	
  
	private void downloadLine(RemoteData remote) { 
		String remoteVersion = null;
		String remoteCheckSum = null;
		try { 
			if (remote != null) {
				remoteVersion = remote.getRemoteVersion();
				remoteCheckSum = remote.getRemoteCheckSum();
			} 
			Logger.d(TAG, "Line's Remote Version: " + remoteVersion);
			// With no stored value the default version is used, so the first newer remote version
			// triggers a download.
			String localdate = PreferenceKit.getString(this, DATE_FOR_LION, DEFAULT_DATE_LINE);
			
			// Versions compare as strings after trimming, which for equal-length digit strings is
			// numeric order: "20150101000000" beats "20140630105118" because '5' > '4' at the
			// fourth character. An empty or absent remote version skips the download.
			if (StringKit.isNotEmpty(remoteVersion) && remoteVersion.trim().compareTo(localdate.trim()) > 0) {
				showNotification(getString(R.string.message_download_line));
				String data = HttpKit.getStringResponse(iCityMachine.encode(DATA_URL_FOR_LION));
				if (StringKit.isNotEmpty(data)) { 
					long dataCheckSum = CheckSum.checksum(data);
					// The published checksum is a decimal string compared with the computed long.
					// A missing "checksum" key gives "", which never equals a number's text, so
					// the data is dropped.
					if (remoteCheckSum != null && remoteCheckSum.equals(String.valueOf(dataCheckSum))) { 
						FileKit.save(this, data, FILE_LINE);
						// The version is stored only after the file is saved, so if saving throws
						// the old version stays and the next run downloads again.
						PreferenceKit.putString(this, DATE_FOR_LION, remoteVersion); 
						showNotification(getString(R.string.message_download_line_finish));

					}
				}
			} 
		} catch (Exception e) { 
			Logger.e("", "", e);
		}
	}

	/**
	 * Same flow as downloadLine, using the station preference key, default, remote path and file.
	 */
	private void downloadStation(RemoteData remote) { 
		String remoteVersion = null;
		String remoteCheckSum = null;
		try { 
			if (remote != null) {
				remoteVersion = remote.getRemoteVersion();
				remoteCheckSum = remote.getRemoteCheckSum();
			} 
			Logger.d(TAG, "Station's Remote Version: " + remoteVersion);
			String localdate = PreferenceKit.getString(this, DATE_FOR_STATION, DEFAULT_DATE_STATION);
			
			if (StringKit.isNotEmpty(remoteVersion) && remoteVersion.trim().compareTo(localdate.trim()) > 0) {
				showNotification(getString(R.string.message_download_station));
				String data = HttpKit.getStringResponse(iCityMachine.encode(DATA_URL_FOR_STATION));
				if (StringKit.isNotEmpty(data)) { 

					long dataCheckSum = CheckSum.checksum(data);
					if (remoteCheckSum != null && remoteCheckSum.equals(String.valueOf(dataCheckSum))) { 

						FileKit.save(this, data, FILE_STATION);
						PreferenceKit.putString(this, DATE_FOR_STATION, remoteVersion); 
						showNotification(getString(R.string.message_download_station_finish));

					}
				}
			} 
		} catch (Exception e) { 
			Logger.e("", "", e);
		}
	}

	/**
	 * Same flow again, using the bike preference key, default, remote path and file.
	 */
	private void downloadBike(RemoteData remote) { 
		String remoteVersion = null;
		String remoteCheckSum = null;
		
		try {  
			if (remote != null) {
				remoteVersion = remote.getRemoteVersion();
				remoteCheckSum = remote.getRemoteCheckSum();
			} 
			Logger.d(TAG, "Bike's Remote Version: " + remoteVersion);
			String localdate = PreferenceKit.getString(this, DATE_FOR_BIKE, DEFAULT_DATE_BIKE);
			
			if (StringKit.isNotEmpty(remoteVersion) && remoteVersion.trim().compareTo(localdate.trim()) > 0) {
				showNotification(getString(R.string.message_download_bike));
				String data = HttpKit.getStringResponse(iCityMachine.encode(DATA_URL_FOR_BIKE));
				if (StringKit.isNotEmpty(data)) { 
					long dataCheckSum = CheckSum.checksum(data);
					if (remoteCheckSum != null && remoteCheckSum.equals(String.valueOf(dataCheckSum))) { 
						FileKit.save(this, data, FILE_BIKE);
						PreferenceKit.putString(this, DATE_FOR_BIKE, remoteVersion); 
						showNotification(getString(R.string.message_download_bike_finish));
					}
				}

			} 
		} catch (Exception e) { 
			Logger.e("", "", e);
		}
	}
	
	/**
	 * Shared id, so each new notification replaces the one before it.
	 */
	private static int ID_Notification = 12;
	/**
	 * The notification is cancelled right after it is posted under the same id, so it does not
	 * stay in the notification list. Its content intent sends an empty broadcast.
	 */
	public void showNotification(String message) { 
		if (message != null) {
			NotificationManager mynotiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.ic_menu_save)
					.setTicker(message).setAutoCancel(true).setContentTitle(message).setContentText(message).setContentIntent(pi).build();
			mynotiManager.notify(ID_Notification, notification); 
			mynotiManager.cancel(ID_Notification);
		}
	} 
	
	public void removeNotification() {
		NotificationManager mynotiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mynotiManager.cancel(ID_Notification);
	}
	
	/**
	 * Starts the service only when a network is available and its type is WiFi; otherwise the call
	 * does nothing and nothing retries later.
	 */
	public static void start(Context context) {
		boolean isWiFiConnected = MyApplication.getInstance().isNetworkAvailable(context)
				&& MyApplication.getInstance().getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
		if (isWiFiConnected) {
			context.startService(new Intent(context, DownloadService.class));
		} 
	}
	
	/**
	 * 服务器端预存的数据
	 *
	 */
	class RemoteData {
		
		public RemoteData() {}
		/**
		 * optString turns a missing "time" or "checksum" into an empty string, and a null json
		 * leaves both fields null. A missing time or null json makes the download methods skip the
		 * set.
		 */
		public RemoteData(JSONObject json) {
			if (json != null) { 
				remoteVersion = json.optString("time");
				remoteCheckSum = json.optString("checksum"); 
			}
		}
		
		private String remoteVersion;
		private String remoteCheckSum; 
		public String getRemoteVersion() {
			return remoteVersion;
		}
		public void setRemoteVersion(String remoteVersion) {
			this.remoteVersion = remoteVersion;
		}
		public String getRemoteCheckSum() {
			return remoteCheckSum;
		}
		public void setRemoteCheckSum(String remoteCheckSum) {
			this.remoteCheckSum = remoteCheckSum;
		} 
		
	} 
}
