/*
 * Turns messages into bottom navigation visibility on MainActivity: a navStatus of 0 hides the bar
 * and any other value shows it. A missing key reads as 0 and hides it.
 */
package com.elrenor.h5plus;

import android.os.Handler;
import android.os.Message;

import com.elrenor.activity.MainActivity;

public class MainHandler extends Handler{
	
	
	private MainActivity activity;
	
	public MainHandler(){
		
	}
	
	public  MainHandler(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int status = msg.getData().getInt("navStatus");
		if( status == 0){//隐藏底部nav
			activity.hideNav();
		}else{
			activity.showNav();
		}
	}
	
	
	
	

}
