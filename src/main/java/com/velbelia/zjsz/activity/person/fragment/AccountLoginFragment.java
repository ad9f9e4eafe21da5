/*
 * Builds a login screen that takes a phone number and a password. onCreateView inflates the layout
 * and starts an asynchronous read of the stored token into mToken. It then registers a login
 * callback on a new Api before wiring the buttons. A login click checks both fields, disables the
 * button and sends the phone with an MD5 digest of the password. On success the callback stores
 * the user in CommonData, writes the user and its token to private files, and finishes the host
 * with RESULT_OK; a register screen that returns RESULT_OK also closes the host.
 */
package com.velbelia.zjsz.activity.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.ForgetPasswordActivity;
import com.velbelia.zjsz.activity.person.RegisterActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.MD5;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

/**
 *
 * 根据手机号和密码进行的登录
 */

public class AccountLoginFragment extends Fragment {

	private Button mLogin;
	private String phone;
	private String password;
	private String code;
	private Api mApi;
	private String mToken;
	/**
	 * Request code that links the register launch to the check in onActivityResult.
	 */
	private int LOGIN_PAGE = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(),
				R.layout.layout_preson_account_login, null);
		// One toast object is reused for every message here: each message calls setText and then
		// show on this same instance.
		final Toast toast = ToastUtil.showToast(this.getActivity(), "");
		final EditText user = (EditText) view
				.findViewById(R.id.user_login_acc_et);
		final EditText pwd = (EditText) view
				.findViewById(R.id.user_login_pwd_et);
		mLogin = (Button) view.findViewById(R.id.user_login_btn);
		final String tokenInfo = FileUtils.getPrivatePath(this.getActivity(),
				"tokenInfo.json");
		// The read reports back asynchronously, so mToken stays null until onData runs; a failed
		// read leaves it unchanged.
		AsyncFileAccessor.read(tokenInfo, String.class, false,
				new OnDataListener<String>() {

					@Override
					public void onError(ErrorCode error) {

					}

					@Override
					public void onData(boolean isSuccess, String data, int errorCode,
							String errorReason) {
						mToken = data;
					}
				});
		mApi = new Api();

		mApi.setOnLoginByUser(new OnDataListener<UserInfo>() {
			@Override
			public void onData(boolean b, UserInfo loginer, int status,
					String err) {
				// Success needs both the flag and a non-null user; a true flag with a null user
				// falls to the else branch and shows err.
				if (b && loginer != null) {
					mLogin.setEnabled(true);
					CommonData.getInstance().setLoginer(loginer);
					String userstr = FileUtils.getPrivatePath(
							getActivity(), "userInfo.json");
					AsyncFileAccessor.write(userstr, loginer);
					// The token goes back into the same file read at creation, so a later instance
					// of this screen passes it to loginByUser.
					AsyncFileAccessor.write(tokenInfo, loginer.token);
					getActivity().setResult(getActivity().RESULT_OK);
					getActivity().finish();
				} else {
					mLogin.setEnabled(true);
					toast.setText(err);
					toast.show();
				}

			}

			@Override
			public void onError(ErrorCode error) {
				mLogin.setEnabled(true);
				// Error codes other than these three re-enable the button but show no message.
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

		mLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = user.getText().toString();
				password = pwd.getText().toString();
				// The code is always empty on this screen, while the password-less screen sends an
				// empty password and a code instead.
				code = "";
				// The phone is not trimmed, so a phone of only spaces passes, while a password of
				// only spaces is rejected below.
				if (phone == null || phone.equals("")) {
					toast.setText("手机号不能为空");
					toast.show();
				} else {
					if (password == null || password.trim().equals("")) {
						toast.setText("密码不能为空");
						toast.show();
					} else {
						// Both callback methods re-enable the button on every outcome, so only one
						// request is in flight per click.
						mLogin.setEnabled(false);
						// The digest is taken over the password's bytes in the platform default
						// charset; the plain password is not sent.
						mApi.loginByUser(mToken, phone, MD5.md5(password.getBytes()), code);
					}
				}

			}
		});

		view.findViewById(R.id.forget_password).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(),
								ForgetPasswordActivity.class);
						startActivity(intent);
					}
				});

		view.findViewById(R.id.free_register).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								RegisterActivity.class);
						startActivityForResult(intent, LOGIN_PAGE);

					}
				});
		return view;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A register screen that is cancelled returns here and leaves the login form open.
		if (requestCode == LOGIN_PAGE && resultCode == getActivity().RESULT_OK) {
			getActivity().finish();
		}
	}
}
