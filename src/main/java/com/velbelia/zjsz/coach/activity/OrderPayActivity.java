/*
 * Pays for one coach order, found by the "orderId" intent extra, through one of two channels
 * picked with a pair of check boxes whose click listeners keep only one checked. The order lookup
 * fills price, localId and alipayInfo asynchronously, and each pay path shows a toast and stops
 * while the field it needs is still null. The Alipay path runs the SDK call on a worker thread and
 * returns the result through mAliPayHandler. The other path builds a signed parameter table in
 * pay(), sends it to a server on a worker thread and, on a "00" reply, hands it to the PaymentTask
 * through mHandler. A 15-minute timer closes the screen, and a successful payment opens the order
 * details screen.
 */
package com.velbelia.zjsz.coach.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.CoachOrder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**订单支付类
 *
 */
public class OrderPayActivity extends Activity {
	
	private String orderId;
	private String price;
	/**
	 * Request code for the CoachPayActivity web payment; onActivityResult compares against it to
	 * know which flow returned.
	 */
	private int BESTPAY_WEB = 120;
	private TextView orderPrice;
	private TextView orderInfo;
	private TextView orderTime;
	private String localId;
	private String alipayInfo;
	//复选框
	private CheckBox bestpayBox;
	private CheckBox alipayBox;

	/**
	 * Second request code recognised by onActivityResult; for it the "result" extra of the
	 * returned intent is logged.
	 */
	private int BESTPAY = 1000;//翼支付一键支付-返回码

	/**
	 * Each pay() call creates a new task before starting its worker thread, and mHandler reads
	 * this field when ORDER_SUCCESS arrives, so pay() must run before that message.
	 */
	private PaymentTask task = null;

	/**
	 * what-codes that pay()'s worker thread sends to mHandler to report the order request outcome.
	 */
	static final int ORDER_SUCCESS = 0;
	static final int ORDER_FAIL = -1;

	private static final boolean mNeedOrder = true;
	//支付宝
	 private static final int SDK_PAY_FLAG = 1;

	    private static final int SDK_CHECK_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bestpay_pay_page);
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menuback).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// With a missing or empty id only the back button is wired: no lookup, no pay listeners
		// and no timeout timer.
		orderId = getIntent().getStringExtra("orderId");
		if(orderId == null || orderId.equals("")){
			toast.setText("获取订单信息失败");
			toast.show();
		}else{
			bestpayBox = (CheckBox) findViewById(R.id.checkbox_bestpay);
			alipayBox = (CheckBox) findViewById(R.id.checkbox_alipay);
			
			RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
			DensityUtil.headHeight(this, headView);
			
			orderPrice = (TextView) findViewById(R.id.order_price);
			orderInfo = (TextView) findViewById(R.id.order_info);
			orderTime = (TextView) findViewById(R.id.order_time);
			CoachApi api = new CoachApi();
			api.setOnGetCoachOrderListener(new OnDataListener<CoachOrder>() {

				@Override
				public void onData(boolean isSuccess, CoachOrder data, int errorCode, String errorReason) {
					// On failure, or through the empty onError, the fields stay null, so the pay
					// button later shows the lookup-failed toast instead of paying.
					if(isSuccess && data != null){
						localId = data.localId;
						price = data.votePrice;
						orderPrice.setText("￥" + data.votePrice);
						orderInfo.setText(data.beginSite + "-" + data.endCity);
						orderTime.setText(data.startDate + " " + data.startTime);
						alipayInfo = data.alipayInfo;
					}
				}
				@Override
				public void onError(ErrorCode code) {}
			});
			api.getCoachOrder(orderId);
			
			final TextView alipayDiscountInfo = (TextView)findViewById(R.id.alipay_discount_info);
			final TextView bestpayDiscountInfo = (TextView)findViewById(R.id.bestpay_discount_info);
			
			//翼支付下载
			findViewById(R.id.bestpay_download).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断翼支付客户端是否已安装
					if(isAppInstalled("com.chinatelecom.bestpayclient")){
						ToastUtil.showToast(OrderPayActivity.this, "您已安装了翼支付！").show();
					} else {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://m.galtaria.com.cn");
						intent.setData(content_url);
						startActivity(intent);
					}
					
				}
			});
			
			//复选框监听(bestpay
			bestpayBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping either box or its row checks that one and unchecks the other, so at
					// most one channel is selected after any tap.
					bestpayBox.setChecked(true);
					alipayBox.setChecked(false);
					
				}
			});
			
			//复选框监听(alipay
			alipayBox.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bestpayBox.setChecked(false);
					alipayBox.setChecked(true);
				}
			});
			
			findViewById(R.id.layout_bestpay).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bestpayBox.setChecked(true);
					alipayBox.setChecked(false);
					
				}
			});
			
			//翼支付custom web
			findViewById(R.id.layout_bestpay_web).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// price is passed as read now; it is still null if the order lookup has not
					// returned yet.
					Intent intent = new Intent(OrderPayActivity.this, CoachPayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderPrice", price);
					startActivityForResult(intent, BESTPAY_WEB);
				}
			});
			
			findViewById(R.id.layout_alipay).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bestpayBox.setChecked(false);
					alipayBox.setChecked(true);
					
				}
			});
			
			findViewById(R.id.pay_btn).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The two checks are independent rather than else-if, so each checked box
					// starts its own flow.
					if(bestpayBox.isChecked()){
						pay(OrderPayActivity.this);
					}
					if(alipayBox.isChecked()){
						if(alipayInfo == null){
							ToastUtil.showToast(OrderPayActivity.this, "获取订单信息失败").show();
							return;
						}
						//支付宝
						 Runnable payRunnable = new Runnable() {

				                @Override
				                public void run() {
				                    PayTask alipay = new PayTask(OrderPayActivity.this);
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
			
			// 15*60*1000 = 900,000 ms: fifteen minutes after the screen opens, timeRunnable
			// finishes it. onDestroy cancels the timer.
			timeHandler.postDelayed(timeRunnable, 15*60*1000);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may start
	 * activities and show toasts.
	 */
	private Handler mAliPayHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                  
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Intent intent = new Intent(OrderPayActivity.this, MyCoachOrderDetailsActivity.class);
                        setResult(RESULT_OK, intent);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("tag", "");
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OrderPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    //处理传回的下单订单数据
	private final Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// msg.obj is the same table pay() built and sent to the server, now handed to the task
			// created in that pay() call.
			case ORDER_SUCCESS: {
				Hashtable<String, String> hs = (Hashtable<String, String>)msg.obj;
				task.pay(hs);
				break;
			}
			case ORDER_FAIL: {
				Toast.makeText(OrderPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	@SuppressLint("SimpleDateFormat")
	public void pay(final Context context) {
		// price is null until the order lookup succeeds, so a tap before that, or after a failed
		// lookup, stops here.
		if(price == null){
			ToastUtil.showToast(OrderPayActivity.this, "获取订单信息失败").show();
			return;
		}
		
		task = new PaymentTask(OrderPayActivity.this);

		final  Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();

		/** 商户号，必填，不可空，收款商户的商户号 */
		paramsHashtable.put("MERCHANTID", "YOUR_MERCHANT_ID");

		/** 子商户号，非必填，可空，收款商户的商户号 */
		paramsHashtable.put("SUBMERCHANTID", "YOUR_SUBMERCHANT_ID");
		
		// 商户密码
		paramsHashtable.put("MERCHANTPWD", "YOUR_MERCHANT_PASSWORD");

		/** 订单号，必填，不可空，由商户系统需要自己生成并且维护 */
		
		
		paramsHashtable.put("ORDERSEQ",orderId);
		/** 交易流水号，非必填， 可空，由商户系统需要自己生成并且维护 */
		
		/** 生成商户订单随机数 */
		int numcode = (int) ((Math.random()*9+1)*100000);
		// Math.random() is in [0,1), so (r*9+1)*100000 lies in 100000..999999. For example r=0.5
		// gives 550000, and order "A1" gets request sequence "A1550000".
		paramsHashtable.put("ORDERREQTRANSEQ", orderId + numcode); 
		
		// Float.valueOf throws NumberFormatException on a non-numeric price. A price of "12.5"
		// gives ORDERAMOUNT "12.50".
		float p = Float.valueOf(price);
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		
		/** 定单总金额（元） */
		paramsHashtable.put("ORDERAMOUNT", decimalFormat.format(p));
		

		/** 商户订单时间 ，yyyyMMddHHmmss*/
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		paramsHashtable.put("ORDERTIME", sdf.format(new Date(System.currentTimeMillis()))); 

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		// 24*3600*1000 = 86,400,000 ms, so the validity time is exactly one day after now, in the
		// same 14-digit format.
		paramsHashtable.put("ORDERVALIDITYTIME", sdf1.format(new Date(System.currentTimeMillis()+24*3600*1000))); 

		// 订单描述
		paramsHashtable.put("PRODUCTDESC", "汽车票"); 

		/** 客户ID */
		paramsHashtable.put("CUSTOMERID","YOUR_SUBMERCHANT_ID"); 
		/** 商品总价格 */
		paramsHashtable.put("PRODUCTAMOUNT", decimalFormat.format(p)); 

		/** 附加消费金额，应该 <=商品总价格 */
		paramsHashtable.put("ATTACHAMOUNT","0.00"); 

		/** 币种 */
		paramsHashtable.put("CURTYPE", "RMB"); 


		/** 后台交易接收URL */
		paramsHashtable.put("BACKMERCHANTURL", "http://api.coach.example:8089/api-v8.0/ws/busorder/rebackBestpay");
		
		/** 商户自定义域 */
		paramsHashtable.put("ATTACH", "汽车票"); 
		/** 商品ID */
		paramsHashtable.put("PRODUCTID", "01"); 

		/** 终端用户IP */
		paramsHashtable.put("USERIP", "203.0.113.10"); 

		/** 分账的具体分账信息 */
		DecimalFormat decimal=new DecimalFormat("0");
		// p*100 is formatted with no decimals: a price of 12.5 gives 1250 after the colon.
		paramsHashtable.put("DIVDETAILS", "YOUR_SUBMERCHANT_ID:"+decimal.format(p*100)); 

		/** 商户密钥 */
		paramsHashtable.put("KEY", "YOUR_MERCHANT_KEY");

		/** 开放平台ACCOUNTID,不可空 */
		paramsHashtable.put("ACCOUNTID", CommonData.getInstance().getLoginer().tel);

		/** 业务类型 */
		paramsHashtable.put("BUSITYPE","04");

		paramsHashtable.put("SERVICE", "mobile.security.pay");
		
		//此处需要注意大写MD5
		paramsHashtable.put("SIGNTYPE", "MD5");
		// Joins MERCHANTID, ORDERSEQ, the request sequence, ORDERTIME and KEY as name=value pairs
		// separated by "&"; the MD5 digest of that string becomes MAC.
		String mac = new StringBuilder().append("MERCHANTID=").append(paramsHashtable.get("MERCHANTID")).append("&ORDERSEQ=").append(paramsHashtable.get("ORDERSEQ")).append("&ORDERREQTRNSEQ=").append(paramsHashtable.get("ORDERREQTRANSEQ")).append("&ORDERTIME=").append(paramsHashtable.get("ORDERTIME")).append("&KEY=").append(paramsHashtable.get("KEY")).toString();
		try {
			// If the digest throws, mac keeps the joined string and that is what gets stored.
			mac = CryptTool.md5Digest(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsHashtable.put("MAC",mac);

		// 从服务器获取订单号
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The server call runs on its own thread. Success needs a non-null reply whose
				// first "&"-separated field is "00", for example "00&...". A null or any other
				// reply sends ORDER_FAIL.
				String xml = Util.order(paramsHashtable);
				if (xml != null && "00".equals(xml.split("&")[0])) {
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
	 * Posts only timeRunnable; created with the activity so the runnable runs on the main thread.
	 */
	Handler timeHandler = new Handler();  
	Runnable timeRunnable = new Runnable() {  
	    @Override  
	    public void run() {
	        Log.d("订单有效时间计时:", "成功执行了！");
	        finish();  
	    }  
	};
	
	//判断是否已安装翼支付客户端
    private boolean isAppInstalled(String uri) {
        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line means it is installed.
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    
    @Override
    protected void onDestroy() {
    	// Removes the pending timeout so it cannot run after the activity is destroyed or keep a
    	// reference to it.
    	timeHandler.removeCallbacks(timeRunnable);
    	super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Any other result code is ignored and the user stays on this page.
    	if(resultCode == Activity.RESULT_OK){
    		if(requestCode == BESTPAY_WEB){
    			Intent intent = new Intent(OrderPayActivity.this, MyCoachOrderDetailsActivity.class);
    			setResult(RESULT_OK, intent);
    			// The web flow takes the order id from the returned intent, not from the orderId
    			// field.
    			intent.putExtra("orderId", data.getStringExtra("orderId"));
    			intent.putExtra("tag", "");
    			startActivity(intent);
    			finish();
    			Log.d("=======翼支付web－支付=====订单ID=", data.getStringExtra("orderId"));
    		} else if(requestCode == BESTPAY) {
    			Intent intent = new Intent(OrderPayActivity.this, MyCoachOrderDetailsActivity.class);
    			setResult(RESULT_OK, intent);
    			intent.putExtra("orderId", orderId);
    			intent.putExtra("tag", "");
    			startActivity(intent);
    			finish();
    			String resMsg=data.getStringExtra("result");
    			Log.d("=======翼支付－支付======", resMsg);
    		}
    	}
    }
    
}
