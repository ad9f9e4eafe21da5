/*
 * Holds one shared Toast: showToast or show(Context) replaces it without displaying it, and
 * setText and show() act on the latest one, so one of those two must run first.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast;
	
	public static Toast showToast(Context context,String text){
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		
		return toast;
	}
	
	public static Toast show(Context context){
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		
		return toast;
	}
	public static void setText(String text){
		toast.setText(text);
	}
	public static void show(){
		toast.show();
	}
}
