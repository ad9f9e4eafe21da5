package com.elrenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片临时文件
 */
public class FileHelp {

	private static File dir(Context context) {
		File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		return new File(base, "pic");
	}

	public static String getPictureChooseFilePath(Context context) {
		return new File(dir(context), "choose.jpg").getPath();
	}

	public static String getCameraSaveFilePath(Context context) {
		return new File(dir(context), "camera.jpg").getPath();
	}

	/** 建立文件所在目录 */
	public static void checkOrCreateDirectory(String filePath) {
		File parent = new File(filePath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	public static void deleteFile(String filePath) {
		new File(filePath).delete();
	}

	public static void saveBitmapToFile(String filePath, Bitmap bitmap) {
		saveBitmapToFile(filePath, bitmap, 100);
	}

	public static void saveBitmapToFile(String filePath, Bitmap bitmap, int quality) {
		checkOrCreateDirectory(filePath);
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			if (!ok) {
				deleteFile(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			deleteFile(filePath);
		}
	}

	/** 把 src 缩到不超过 width x height 后存为 dest */
	public static void compressBitmapFile(String dest, String src, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, options);
		int sample = 1;
		while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src, options);
		if (bitmap != null) {
			saveBitmapToFile(dest, bitmap, 90);
		}
	}
}
