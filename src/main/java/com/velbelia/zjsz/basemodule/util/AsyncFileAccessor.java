/*
 * Saves objects as JSON files with Jackson and reads them back as a typed object or list. write
 * serializes and saves on a new thread and returns at once. read runs on the caller's thread and
 * reports only through the listener it is given. Nothing orders the two calls, so a read made just
 * after a write may still see the earlier contents.
 */
package com.velbelia.zjsz.basemodule.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.listener.OnErrorListener;
import com.velbelia.zjsz.basemodule.listener.OnListListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AsyncFileAccessor {
	
	public static void write(final String fileName, final Object obj) {
		new Thread() {
			@Override
			public void run() {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					// Serializing happens inside the try, so a Jackson failure is handled like a
					// file error: it is printed and the caller is never told.
					String rawData = objectMapper.writeValueAsString(obj);
					OutputStream out = new FileOutputStream(fileName);
					try {
						out.write(rawData.getBytes());
					} finally {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * When isListClass is true the listener must be an OnListListener, and otherwise an
	 * OnDataListener, because it is cast to that type before the success call; every failure goes
	 * to onError with ErrorCode.DataError.
	 */
	public static <T> void read(String fileName, Class<T> cls, boolean isListClass, OnErrorListener listener) {
		String jsonString;
		try {
			InputStream is = new FileInputStream(fileName);
			int length = is.available();
			byte buf[] = new byte[length];
			int len = is.read(buf);
			is.close();
			jsonString = new String(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(ErrorCode.DataError);
			return;
		}
		
		ObjectMapper objectMapper = new ObjectMapper();
		// An empty file gives a zero-length buffer and the string "", which is reported as
		// DataError and not parsed.
		if(null != jsonString && !"".equals(jsonString)) {
			try {
				if(isListClass) {
					// The collection type makes Jackson build a List of cls; with List.class
					// alone, each element would come back as a map.
					List<T> returnValue = objectMapper.readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, cls));
					((OnListListener<T>)listener).onList(true, returnValue, 0, null);
				} else {
					T returnValue = objectMapper.readValue(jsonString, cls);
					((OnDataListener<T>)listener).onData(true, returnValue, 0, null);
				}
			} catch (IOException e) {
				e.printStackTrace();
				listener.onError(ErrorCode.DataError);
			}
		} else {
			listener.onError(ErrorCode.DataError);
		}
	}
}
