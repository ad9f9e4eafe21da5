package com.mirito.szjt.util;

import com.hualong.framework.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CheckSum {

	private static final String TAG = CheckSum.class.getSimpleName();

	/**
	 * Calculate the CheckSum of a file
	 * @param file  the file to be calculated
	 * @return checkSum
	 */
	public static long checksum(File file) {
		// Java bytes are signed, so bytes from 0x80 up subtract. For example, 0xFF adds -1, and
		// the sum can be negative.
		long checkSum = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);

			byte[] buf = new byte[10240];
			int len;
			while ((len = fis.read(buf)) != -1) {
				for (int i = 0; i < len; i++) {
					checkSum += buf[i];
				}
			}

			Logger.d(TAG, String.format("CheckSum: %s", checkSum));
		} catch (FileNotFoundException e) {
			Logger.e(TAG, "", e);
			throw new RuntimeException(e);
		} catch (IOException e) {
			Logger.e(TAG, "", e);
			throw new RuntimeException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					Logger.e(TAG, "", e);
				}
			}
		}
		return checkSum;
	}
	
	/**
	 * Calculate the CheckSum of a content
	 * @param content  the content to be calculated
	 * @return checkSum
	 */
	public static long checksum(String content) {
	    long checkSum = 0;
	    try {
	        // Uses the platform default charset, so the same text can give different sums on
	        // different devices. Null content is caught and yields 0.
	        byte[] contentsBytes = content.getBytes();
	        for (int i = 0, l = contentsBytes.length; i < l; i++) {
	            checkSum += contentsBytes[i];
	        }
	        
	        Logger.d(TAG, String.format("CheckSum: %s", checkSum));
	        
	    } catch (Exception e) {
	        Logger.e(TAG, "", e);
	    }
	    
	    return checkSum;
	}
}
