/*
 * CountDownTimer that shows a resend countdown on a TextView, disabling it while ticking and
 * re-enabling it in orange when done.
 */
package com.elrenor.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velbelia.zjsz.R;

/* 
 * 定时器类
 */  
public class TimeCount extends CountDownTimer {  
	int codenum = 60;  
	Context mContext;
	TextView tv;
    public TimeCount(Context context,long millisInFuture, long countDownInterval,TextView tv) {  
        super(millisInFuture, countDownInterval);
        mContext = context;
        this.tv = tv;
    }  
  
    @Override  
    public void onFinish() {//计时完毕时触发  
        tv.setText("重新发送");  
        tv.setClickable(true);
        tv.setTextColor(mContext.getResources().getColor(R.color.text_orange));
    }  
  
    @Override  
    public void onTick(long millisUntilFinished){//计时过程显示
		tv.setClickable(false);
		// Rounds up to whole seconds: 59001 ms shows 60, 59000 ms shows 59, and 1 ms still shows
		// 1.
		codenum = (int) ((millisUntilFinished + 999) / 1000);
		tv.setText("重新发送（" + codenum + "）");//验证码发送  
		tv.setTextColor(mContext.getResources().getColor(R.color.common_blue));
	}  
}
