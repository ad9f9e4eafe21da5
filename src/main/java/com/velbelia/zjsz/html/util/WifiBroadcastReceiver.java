/*
 * Handles a DownloadManager broadcast: if its download id matches the one saved under "refernece"
 * in the "downloadwifi" preferences, it opens the downloaded file with the APK MIME type so the
 * installer can handle it.
 */
package com.velbelia.zjsz.html.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WifiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取当前下载任务的id
		long dwonloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// The defaults differ (-1 for a missing extra, 0 for no saved id), so two missing values
		// never count as a match.
		long refernece = context.getSharedPreferences("downloadwifi",
				Context.MODE_PRIVATE).getLong("refernece", 0);
		if (refernece == dwonloadId) {
			// 下载管理器
			DownloadManager dManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// Intent意图启动安装
			Intent install = new Intent(Intent.ACTION_VIEW);
			// 通过id获取软件下载路径
			Uri downloadFileUri = dManager.getUriForDownloadedFile(dwonloadId);
			// No URI for the finished download means there is nothing to install, so the receiver
			// quietly stops.
			if (downloadFileUri == null) {
				return;
			}
			install.setDataAndType(downloadFileUri,
					"application/vnd.android.package-archive");
			// Needed to start an activity from a receiver Context that may not be an Activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}
}
