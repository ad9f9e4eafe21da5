package com.velbelia.zjsz.basemodule.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velbelia.zjsz.basemodule.activity.SplashActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {
	private String number = "0";
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				System.out
				.println("--------------获取消息条数service服务器----------------" + number);
				AppShortCutUtil.addNumShortCut(AlarmService.this, SplashActivity.class, true, number, false);
			}
			super.handleMessage(msg);
		}
	};
		
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				Message message = new Message ();  
				message.what = 1;  
				handler.sendMessage(message); 
			}
		};

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			OtherApi api = new OtherApi();
			api.setOnGetMsgNumberListener(new OnDataListener<String>() {
	
				@Override
				public void onData(boolean isSuccess, String data,
						int errorCode, String errorReason) {
					if(isSuccess) {
						number = data;
						timer.schedule(task,10000,1800000);   //10秒后首次执行，之后每30分钟执行一次
						System.out.println("--------------获取消息条数："
								+ "----------------"
								+ number);
					} else {
						System.out.println("--------------获取消息条数："
								+ "错误信息----------------"
								+ errorCode + "----"
								+ errorReason);
					}
				}
	
				@Override
				public void onError(ErrorCode errorCode) {
					System.out.println("--------------获取消息条数："
							+ "ErrorCode----------------"
							+ errorCode);
					
				}
			});
			api.getMsgNumber(CommonData.getInstance().getToken());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

}
