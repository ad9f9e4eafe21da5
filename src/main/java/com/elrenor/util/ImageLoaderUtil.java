package com.elrenor.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（universal-image-loader，"drawable://id" 为本地资源）
 */
public class ImageLoaderUtil {

	public static DisplayImageOptions getDefaultOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions bannerGetWithMemoryOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).build();
	}

	public static void loadImg(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getDefaultOptions());
	}

	public static void loadImg(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadImg(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
