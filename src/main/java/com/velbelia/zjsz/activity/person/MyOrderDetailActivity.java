/*
 * Shows the details of one order whose id comes from the intent extra "id". When that id is null
 * or empty no request is made and the layout stays as inflated, with its loading panel still
 * shown. Otherwise a PersonApi request fills the text fields; a failure hides the spinner, writes
 * a message into the loading panel and shows a toast.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.api.PersonApi;
import com.velbelia.zjsz.activity.person.bean.Order;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MyOrderDetailActivity extends Activity{

	/**
	 * Order id read from the launching intent; it stays empty when the intent carries none.
	 */
	private String mId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_detail);
		
		final Toast toast = ToastUtil.showToast(this, "");
		
		findViewById(R.id.text_person_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mId = getIntent().getStringExtra("id");
		// Both null and empty ids are skipped, so getOrderInfo is only called with a non-empty id.
		if(mId != null && !mId.equals("")){
			
			final LinearLayout linear_loading = (LinearLayout)findViewById(R.id.linear_loading);
			final ProgressBar progress_pro = (ProgressBar)findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView)findViewById(R.id.text_pro);
			
			final TextView hotel_name = (TextView) findViewById(R.id.hotel_name);
			final TextView order_time = (TextView) findViewById(R.id.order_time);
			final TextView repast_time = (TextView) findViewById(R.id.repast_time);
			final TextView hotel_address = (TextView) findViewById(R.id.hotel_address);
			final TextView order_name = (TextView) findViewById(R.id.order_name);
			final TextView order_tel = (TextView) findViewById(R.id.order_tel);
			final TextView person_number = (TextView) findViewById(R.id.person_number);
			
			PersonApi api = new PersonApi();
			api.setOnGetOrderInfoListener(new OnDataListener<Order>() {
				@Override
				public void onData(boolean isSuccess, Order order, int count, String reason) {
					// A successful call that returns no order is handled the same way as a failed
					// one.
					if(isSuccess && order!=null){
						linear_loading.setVisibility(View.GONE);
						hotel_name.setText(order.orderName);
						order_time.setText(order.orderTime);
						repast_time.setText(order.repastTime);
						hotel_address.setText(order.address);
						order_name.setText(order.userName);
						order_tel.setText(order.tel);
						// The party size is shown with a suffix, so 4 becomes "4人".
						person_number.setText(order.number + "人");
					}else{
						progress_pro.setVisibility(View.GONE);
						text_pro.setText("获取数据失败");
						// On a failed result the server's reason text is shown as the toast.
						toast.setText(reason);
						toast.show();
					}
				}
	
				@Override
				public void onError(ErrorCode code) {
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
					// Only these three codes give a toast; any other code shows just the panel
					// text.
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			api.getOrderInfo(mId);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        // Analytics page tracking, started here and ended in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
}
