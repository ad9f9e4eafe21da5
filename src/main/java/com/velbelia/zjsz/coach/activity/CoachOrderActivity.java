/*
 * Lets the user fill in a coach-ticket order and pay for it. onCreate reads the chosen Coach from
 * the launching intent, shows its route, time, number and fare, and keeps a passengers list that
 * backs the WaybillAdapter list. Passengers are added through PassengerChooseActivity, which opens
 * only when the user is logged in, and removed through the adapter's delete callback; both paths
 * recompute the total. The pay button sends the order through CoachApi and stays disabled until
 * the listener answers. A successful order opens BestPayActivity, and when that screen returns
 * RESULT_OK this activity passes RESULT_OK on and closes.
 */
package com.velbelia.zjsz.coach.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.bestpay.activity.BestPayActivity;
import com.velbelia.zjsz.coach.adapter.WaybillAdapter;
import com.velbelia.zjsz.coach.api.CoachApi;
import com.velbelia.zjsz.coach.bean.Coach;
import com.velbelia.zjsz.coach.bean.CoachOrder;
import com.velbelia.zjsz.coach.bean.Passenger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：汽车订单填写界面
 */
public class CoachOrderActivity extends Activity{
	
	private WaybillAdapter mAdapter;//旅客适配器
	private Dialog mDialog;//弹出对话框
	private TextView  mTitle ;//对话框标题
	private TextView mHint;//弹框提示语
	private List<Passenger> passengers;//已选旅客信息
	private TextView orderPrice;//订单价格
	private LinearLayout linearPay;//去支付组件
	private Coach mCoach;//订单数据
	private CoachApi api;//汽车票接口数据
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coach_order_pay);
		
		// One toast is made up front and reused by every message below, so a new text replaces the
		// one on screen instead of stacking another toast.
		final Toast toast=ToastUtil.showToast(CoachOrderActivity.this, "");//提示组件
		//返回按钮
		findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// The caller must supply a bundle extra named "bundle" holding a Serializable Coach under
		// "coach"; every value shown on this screen comes from it.
		mCoach=(Coach) bundle.getSerializable("coach");//得到站点信息
		final String formTime=getIntent().getStringExtra("startTime");
		final String endCity=getIntent().getStringExtra("endCity");
		//头部高度自适应
		RelativeLayout headView= (RelativeLayout) findViewById(R.id.layout_title);
		DensityUtil.headHeight(CoachOrderActivity.this, headView);
		
		linearPay=(LinearLayout)findViewById(R.id.linear_pay);
		
		TextView site = (TextView) findViewById(R.id.text_form_to_site); // 出发站-到达站
		TextView startTime = (TextView) findViewById(R.id.text_start_time);//出发时间
		TextView coachNo=(TextView)findViewById(R.id.text_coach_no);//班次号
		TextView votePrice=(TextView)findViewById(R.id.text_coach_privce);//票价
		orderPrice=(TextView)findViewById(R.id.text_order_price);//订单价格
		
		site.setText(mCoach.formSite+"-"+mCoach.bus_arrivestation);
		startTime.setText(mCoach.startTime);
		coachNo.setText(mCoach.coach_no);
		votePrice.setText("￥"+mCoach.votePrice);
		// Until passengers are chosen, the order total shows a single fare; it is replaced by
		// count times fare once the list changes.
		orderPrice.setText("￥"+mCoach.votePrice);

		//预定须知
		findViewById(R.id.layout_notice).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CoachOrderActivity.this,BuyTicketNoticeActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 填写旅客信息
		 */
		//自定义弹框
		mDialog = new Dialog(CoachOrderActivity.this, R.style.CustomDialog);
		mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle=(TextView)mDialog.findViewById(R.id.text_title);
		mHint=(TextView)mDialog.findViewById(R.id.text_hint);
		mTitle.setText("温馨提示");
		mHint.setText("您还未登录，请先登录！");
		findViewById(R.id.layout_pasenger).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonData.getInstance().isLogined()){//已登录
					Intent intent=new Intent(CoachOrderActivity.this,PassengerChooseActivity.class);
					// Request code 100 is matched in onActivityResult, where the returned
					// passenger JSON replaces the whole list.
					startActivityForResult(intent,100);
				}else{ //未登录
					mDialog.show();
					// The dialog's cancel button leads to LoginActivity, while its ok button only
					// closes the dialog; both listeners are set again each time the dialog is
					// shown, which replaces the earlier ones.
					mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(CoachOrderActivity.this,LoginActivity.class);
							startActivity(intent);
							mDialog.cancel();
						}

					});
					mDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.cancel();
						}
					});
				}
			}
		});
		
		//加载乘客listview
		ListView passengerList=(ListView)findViewById(R.id.passenger_list);
		passengers=new ArrayList<Passenger>();
		//listview适配器
		mAdapter=new WaybillAdapter(getApplicationContext(), passengers);
		passengerList.setAdapter(mAdapter);
		
		mAdapter.setOnDeletePassengerListener(new WaybillAdapter.DeletePassengerListener() {
			
			@Override
			public void onClick(Passenger passenger) {
				passengers.remove(passenger);
				// The total is the passenger count times the fare parsed as an integer: two
				// passengers left at a fare of 45 give ¥90. votePrice must hold a whole number for
				// this to parse.
				orderPrice.setText("￥"+ String.valueOf(passengers.size()*Integer.valueOf(mCoach.votePrice)));
				mAdapter.notifyDataSetChanged();
			}
		});
		api=new CoachApi();
		api.setOnBuyCoachListener(new OnDataListener<CoachOrder>() {
			
			@Override
			public void onError(ErrorCode code) {
				// Re-enabling the pay button on every error lets the user retry; error codes other
				// than the three checked here show no message.
				linearPay.setEnabled(true);
				if(code.equals(ErrorCode.DataError)){
					toast.setText("数据错误");
					toast.show();
				}else if(code.equals(ErrorCode.NetworkError)){
					toast.setText("网络错误");
					toast.show();
				}else if(code.equals(ErrorCode.ServerError)){
					toast.setText("服务器错误");
					toast.show();
				}
			}
			
			@Override
			public void onData(boolean isSuccess, CoachOrder data, int errorCode,
					String errorReason) {
				if(isSuccess&&data!=null){//下单成功
					Intent intent=new Intent(CoachOrderActivity.this, BestPayActivity.class);
					intent.putExtra("orderId",data.orderId);
					intent.putExtra("localId", data.localId);
					intent.putExtra("orderPrice", data.votePrice);
					intent.putExtra("orderInfo", data.beginSite+"-"+data.endCity);
					intent.putExtra("orderTime", data.startDate+" "+data.startTime);
					intent.putExtra("alipayInfo", data.alipayInfo);
					intent.putExtra("discountInfo", "翼支付购票五折优惠，最高返利20元!");
					// Request code 10001 marks the payment screen, and its RESULT_OK is handled in
					// onActivityResult.
					startActivityForResult(intent,10001);
					linearPay.setEnabled(true);
				}else{//下单失败
					// For error code 8 the server's own reason is shown; any other failure gets a
					// generic message.
					if(errorCode==8){
						toast.setText(errorReason);
						toast.show();
					}else{
						toast.setText("生成订单失败");
						toast.show();
					}
					linearPay.setEnabled(true);
				}
				
			}
		});
		
		//去支付
		findViewById(R.id.linear_pay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(passengers==null||passengers.size()==0){
					toast.setText("请添加乘客信息");
					toast.show();
				}else{
					// Disabling the button keeps repeated taps from sending duplicate orders while
					// the request is pending; both listener callbacks turn it back on. Passengers
					// and the coach travel as JSON strings along with the logged-in user's phone.
					linearPay.setEnabled(false);
					api.buyCoachs(CommonData.getInstance().getLoginer().tel, formTime, endCity, JsonParser.parseString(passengers), JsonParser.parseString(mCoach), "");
				}
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the chooser or the payment
		// screen, leaves the order and the list as they were.
		if(resultCode==RESULT_OK){
			if(requestCode==10001){//支付完成
				Intent intent=new Intent();
				setResult(RESULT_OK,intent);
				CoachOrderActivity.this.finish();
			}else if(requestCode==100){//选择乘客返回
				String passenger=data.getStringExtra("passengers");
				// Clearing before addAll keeps the same list object the adapter holds, so
				// notifyDataSetChanged shows the new selection; the chooser's result replaces the
				// list rather than appending to it, so choosing three people at a fare of 45 shows
				// ¥135.
				passengers.clear();
				passengers.addAll(JsonParser.parseList(passenger, Passenger.class));
				orderPrice.setText("￥"+String.valueOf(passengers.size()* Integer.valueOf(mCoach.votePrice)));
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing and session tracking are reported to MobclickAgent under the activity's
		// class name, paired with the matching calls in onPause.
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
