/*
 * Fetches one note for the logged-in user, looked up by phone number, and shows its receive time,
 * ticket value and activation code. The loading panel is hidden only when a note arrives; an empty
 * result, a failure or an error hides just the spinner and leaves the panel with a message.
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
import com.velbelia.zjsz.activity.person.bean.Note;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class MyInfoActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info);
		
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		final TextView getTime = (TextView)findViewById(R.id.get_time);
		final TextView getPrice = (TextView)findViewById(R.id.get_price);
		final TextView getText = (TextView)findViewById(R.id.get_text);
		
		
		final LinearLayout linear_loading = (LinearLayout)findViewById(R.id.linear_loading);
		final ProgressBar progress_pro = (ProgressBar)findViewById(R.id.progress_pro);
		final TextView text_pro = (TextView)findViewById(R.id.text_pro);
		PersonApi api = new PersonApi();
		api.setOnGetNoteListener(new OnDataListener<Note>() {

			@Override
			public void onData(boolean isSuccess, Note note, int count, String reason) {
				if(isSuccess){
					// A successful call with no note hides the spinner and clears the panel text,
					// so the panel shows no message.
					if(note!=null){
						linear_loading.setVisibility(View.GONE);
						getTime.setText("领取时间："+note.getTime);
						getPrice.setText("可激活价值："+note.getPrice+"元的景点门票");
						getText.setText("景点门票激活码："+note.noteInfo+"，请移步同程网客户端选择心仪景点吧！");
					}else{
						progress_pro.setVisibility(View.GONE);
						text_pro.setText("");
					}
				}else{
					progress_pro.setVisibility(View.GONE);
					text_pro.setText("获取数据失败");
				}
			}
			
			@Override
			public void onError(ErrorCode code) {
				progress_pro.setVisibility(View.GONE);
				text_pro.setText("获取数据失败");
				// Only these three codes give a toast; any other code leaves just the panel text.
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
		// This request is keyed by the user's phone number, not by the login token as on the gold
		// screen.
		api.getNote(CommonData.getInstance().getLoginer().tel);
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
