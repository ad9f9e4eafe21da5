/*
 * Extracts a zip bundled in the app's assets into a directory and reports progress through a
 * Handler: a message with what 1 and arg1 set to the bytes just written follows each chunk, and
 * one with what 2 marks the end. With isReWrite false, entries whose target already exists are
 * skipped.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {

	public static void unZip(Handler mHandler,Context context, String assetName,
			String outputDirectory, boolean isReWrite) throws IOException {

		File file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		InputStream inputStream = null;
		ZipInputStream zipInputStream = null;
		inputStream = context.getAssets().open(assetName);
		zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// One 10 MiB buffer is reused for every entry.
		byte[] buffer = new byte[10 * 1024 * 1024];

		while (zipEntry != null) {

			if (zipEntry.isDirectory()) {

				file = new File(outputDirectory + File.separator
						+ zipEntry.getName());
				if (isReWrite || !file.exists()) {

					file.mkdir();
				}
			} else {
				
				file = new File(outputDirectory + File.separator
						+ zipEntry.getName());
				if (isReWrite || !file.exists()) {
					file.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					int ret = 0;
					// read stops at the end of the current entry, so each file receives only its
					// own bytes.
					while ((ret = zipInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, ret);
						Message msg = Message.obtain();
						msg.what = 1;
						msg.arg1 = ret;
						mHandler.sendMessage(msg);
					}
					fileOutputStream.close();
				}
			}
			zipEntry = zipInputStream.getNextEntry();
			
		}
		Message msg = Message.obtain();
		msg.what = 2;
		mHandler.sendMessage(msg);
		zipInputStream.close();
	}
}
