/* Stand-in for the hualong framework's FileKit: text and serialized objects in the app's private files. */
package com.hualong.framework.kit;

import android.content.Context;

import com.hualong.framework.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileKit {

	private static final String TAG = "FileKit";

	public static boolean save(Context context, String text, String name) {
		OutputStream os = null;
		try {
			os = context.openFileOutput(name, Context.MODE_PRIVATE);
			os.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "save " + name, e);
			return false;
		} finally {
			close(os);
		}
	}

	public static boolean save(Context context, Object object, String name) {
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
			os.writeObject(object);
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "save " + name, e);
			return false;
		} finally {
			close(os);
		}
	}

	public static boolean exists(Context context, String name) {
		return context.getFileStreamPath(name).exists();
	}

	public static String getString(Context context, String name) {
		FileInputStream is = null;
		try {
			is = context.openFileInput(name);
			return StringKit.stream2String(is);
		} catch (IOException e) {
			Logger.e(TAG, "read " + name, e);
			return null;
		} finally {
			close(is);
		}
	}

	public static Object getObject(Context context, String name) {
		if (!exists(context, name)) {
			return null;
		}
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(context.openFileInput(name));
			return is.readObject();
		} catch (Exception e) {
			Logger.e(TAG, "read " + name, e);
			return null;
		} finally {
			close(is);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
