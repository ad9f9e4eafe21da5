/*
 * Shows an order's price, description and time, taken from Intent extras, and lets the user pay
 * through one of two checkbox-selected channels, while a third panel hands off to
 * CoachPayActivity. The PaymentTask route builds a signed parameter table in pay(), places the
 * order on a worker thread and, once mHandler receives ORDER_SUCCESS on the main thread, calls
 * task.pay with that table. The Alipay route runs PayTask.pay off the main thread and reports back
 * through mAliPayHandler. Alipay status 9000, or a RESULT_OK for BESTPAY_WEB or BESTPAY, opens
 * MyCoachOrderDetailsActivity with the order id and finishes. A 15-minute timer closes the page
 * unless onDestroy cancels it first.
 */
package com.velbelia.zjsz.bestpay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galtaria.app.PaymentTask;
import com.galtaria.bestpaydemo.CryptTool;
import com.galtaria.bestpaydemo.Util;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.alipay.util.PayResult;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.activity.CoachPayActivity;
import com.velbelia.zjsz.coach.activity.MyCoachOrderDetailsActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class BestPayActivity extends Activity 
{
	/**
	 * The click listeners below keep these two as one-on, one-off; pay_btn reads them to pick the
	 * channel.
	 */
	private CheckBox bestpayBox, alipayBox;
	private RelativeLayout headView;
	private TextView orderPrice, orderInfo, orderTime;
	/**
	 * Taken from the launching Intent; price is parsed as a float in pay(), so it must be numeric
	 * text.
	 */
	private String orderId, price, localId;
	
	/**
	 * Request codes compared in onActivityResult; BESTPAY_WEB is the one used when launching
	 * CoachPayActivity.
	 */
	private int BESTPAY_WEB = 120, BESTPAY = 1000;
	
	/**
	 * Created in pay() and read by mHandler, which only gets ORDER_SUCCESS after pay() has set it.
	 */
	private PaymentTask task;
	private static final boolean mNeedOrder = true;
	/**
	 * Message codes the worker thread in pay() posts to mHandler.
	 */
	static final int ORDER_SUCCESS = 0;
	static final int ORDER_FAIL = -1;
	
	/**
	 * Message codes for mAliPayHandler; the pay button sends SDK_PAY_FLAG.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bestpay_pay_page);
		final Toast toast = ToastUtil.showToast(BestPayActivity.this, "");
		// 返回按钮监听事件
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
		
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		localId = intent.getStringExtra("localId");
		price = intent.getStringExtra("orderPrice");
		String orderInfoStr = intent.getStringExtra("orderInfo");
		String orderTimeStr = intent.getStringExtra("orderTime");
		final String alipayInfo = intent.getStringExtra("alipayInfo");
		String discount_info = intent.getStringExtra("discountInfo");
		
		// Without an order id nothing is bound: the checkboxes stay null and no listeners or timer
		// are set, so only the back button works.
		if(orderId == null || orderId.equals("")){
			toast.setText("获取数据失败");
			toast.show();
		}else{
		
			bestpayBox = (CheckBox)findViewById(R.id.checkbox_bestpay);
			alipayBox = (CheckBox)findViewById(R.id.checkbox_alipay);
			headView = (RelativeLayout)findViewById(R.id.title);
			DensityUtil.headHeight(this,headView);
			orderPrice = (TextView)findViewById(R.id.order_price);
			orderInfo = (TextView)findViewById(R.id.order_info);
			orderTime = (TextView)findViewById(R.id.order_time);
			orderPrice.setText("￥" + price);
			orderInfo.setText(orderInfoStr);
			orderTime.setText(orderTimeStr);
			
			TextView alipay_discount_info = (TextView)findViewById(R.id.alipay_discount_info);
			TextView bestpay_discount_info = (TextView)findViewById(R.id.bestpay_discount_info);
			
			if(!discount_info.equals("")){
			}
			
			// 翼支付客户端--下载
			findViewById(R.id.bestpay_download).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String packageName = "com.chinatelecom.bestpayclient";
					boolean appInstalled = isAppInstalled(packageName);
					if (appInstalled) 
					{
						ToastUtil.showToast(BestPayActivity.this, "您已安装了翼支付！").show();
					} 
					else 
					{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");    
						Uri content_url = Uri.parse("http://m.galtaria.com.cn");   
						intent.setData(content_url);  
						startActivity(intent);
					}

				}
			});
		
			// 翼支付勾选按钮
			bestpayBox.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Each checkbox and its surrounding panel force its own channel on and the
					// other off, acting like a radio group.
					bestpayBox.setChecked(true);
					alipayBox.setChecked(false);
				}
			});
			// 支付宝勾选按钮
			alipayBox.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					bestpayBox.setChecked(false);
					alipayBox.setChecked(true);
				}
			});
			// 翼支付Panel
			findViewById(R.id.layout_bestpay).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					bestpayBox.setChecked(true);
					alipayBox.setChecked(false);
				}
			});
			// 网页支付Panel
			findViewById(R.id.layout_bestpay_web).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The web panel launches at once, bypassing the checkboxes; its outcome comes
					// back through onActivityResult under BESTPAY_WEB.
					Intent intent = new Intent(BestPayActivity.this, CoachPayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderPrice", price);
					startActivityForResult(intent, BESTPAY_WEB);
				}
			});
			// 支付宝Panel
			findViewById(R.id.layout_alipay).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					bestpayBox.setChecked(false);
					alipayBox.setChecked(true);
				}
			});
			// 支付按钮
			findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The two checks are independent; if neither box is checked the tap does
					// nothing.
					if(bestpayBox.isChecked())
					{
						pay(BestPayActivity.this);
					}
					if(alipayBox.isChecked())
					{
						Runnable payRunnable = new Runnable() 
						{
							@Override
							public void run() 
							{
								// PayTask.pay blocks until the payment flow returns, which is why
								// it runs on a new thread; its result string reaches the main
								// thread through mAliPayHandler.
								PayTask alipay = new PayTask(BestPayActivity.this);
								String result = alipay.pay(alipayInfo);

								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mAliPayHandler.sendMessage(msg);
							}
						};

						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				}
			});
			// 启动计时器
			timeHandler.postDelayed(timeRunnable, 900000);
		}
	}
	
	public void pay(Context context) 
	{
		// The PaymentTask is bound to this Activity, whatever context is passed in.
		task = new PaymentTask(this);
		final Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID", BestPayConstant.MERCHANTID);
		paramsHashtable.put("SUBMERCHANTID", BestPayConstant.ZJSZ_MERCHANTID);
		paramsHashtable.put("MERCHANTPWD", BestPayConstant.MERCHANTPWD);
		paramsHashtable.put("ORDERSEQ", orderId);
		// 9*r+1 lies in [1,10) for r in [0,1), so multiplying by 100000 and truncating gives a
		// six-digit number from 100000 to 999999; for example r=0.5 gives 550000, which is
		// appended to orderId as this attempt's request sequence.
		int numcode= (int) ((Math.random()*9+1)*100000);
		paramsHashtable.put("ORDERREQTRANSEQ", orderId + numcode);
		// Float.valueOf throws when price is null or not a number.
		float pay_num = Float.valueOf(price);
		DecimalFormat df = new DecimalFormat("0.00");
		// Two fixed decimals, e.g. price "12.5" becomes "12.50".
		paramsHashtable.put("ORDERAMOUNT", df.format(pay_num));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		paramsHashtable.put("ORDERTIME", dateFormat.format(new Date(System.currentTimeMillis())));
		// Validity ends 24 hours after now: 24*60*60*1000 = 86400000 ms, which fits in an int.
		paramsHashtable.put("ORDERVALIDITYTIME", dateFormat.format(new Date(System.currentTimeMillis()
				+ 24 * 60 * 60 * 1000)));
		paramsHashtable.put("PRODUCTDESC", "汽车票");
		paramsHashtable.put("CUSTOMERID", BestPayConstant.ZJSZ_MERCHANTID);
		paramsHashtable.put("PRODUCTAMOUNT", df.format(pay_num));
		paramsHashtable.put("ATTACHAMOUNT", "0.00");
		paramsHashtable.put("CURTYPE", "RMB");
		paramsHashtable.put("BACKMERCHANTURL", "http://api.payback.example:8089/api-v8.0/ws/busorder/rebackBestpay");
		paramsHashtable.put("ATTACH","汽车票");
		paramsHashtable.put("PRODUCTID","04");
		paramsHashtable.put("USERIP","203.0.113.10");
		DecimalFormat df_amount = new DecimalFormat("0");
		// Amount in cents with no decimals, e.g. 12.5 * 100 formats as "1250"; the "0" pattern
		// rounds away any float error.
		paramsHashtable.put("DIVDETAILS",BestPayConstant.ZJSZ_MERCHANTID + ":" + df_amount.format(pay_num * 100));
		paramsHashtable.put("KEY", BestPayConstant.KEY);
		paramsHashtable.put("ACCOUNTID", "");
		/**
		 * 业务类型
		 */
		paramsHashtable.put("BUSITYPE", "04");

		 /**
		  * 签名类型，由商家选择
		  * 
		  * MD5模式摘要原串所取字段为：MERCHANTID; ORDERSEQ; ORDERREQTRANSEQ; ORDERTIME; KEY
		  */

		String signString;
		paramsHashtable.put("SERVICE","mobile.security.pay");// 定值
		paramsHashtable.put("SIGNTYPE", "MD5");
		// The MD5 source joins the fields named in the comment above in this fixed order, ending
		// with the key, which is never placed in the table under its own label here but appears as
		// KEY above.
		signString = "MERCHANTID=" + paramsHashtable.get("MERCHANTID") + "&ORDERSEQ="
				+ paramsHashtable.get("ORDERSEQ") + "&ORDERREQTRNSEQ="
				+ paramsHashtable.get("ORDERREQTRANSEQ") + "&ORDERTIME="
				+ paramsHashtable.get("ORDERTIME") + "&KEY="
				+ BestPayConstant.KEY;
		try {
			signString = CryptTool.md5Digest(signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The digest, sent as MAC, lets the receiving side verify the listed fields.
		paramsHashtable.put("MAC", signString);

		new Thread(new Runnable() {
			public void run() {
				// Util.order runs on this worker thread. Success means a non-null reply whose
				// first &-separated field is "00"; a null or any other reply posts ORDER_FAIL.
				String orderResult = Util.order(paramsHashtable);
				if (orderResult != null
						&& "00".equals(orderResult.split("&")[0])) {
					Message msg = new Message();
					msg.what = ORDER_SUCCESS;
					msg.obj = paramsHashtable;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(ORDER_FAIL);
				}
			}
		}).start();
	}
	
	/**
	 * Created on the main thread while the Activity is constructed, so its messages run on the UI
	 * thread, where task.pay and Toast can be called.
	 */
	private final Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case ORDER_SUCCESS:
					// msg.obj is the same table filled in pay(), MAC included.
					task.pay(((Hashtable<String, String>) msg.obj));
					// 参数中含密钥，不输出参数内容
					System.out.println("============msg.obj===============");
					break;
				case ORDER_FAIL:
					Toast.makeText(BestPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private Handler mAliPayHandler = new Handler() 
	  {
	    @SuppressWarnings("unused")
		public void handleMessage(Message msg) 
	    {
	      switch (msg.what) 
	      {
	        case SDK_PAY_FLAG: 
	        {
	          // PayResult splits the raw result string so its status can be compared.
	          PayResult payResult = new PayResult((String) msg.obj);

	          // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
	          String resultInfo = payResult.getResult();
	          String resultMemo = payResult.getMemo();

	          String resultStatus = payResult.getResultStatus();

	          // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
	          if (TextUtils.equals(resultStatus, "9000")) 
	          {
	        	  /**************************** 跳转详情界面 ***************************/
	        	  Intent resultIntent = new Intent(BestPayActivity.this, MyCoachOrderDetailsActivity.class);
				  // Setting the result before finish hands RESULT_OK back to whichever Activity
				  // started this page.
				  setResult(RESULT_OK, resultIntent);
				  resultIntent.putExtra("orderId", orderId);
				  resultIntent.putExtra("tag", "");
				  startActivity(resultIntent);
				  finish();
	          } 
	           else if (TextUtils.equals(resultStatus, "8000")) 
	           {
	        	 
	           } 
	           else 
	           {

	           }
	          break;
	        }
	        case SDK_CHECK_FLAG: {
	          Toast.makeText(BestPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
	          break;
	        }
	        default:
	          break;
	      }
	    };
	  };
	  
	  /**
	   * 判断是否安装
	   * 
	   * @param uri 包名
	   * @return 是否已安装
	   */
	  private boolean isAppInstalled(String uri) 
	  {
		  PackageManager pm = getPackageManager();
		  boolean installed = false;
		  try 
		  {
			  // Only the NameNotFoundException thrown for an absent package marks it as missing;
			  // the returned info is discarded.
			  pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			  installed = true;
		  } 
		  catch (PackageManager.NameNotFoundException e) 
		  {
			  installed = false;
		  }
		  return installed;
	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	  {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK, such as a cancel, leaves the page open with the timer
		// still running.
		if(resultCode == Activity.RESULT_OK)
		{
			/**************************** 跳转详情界面 ***************************/
			if(requestCode == BESTPAY_WEB)
			{
				Intent resultIntent = new Intent(BestPayActivity.this, MyCoachOrderDetailsActivity.class);
				setResult(RESULT_OK, resultIntent);
				// Web payment takes the order id from the returned data rather than the field, so
				// CoachPayActivity must put "orderId" in its result.
				resultIntent.putExtra("orderId", data.getStringExtra("orderId"));
				resultIntent.putExtra("tag", "");
				startActivity(resultIntent);
				finish();
				Log.d("=======翼支付web－支付=====订单ID=", data.getStringExtra("orderId"));
			}
			else if(requestCode == BESTPAY)
			{
				Intent resultIntent = new Intent(BestPayActivity.this, MyCoachOrderDetailsActivity.class);
				setResult(RESULT_OK, resultIntent);
				resultIntent.putExtra("orderId", orderId);
				resultIntent.putExtra("tag", "");
				startActivity(resultIntent);
				finish();

				// finish() only schedules closing, so this logging still runs afterwards.
				String resMsg = data.getStringExtra("result");
				Log.d("=======翼支付－支付======", resMsg);
			}
		}

	  }
	  
	  // 订单计时15分钟
	  Handler timeHandler = new Handler();
	  /**
	   * Posted from onCreate with the 15-minute delay; closing the page ends the window for paying
	   * this order.
	   */
	  Runnable timeRunnable = new Runnable() 
	  {
		@Override
		public void run() 
		{
			Log.d("订单有效时间计时:", "成功执行了！");
			finish();
		}
	  };

	  @Override
	  protected void onDestroy()
	  {
		  // Removing the pending callback stops it from calling finish() after the Activity is
		  // destroyed.
		  timeHandler.removeCallbacks(timeRunnable);
		  super.onDestroy();
	  }
}
