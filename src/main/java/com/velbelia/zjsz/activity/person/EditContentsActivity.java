/*
 * Edits one text field of the logged-in user's profile. The intent supplies an optional title
 * ("name"), optional starting text ("contents"), and an int "tag" that selects which setUserInfo
 * argument the edited text replaces. Every other argument is copied from the current CommonData
 * user. A successful reply updates CommonData and userInfo.json, then closes the screen with
 * RESULT_OK.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

public class EditContentsActivity extends Activity {
	private Api api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_contents);
		final Toast toast = ToastUtil.showToast(this, "");
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题
		String name = getIntent().getStringExtra("name");
		TextView title = (TextView) findViewById(R.id.text_title);
		// The title keeps the layout's default when the extra is missing or empty.
		if (name != null && name.length() != 0) {
			title.setText(name);
		}

		final EditText edit = (EditText) findViewById(R.id.compile_edit);
		// 修改内容
		if (getIntent().getStringExtra("contents") != null) {
			String contents = getIntent().getStringExtra("contents");
			if (contents != null && contents.length() != 0) {
				edit.setText(contents);
			}
		}

		api = new Api();
		// The path is resolved once here and reused inside the listener.
		final String userstr = FileUtils.getPrivatePath(
				EditContentsActivity.this, "userInfo.json");
		api.setOnSetUserInfoListener(new OnDataListener<UserInfo>() {
			@Override
			public void onData(boolean isSuccess, UserInfo data, int errorCode,
					String errorReason) {
				// A success flag with null data counts as failure and shows errorReason.
				if (isSuccess && data != null) {
					CommonData.getInstance().setLoginer(data);
					AsyncFileAccessor.write(userstr,data);
					toast.setText("更改成功");
					toast.show();
					setResult(RESULT_OK);
					finish();
				} else {
					toast.setText(errorReason);
					toast.show();
				}

			}

			@Override
			public void onError(ErrorCode code) {
				// Any other error code shows no message.
				if (code == ErrorCode.NetworkError) {
					toast.setText("网络错误");
					toast.show();
				} else if (code == ErrorCode.ServerError) {
					toast.setText("服务器错误");
					toast.show();
				} else if (code == ErrorCode.DataError) {
					toast.setText("数据错误");
					toast.show();
				}
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfo user = CommonData.getInstance().getLoginer();
				// Whitespace-only text is rejected here, before any tag-specific check.
				if (edit.getText().toString() == null
						|| edit.getText().toString().trim().equals("")) {
					toast.setText("请输入内容！");
					toast.show();
				} else {
					int tag = getIntent().getExtras().getInt("tag");
					// The tag selects the slot: 1 replaces the fourth argument, 2 the third, 3 the
					// sixth and 4 the eighth. Any other value sends nothing.
					switch (tag) {
					case 1:
						// The limit counts the characters of the untrimmed text, so 17 characters
						// including leading spaces are rejected. The break leaves the switch
						// without sending anything.
						if(edit.getText().toString().length()>16){
							toast.setText("用户名过长");
							toast.show();
							break;
						}
						// The user is read at click time, so the other arguments come from the
						// most recently stored user.
						api.setUserInfo(user.token, user.tel, user.email,
								edit.getText().toString(),
								user.userface,user.adress,
								user.code,user.card,user.alias);
						break;
					case 2:
						api.setUserInfo(user.token, user.tel,
								edit.getText().toString(),
								user.truename,//name
								user.userface,user.adress,user.code,user.card,user.alias);
						break;
					case 3:
						api.setUserInfo(user.token,
								user.tel,
								user.email,
								user.truename,//name
								user.userface,edit.getText().toString(),user.code,user.card,user.alias);
						break;
					case 4:
						api.setUserInfo(user.token,
								user.tel,
								user.email,
								user.truename,//name
								user.userface,
								user.adress,
								user.code,
								edit.getText().toString(),
								user.alias);
						break;
					}
				}
			}
		});

	}

}
