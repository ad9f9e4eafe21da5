package com.elrenor.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清理
 */
public class DataCleanManager {

	public static String getCacheSize(File file) throws Exception {
		return formatSize(sizeOf(file));
	}

	/** 清除内部与外部缓存目录，以及给出的其他目录 */
	public static void cleanApplicationData(Context context, String... filepaths) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		if (filepaths != null) {
			for (String path : filepaths) {
				deleteContents(new File(path));
			}
		}
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				child.delete();
			}
		}
	}

	private static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		}
		return format.format(size / 1024.0 / 1024.0) + "MB";
	}
}
