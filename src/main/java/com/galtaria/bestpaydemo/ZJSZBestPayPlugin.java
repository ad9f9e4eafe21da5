/*
 * Builds the parameter table for a payment order, signs four of its fields with an MD5 digest, and
 * sends the order from a background thread through Util.order. The outcome goes back to mHandler
 * as a message. On success the handler passes the same signed table to PaymentTask.pay, and on
 * failure it shows a toast. Each call to bestPay replaces the static task and mContext that the
 * handler later reads, so the latest call wins.
 */
package com.galtaria.bestpaydemo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galtaria.app.PaymentTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 指尖苏州翼支付控件
 * 
 */
public class ZJSZBestPayPlugin {

	// 商户标识
	private static final String MERCHANTID = "MERCHANT_ID_PLACEHOLDER";
	// 子商户标识
	private static final String ZJSZ_MERCHANTID = "SUB_MERCHANT_ID_PLACEHOLDER";
	// 商户密码
	private static final String MERCHANTPWD = "MERCHANT_PASSWORD_PLACEHOLDER";
	// 密钥
	private static final String KEY = "MERCHANT_KEY_PLACEHOLDER";
	
	// 下单成功
	static final int ORDER_SUCCESS = 0;
	// 下单失败
	static final int ORDER_FAIL = ORDER_SUCCESS - 1;
	private static final boolean mNeedOrder = true;         
	// 支付类
	private static PaymentTask task;
	
	/**
	 * Context of the latest bestPay call, read only by mHandler to show the failure toast.
	 */
	private static Context mContext;

	/**
	 * @param orderId 单号
	 * @param orderPrice 价格
	 * @param sub_accounts 分账信息
	 * @param callback_address 回调地址
	 * @param product_description 产品描述
	 * @param phone 充值手机号
	 */
	public static void bestPay(final Activity activity, final String orderId, String orderPrice, String sub_accounts, String callback_address,
			String product_description,String phone) {
		
		// Both statics are overwritten here, so a reply still pending from an earlier call is
		// handled with this call's activity and PaymentTask.
		mContext = activity;
		task = new PaymentTask(activity);
		final Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		// 获取配置信息
		paramsHashtable.put("MERCHANTID", MERCHANTID);
		paramsHashtable.put("SUBMERCHANTID", ZJSZ_MERCHANTID);
		paramsHashtable.put("MERCHANTPWD", MERCHANTPWD);
		paramsHashtable.put("ORDERSEQ", orderId);
		// Math.random() is in [0,1), so (r*9+1) is in [1,10) and the product is a six-digit int
		// from 100000 to 999999; r=0.5 gives 550000, appended to orderId as the request sequence.
		int  numcode=(int)((Math.random()*9+1)*100000);
		paramsHashtable.put("ORDERREQTRANSEQ", orderId + numcode);
		
		// A non-numeric orderPrice throws here, before the table is sent or any thread starts.
		float p = Float.valueOf(orderPrice);
		// The pattern forces two fraction digits, so 12.5 is sent as "12.50"; it is used for both
		// ORDERAMOUNT and PRODUCTAMOUNT.
		DecimalFormat decimalFormat = new DecimalFormat(".00");
		paramsHashtable.put("ORDERAMOUNT", decimalFormat.format(p));
		paramsHashtable
				.put("ORDERTIME",
						new SimpleDateFormat("yyyyMMddHHmmss")
								.format(new Date(System.currentTimeMillis())));
		// 24*60*60*1000L is 86,400,000 ms, so the validity time is one day after the order time.
		paramsHashtable.put(
				"ORDERVALIDITYTIME",
				new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date(System.currentTimeMillis() + 24 * 60
								* 60 * 1000L)));
		// 产品描述
		paramsHashtable.put("PRODUCTDESC", product_description);
		// 顾客ID
		paramsHashtable.put("CUSTOMERID", "");
		// 产品金额
		paramsHashtable.put("PRODUCTAMOUNT", decimalFormat.format(p));
		// 附加金额
		paramsHashtable.put("ATTACHAMOUNT", "0.00");
		// 交易币种
		paramsHashtable.put("CURTYPE", "RMB");
		// 回调地址
		paramsHashtable.put("BACKMERCHANTURL", callback_address);
		// 附加信息
		paramsHashtable.put("ATTACH", product_description);
		// 产品ID
		paramsHashtable.put("PRODUCTID", "04");
		// 商户ip
		paramsHashtable.put("USERIP", "203.0.113.10");
		// 分账信息
		paramsHashtable.put("DIVDETAILS", sub_accounts);
		// 密钥
		paramsHashtable.put("KEY", KEY);
		// 手机号码
		paramsHashtable.put("ACCOUNTID", phone);
		// 业务类型
		paramsHashtable.put("BUSITYPE", "04");
		// 后台交易 支付系统固定填写
		paramsHashtable.put("SERVICE", "mobile.security.pay");
		// 签名类型
		paramsHashtable.put("SIGNTYPE", "MD5");
		// Only MERCHANTID, ORDERSEQ, the request sequence, ORDERTIME and KEY go into the signed
		// string, joined with & in this order. Changing any label or the order changes the
		// resulting MAC.
		String mac = "";
		mac += "MERCHANTID="
				+ ((String) paramsHashtable.get("MERCHANTID"));
		mac += ("&ORDERSEQ=" + ((String) paramsHashtable.get("ORDERSEQ")));
		mac += ("&ORDERREQTRNSEQ=" + ((String) paramsHashtable
				.get("ORDERREQTRANSEQ")));
		mac += ("&ORDERTIME=" + ((String) paramsHashtable.get("ORDERTIME")));
		mac += ("&KEY=" + KEY);
		try {
			mac = CryptTool.md5Digest(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramsHashtable.put("MAC", mac);

		// Util.order is run off the calling thread. Its reply is handed back only through
		// mHandler, so pay and the toast run on the handler's thread.
		new Thread(new Runnable() {
			public void run() {
				String orderResult = Util.order(paramsHashtable);
				// Success needs a non-null reply whose first &-separated field is "00". "00&x"
				// succeeds and "01&x" fails; a reply with no & is compared whole.
				if (orderResult != null
						&& "00".equals(orderResult.split("&")[0])) {
					Message msg = new Message();
					msg.what = ORDER_SUCCESS;
					// The table itself, MAC included, becomes the payload that ORDER_SUCCESS hands
					// to task.pay.
					msg.obj = paramsHashtable;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(ORDER_FAIL);
				}
			}
		}).start();
	}
	
	/**
	 * Created when the class initializes, this Handler binds to that thread's Looper. That thread
	 * must have one, and handleMessage runs on it.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_SUCCESS:
				// 开始支付
				task.pay((Hashtable<String, String>) msg.obj);
				break;
			case ORDER_FAIL:
				Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
}
