/*
 * Countdown driven by a Runnable meant for its own thread: run sleeps between steps and sends
 * messages to a Handler that updates the TextView. Message 1 locks the view and colours it blue,
 * message 2 sets the countdown text, and message 3 restores the clickable orange resend state.
 */
package com.elrenor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.velbelia.zjsz.R;

/**
 * 计时类（自己实现Runnable，发送数据展示倒计时）
 * 
 */  
public class TimeRunnable implements Runnable{
	Context mContext;
	TextView tv;
	int secondInFuture;
	int countDownInterval;
	public TimeRunnable(Context context,TextView tv) {
		mContext = context;
        this.tv = tv;
        secondInFuture = 60;
        countDownInterval = 1000;
	}
	public TimeRunnable(Context context,TextView tv,int secondInFuture,int countDownInterval) {
		mContext = context;
        this.tv = tv;
        this.secondInFuture = secondInFuture;
        this.countDownInterval = countDownInterval;
	}
	
	
	 /**
	  * Created with the Looper of the thread that constructs this object, so the TextView updates
	  * run there rather than on the sleeping thread.
	  */
	 Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case 1:
				tv.setClickable(false);
				tv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
				break;
			case 2:
				tv.setText((String)msg.obj);
				break;
			case 3:
				tv.setText("重新发送");  
		        tv.setClickable(true);
		        tv.setTextColor(mContext.getResources().getColor(R.color.text_orange));
				break;
			}
		}  
	 };

	@Override
	public void run() {
		int codenum = secondInFuture;
		// 先执行一次
		handler.sendEmptyMessage(1);
		while (codenum>0) {
			Message msg = new Message();
			msg.what = 2;
			// Post-decrement shows the current value first: starting from 60, the texts go from 60
			// down to 1, sixty messages, each followed by one sleep.
			msg.obj = "重新发送（"+(codenum--)+"）";
			handler.sendMessage(msg);
			try {
				Thread.sleep(countDownInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
		handler.sendEmptyMessage(3);
	} 
}
