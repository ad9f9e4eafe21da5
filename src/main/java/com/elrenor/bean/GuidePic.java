/*
 * Holds a guide image path plus an integer flag that needUpdate compares against 1.
 */
package com.elrenor.bean;

/**
 *	引导动画实体类
 */
public class GuidePic {
	private int isUpdated;
	private String imgPath;
	private static final int NEED_UPDATE = 1;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getIsUpdated() {
		return isUpdated;
	}

	public void setIsUpdated(int isUpdated) {
		this.isUpdated = isUpdated;
	}
	
	/**
	 * 引导图片是否需要更新
	 */
	public boolean needUpdate(){
		// A flag of 0, the default, or any value other than 1 gives false.
		return NEED_UPDATE == isUpdated;
	}
}
