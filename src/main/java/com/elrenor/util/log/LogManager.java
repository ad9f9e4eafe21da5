/*
 * Static helper that hands each string to Android's Log.e at error priority.
 */
package com.elrenor.util.log;

import android.util.Log;

/**
 * 以ERROR标签输出错误日志
 */
public class LogManager {
	public static void writeInlog(String log){
		Log.e("ERROR",log);
	}
}
