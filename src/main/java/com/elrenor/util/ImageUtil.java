package com.elrenor.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 网页选图：相册或拍照
 */
public class ImageUtil {

	public static String getDirPath() {
		return new File(Environment.getExternalStorageDirectory(), "zjsz/pic").getPath();
	}

	public static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return Intent.createChooser(intent, null);
	}

	public static Intent takeBigPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getDirPath(), System.currentTimeMillis() + ".jpg")));
		return intent;
	}

	/** 选图结果的文件路径：相册返回的 uri，或拍照时指定的输出文件 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
		Uri uri = data != null ? data.getData() : null;
		if (uri == null && sourceIntent != null) {
			uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		}
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
