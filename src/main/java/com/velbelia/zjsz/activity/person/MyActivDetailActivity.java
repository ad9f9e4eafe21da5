/*
 * Shows the details of one registered activity. It reads the activity id and registration phone
 * passed by the list screen and requests the record through PersonApi.getActivInfo. The returned
 * fields are written into the layout's text views. Failures replace the loading indicator with an
 * error text and a toast.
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
import com.velbelia.zjsz.activity.person.bean.ApplyActiv;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 我的活动详情
 */
public class MyActivDetailActivity extends Activity {
	/**
	 * Replaced in onCreate by the Intent extras the list screen puts under "id" and "joinphone".
	 */
	private String mId = "";
	private String joinphone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_activ_detail);
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_person_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyActivDetailActivity.this.finish();
			}
		});
		
		mId = this.getIntent().getStringExtra("id");
		joinphone = this.getIntent().getStringExtra("joinphone");
		// A request is sent when at least one of the two values is non-empty; otherwise the layout
		// stays in its initial loading state.
		if(!mId.equals("")||!joinphone.equals("")){
			final LinearLayout linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
			final ProgressBar progress_pro = (ProgressBar) findViewById(R.id.progress_pro);
			final TextView text_pro = (TextView) findViewById(R.id.text_pro);
			final TextView activ_name = (TextView) findViewById(R.id.activ_name);
			final TextView merchant_name = (TextView) findViewById(R.id.merchant_name);
			final TextView apply_time = (TextView) findViewById(R.id.apply_time);
			final TextView activ_time = (TextView) findViewById(R.id.activ_time);
			final TextView apply_address = (TextView) findViewById(R.id.apply_address);
			final TextView apply_isfree = (TextView) findViewById(R.id.apply_isfree);
			final TextView apply_name = (TextView) findViewById(R.id.apply_name);
			final TextView apply_tel = (TextView) findViewById(R.id.apply_tel);
			PersonApi api = new PersonApi();
			// The listener is registered before getActivInfo is called so the response has a
			// handler.
			api.setOnGetActivInfoListener(new OnDataListener<ApplyActiv>() {
				
				@Override
				public void onData(boolean ok, ApplyActiv data, int rcode,
						String rstring) {
					// The views are filled only when the call succeeded and returned a record;
					// otherwise the server's message is shown.
					if(ok&&data!=null){
						linear_loading.setVisibility(View.GONE);
						activ_name.setText(data.esname);
						merchant_name.setText(data.comname);
						apply_time.setText(data.applyTime);
						// Only the start time is shown for the activity time.
						activ_time.setText(data.beginTime);
						apply_address.setText(data.esAdress);
						// isfree holds the fee as text: "0" shows as free, any other value is
						// shown with the currency unit, so "20" becomes "20元".
						if(data.isfree.equals("0")){
							apply_isfree.setText("免费");
						}else {
							apply_isfree.setText(data.isfree+"元");
						}
						apply_name.setText(data.applyName);
						apply_tel.setText(data.applyTel);
					}else {
						progress_pro.setVisibility(View.GONE);
						text_pro.setText("获取数据失败");
						toast.setText(rstring);
						toast.show();
					}
				}
				
				@Override
				public void onError(ErrorCode error) {
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
					// Error codes other than these three update the status text without a toast.
					if (error.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (error.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (error.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});
			api.getActivInfo(mId, joinphone);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause, so analytics counts this
		// screen's time in front.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
