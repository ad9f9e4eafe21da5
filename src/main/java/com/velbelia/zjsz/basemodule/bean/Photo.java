/*
 * Holds requested image width, height and a circle-crop flag; the no-argument constructor leaves
 * them 0 and false.
 */
package com.velbelia.zjsz.basemodule.bean;

import java.io.Serializable;

public class Photo implements Serializable {
	public int reqWidth; 	// 宽
	public int reqHeight; 	// 高
	public boolean isCrop;	// 是否裁剪成圆形
	public Photo(){
		
	}
	
	public Photo(int reqWidth,int reqHeight,boolean isCrop){
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.isCrop = isCrop;
	}
}
