package com.velbelia.zjsz.basemodule.util;

import java.io.File;

/**
 * 图片存储目录
 */
public class ImageUtil {

	/**
	 * 创建目录（含上级目录）
	 */
	public static void makeRootDirectory(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
