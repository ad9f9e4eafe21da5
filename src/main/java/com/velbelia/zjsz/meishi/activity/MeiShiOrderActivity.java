package com.velbelia.zjsz.meishi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.meishi.api.MeiShiApi;

/**
 * 餐厅预订：到店时间、人数、联系人、电话（已登录用户），extra "id" 为餐厅编号
 */
public class MeiShiOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meishi_order);
		final Toast toast = ToastUtil.showToast(this, "");
		final String id = getIntent().getStringExtra("id");
		final UserInfo loginer = CommonData.getInstance().getLoginer();
		final EditText time = (EditText) findViewById(R.id.edit_order_time);
		final EditText count = (EditText) findViewById(R.id.edit_order_count);
		final EditText name = (EditText) findViewById(R.id.edit_order_name);
		final EditText phone = (EditText) findViewById(R.id.edit_order_phone);
		if (loginer != null) {
			name.setText(loginer.truename);
			phone.setText(loginer.tel);
		}
		findViewById(R.id.text_menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final MeiShiApi api = new MeiShiApi();
		api.setOnOrderCateListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode, String errorReason) {
				if (isSuccess && data != null && data) {
					toast.setText("预订成功");
					toast.show();
					finish();
				} else {
					toast.setText(isSuccess ? "预订失败" : errorReason);
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode errorCode) {
				toast.setText(errorCode.equals(ErrorCode.NetworkError) ? "网络错误" : "预订失败");
				toast.show();
			}
		});
		findViewById(R.id.btn_order_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginer == null) {
					toast.setText("请先登录");
					toast.show();
					return;
				}
				String[] values = { time.getText().toString().trim(), count.getText().toString().trim(),
						name.getText().toString().trim(), phone.getText().toString().trim() };
				for (String value : values) {
					if (value.length() == 0) {
						toast.setText("请填写完整的预订信息");
						toast.show();
						return;
					}
				}
				api.orderCate(id, loginer.token, values[0], values[1], values[2], values[3]);
			}
		});
	}
}
