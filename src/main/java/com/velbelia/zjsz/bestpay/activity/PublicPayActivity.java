/*
 * Shows an order looked up by the "orderId" intent extra, lets the user pick one of three payment
 * options and starts the payment. onCreate asks OtherApi for the order, and its listener stores
 * the price, split-account data, product text and callback, success and failure addresses in
 * fields that the pay button reads later. The first option calls ZJSZBestPayPlugin directly; the
 * other two pass a "</>"-separated string built by getPayData to BestPayWebView. onActivityResult
 * uses win_address to navigate on a non-cancelled result, and a 15-minute timer closes the screen
 * unless onDestroy removes it first.
 */
package com.velbelia.zjsz.bestpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtaria.bestpaydemo.ZJSZBestPayPlugin;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.GoActivity;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.bestpay.bean.PublicOrder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicPayActivity extends Activity {

	/**
	 * Points to the most recently created instance; it is set in onCreate and never cleared in
	 * this class.
	 */
	public static PublicPayActivity instance = null;

	private String orderName = "";
	private String orderId = "";
	private String orderPrice = "";
	private String sub_accounts = "";
	private String product_description = "";
	private String callback_address = "";
	private String win_address = "";
	private String fail_address = "";
	/**
	 * Holds the string last built by getPayData; it stays empty until that method runs with type
	 * "2" or "0".
	 */
	private String payData = "";

	private TextView textName, textPrice;
	private TextView bestpayInfo, bestpaywebInfo, alipayInfo;
	private CheckBox bestpayBox, bestpaywebBox, alipayBox;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_publicpay_page);
		// Published before any view lookup, so it is set even when the order id is missing.
		instance = this;
		// One shared toast is reused by every message below, so a new message replaces the old
		// text instead of stacking toasts.
		final Toast toast = ToastUtil.showToast(this, "");

		findViewById(R.id.text_menuback).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 获取intent传递的订单ID，查询订单信息
		orderId = getIntent().getStringExtra("orderId");
		// Views and listeners are wired only for a non-empty order id; otherwise the screen stays
		// up showing the failure toast.
		if (orderId != null && !orderId.equals("")) {
			RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
			DensityUtil.headHeight(this, headView);

			textName = (TextView) findViewById(R.id.order_name);
			textPrice = (TextView) findViewById(R.id.order_price);
			bestpayInfo = (TextView) findViewById(R.id.bestpay_discount_info);
			bestpaywebInfo = (TextView) findViewById(R.id.bestpay_web_discount_info);
			alipayInfo = (TextView) findViewById(R.id.alipay_discount_info);
			bestpayBox = (CheckBox) findViewById(R.id.checkbox_bestpay);
			bestpaywebBox = (CheckBox) findViewById(R.id.checkbox_bestpay_web);
			alipayBox = (CheckBox) findViewById(R.id.checkbox_alipay);

			OtherApi api = new OtherApi();
			api.setOnGetPublicOrderListener(new OnDataListener<PublicOrder>() {
				@Override
				public void onData(boolean success, PublicOrder data,
						int errorcode, String reason) {
					
					// A failed response, or a success with null data, falls to the error branch
					// below.
					if (success && data!=null) {
						String name = data.order_model_name.replaceAll("#", "");
						textName.setText(name);
						textPrice.setText("￥" + data.order_price);
						Log.i("-------- 订单金额---------", data.order_price);
						orderPrice = data.order_price;
						sub_accounts = data.sub_accounts;
						Log.i("--------分账信息;---------", data.sub_accounts);
						product_description = name;
						callback_address = data.callback_address;
						win_address = data.win_address;
						Log.i("--------data.win_address;---------",
								data.win_address);
						fail_address = data.fail_address;

						// Expects "first&second". For example "10% off&null" gives two parts: the
						// first text is shown in red under bestpayInfo, and the "null" second part
						// leaves alipayInfo untouched. Any count other than two parts changes
						// neither view, and bestpaywebInfo is never filled.
						String[] privilege = data.advertisement_info
								.split("\\&");
						if (privilege.length == 2 && !privilege[0].equals("null")) {
							bestpayInfo.setText(privilege[0]);
							bestpayInfo.setTextColor(Color.parseColor("#FF0000"));
						}
						if (privilege.length == 2 && !privilege[1].equals("null")) {
							alipayInfo.setText(privilege[1]);
							alipayInfo.setTextColor(Color.parseColor("#FF0000"));
						}
					} else {
						// Error code 8 shows the server's own reason text; every other failure
						// code gets the generic message.
						if (errorcode == 8) {
							toast.setText(reason);
							toast.show();
						} else {
							toast.setText("获取订单失败");
							toast.show();
						}
					}
				}

				@Override
				public void onError(ErrorCode errorCode) {
					// Error codes other than these three show nothing.
					if (errorCode.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (errorCode.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (errorCode.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			// The call is made after the listener is registered, so a fast reply is still
			// delivered.
			api.getPublicOrder(orderId, CommonData.getInstance()
					.getChannelNum());

			// 下载翼支付客户端
			findViewById(R.id.bestpay_download).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// When the package is found it only says so; otherwise it opens the
							// download page in a browser.
							if (isAppInstalled("com.chinatelecom.bestpayclient")) {
								ToastUtil.showToast(PublicPayActivity.this,
										"您已安装了翼支付！").show();
							} else {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri
										.parse("http://m.galtaria.com.cn");
								intent.setData(content_url);
								PublicPayActivity.this.startActivity(intent);
							}
						}
					});

			// This listener and the five that follow make the three boxes act like a radio group:
			// a click on a box or on its row checks that box and clears the other two.
			bestpayBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bestpayBox.setChecked(true);
					alipayBox.setChecked(false);
					bestpaywebBox.setChecked(false);
				}
			});

			bestpaywebBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bestpaywebBox.setChecked(true);
					bestpayBox.setChecked(false);
					alipayBox.setChecked(false);
				}
			});

			alipayBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alipayBox.setChecked(true);
					bestpayBox.setChecked(false);
					bestpaywebBox.setChecked(false);
				}
			});

			findViewById(R.id.layout_bestpay).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							bestpayBox.setChecked(true);
							alipayBox.setChecked(false);
							bestpaywebBox.setChecked(false);
						}
					});

			findViewById(R.id.layout_bestpay_web).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							bestpaywebBox.setChecked(true);
							alipayBox.setChecked(false);
							bestpayBox.setChecked(false);
						}
					});
			findViewById(R.id.layout_alipay).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							alipayBox.setChecked(true);
							bestpayBox.setChecked(false);
							bestpaywebBox.setChecked(false);
						}
					});

			// 立即支付
			findViewById(R.id.pay_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// orderPrice is filled only by a successful order reply, so this
							// blocks payment until the order has loaded.
							if (orderPrice == null || orderPrice.equals("")) {
								toast.setText("获取订单失败");
								toast.show();
								return;
							}
							// The three checks are independent ifs, so every box that is checked
							// starts its own flow.
							if (bestpayBox.isChecked()) {
								ZJSZBestPayPlugin.bestPay(
										PublicPayActivity.this, orderId,
										orderPrice, sub_accounts,
										callback_address, product_description,
										"");
							}
							// getPayData is called again for each check here, and each call makes
							// a fresh serial and timestamp.
							if (bestpaywebBox.isChecked()) {
								if (getPayData("2") != null
										&& !getPayData("2").equals("")) {
									Intent intent = new Intent(
											PublicPayActivity.this,
											BestPayWebView.class);
									intent.putExtra("payData", getPayData("2"));
									startActivity(intent);
								} else {
									toast.setText("获取数据失败");
									toast.show();
								}
							}

							if (alipayBox.isChecked()) {
								if (getPayData("0") != null
										&& !getPayData("0").equals("")) {
									Intent intent = new Intent(
											PublicPayActivity.this,
											BestPayWebView.class);
									intent.putExtra("payData", getPayData("0"));
									startActivity(intent);
								} else {
									toast.setText("获取数据失败");
									toast.show();
								}
							}
						}
					});

			// 设置15分钟的有效期限
			timeHandler.postDelayed(timeRunnable, 15 * 60 * 1000);

		} else {
			toast.setText("获取数据失败");
			toast.show();
		}

	}

	/**
	 * Builds the web payment string from the loaded order fields. payType "2" and "0" differ only
	 * in one flag field ("0" or "1") and the trailing channel tag; any other type returns whatever
	 * payData already holds.
	 */
	private String getPayData(String payType) {
		// Math.random() is in [0, 1), so this gives a six-digit number from 100000 to 999999; for
		// example 0.5 gives 5.5 * 100000 = 550000.
		int serial = (int) ((Math.random() * 9 + 1) * 100000);
		// orderPrice must parse as a number. The "0.00" format pads or rounds it to two decimals,
		// so "12.5" becomes "12.50".
		float p = Float.valueOf(orderPrice);
		DecimalFormat df = new DecimalFormat("0.00");
		SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		String orderTime = simple.format(date);
		// The merchant id, order id, timestamp, formatted amount and key are joined here and then
		// hashed by BestPayMD5 to make the signature at the end of payData.
		String orginalcode = "MERCHANTID=YOUR_MERCHANT_ID"
				+ "&ORDERSEQ=" + orderId + "&ORDERDATE=" + orderTime
				+ "&ORDERAMOUNT=" + df.format(p) + "&KEY="
				+ "YOUR_MERCHANT_KEY";

		try {
			// If hashing throws, orginalcode keeps the plain joined text.
			orginalcode = BestPayMD5.md5Digest(orginalcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (payType.equals("2")) {
			// The order id appears twice: once as is, and once with the random serial appended as
			// a unique sequence value.
			payData = "YOUR_MERCHANT_ID" + "</>"
					+ "YOUR_MERCHANT_ACCOUNT" + "</>" + orderId
					+ "</>" + orderId + serial + "</>" + orderTime + "</>"
					+ df.format(p) + "</>" + df.format(p) + "</>" + "0.00"
					+ "</>RMB</>1</>"
					+ "http://shop.example/assets/page/depot/paysuc.html" + "</>"
					+ callback_address + "</>" + "0" + "</>"
					+ "0001" + "</>"
					+ "10" + "</>"
					+ product_description + "</>" + sub_accounts + "</>"
					+ "EPAYACC" + "</>" + orginalcode;
		} else if (payType.equals("0")) {
			payData = "YOUR_MERCHANT_ID" + "</>"
					+ "YOUR_MERCHANT_ACCOUNT" + "</>" + orderId
					+ "</>" + orderId + serial + "</>" + orderTime + "</>"
					+ df.format(p) + "</>" + df.format(p) + "</>" + "0.00"
					+ "</>RMB</>1</>"
					+ "http://shop.example/assets/page/depot/paysuc.html" + "</>"
					+ callback_address + "</>" + "1" + "</>"
					+ "0001" + "</>"
					+ "10" + "</>"
					+ product_description + "</>" + sub_accounts + "</>"
					+ "ALIPAY" + "</>" + orginalcode;
		}

		return payData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gives resMsg an empty string when no intent comes back, so the later equals call and the
		// log call get a non-null value.
		String resMsg = data != null ? data.getStringExtra("result") : "";
		if (requestCode == 1000) {
			if (data != null) {
				try {
					// Any result text other than the cancel message is treated as success,
					// including an empty one.
					if (!resMsg.equals("取消支付")) {

						Log.i("--------win_address---------", win_address);
						// win_address must be "a&b&c". For example "x&y&z" calls
						// GoActivity.activityInfo(this, "x", "y", "z") and finishes this screen,
						// while a middle part of "null" or a count other than three stays here
						// without any message.
						String[] parameter = win_address.split("\\&");
						if (parameter.length == 3 && !parameter[1].equals("null")) {
							Log.i("parameter", parameter[0] + parameter[1]
									+ parameter[2]);

							GoActivity.activityInfo(this, parameter[0],
									parameter[1], parameter[2]);
							finish();
						}
					} else {
						Toast.makeText(this, resMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
			}

			Log.d("=======翼支付－支付======", resMsg);
		} else {
			// Results for any other request code are only shown as a toast and logged.
			Toast.makeText(this, "结果为：" + resMsg, Toast.LENGTH_SHORT).show();
			Log.d("=======翼支付－支付======", resMsg);
		}

	}

	/**
	 * onCreate posts timeRunnable with a 15 * 60 * 1000 = 900000 ms delay, so the order screen
	 * closes itself after 15 minutes.
	 */
	Handler timeHandler = new Handler();
	Runnable timeRunnable = new Runnable() {
		public void run() {
			Log.d("订单有效时间计时:", "成功执行了！");
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Removes the pending timer so finish is not called on an activity that has already been
		// destroyed.
		timeHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
	 * the only path that returns false.
	 */
	private boolean isAppInstalled(String uri) {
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

}
