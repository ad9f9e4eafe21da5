/* Stand-in for the hualong framework's Config: holds the debug flag and the cache folder name set by the app. */
package com.hualong.framework;

public class Config {

	static boolean debug = true;
	static String cacheRootFolder;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setCacheRootFolder(String folder) {
		cacheRootFolder = folder;
	}
}
