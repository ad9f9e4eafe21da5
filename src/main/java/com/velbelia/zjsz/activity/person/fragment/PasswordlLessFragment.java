/*
 * Builds a login screen that takes a phone number and a one-time verification code. Tapping the
 * code label checks the phone, disables the label and requests a code with type 2. It then starts
 * a Timer that posts one message per second to a Handler, which counts the label down and restores
 * it at zero. The timer field is shared by the auth-code callback, the Handler and onDestroyView.
 * Login sends the stored token, the phone, an empty password and the typed code. The login
 * callback mirrors the password screen: on success it saves the user and token and finishes the
 * host.
 */
package com.velbelia.zjsz.activity.person.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordlLessFragment extends Fragment {

	private Button mLogin;
	private String phone;
	private Api mApi;
	private String password;
	private String code;
	/**
	 * Holds the Timer of the latest code request; it is replaced on each request and is null until
	 * the first one.
	 */
	private Timer timer;
	private String mToken;
	private int LOGIN_PAGE = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = View.inflate(getActivity(), R.layout.layout_person_passwordless_login, null);
		final Toast toast = ToastUtil.showToast(this.getActivity(), "");
		final EditText user = (EditText) view
				.findViewById(R.id.user_login_acc_et);
		final EditText pwd = (EditText) view
				.findViewById(R.id.user_login_pwd_et);
		// This view is both the button that requests a code and the label that shows the
		// countdown.
		final TextView time = (TextView) view.findViewById(R.id.code_time);
		mLogin = (Button) view.findViewById(R.id.user_login_btn);

		mApi = new Api();
		mApi.setOnAuthCodeListener(new OnDataListener<Boolean>() {

			@Override
			public void onError(ErrorCode error) {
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
				// Every error, including codes other than the three above, stops the countdown and
				// re-enables the label with the retry text.
				timer.cancel();
				time.setText("重新获取");
				time.setEnabled(true);
			}

			@Override
			public void onData(boolean b, Boolean data, int code, String err) {
				// On success the label stays disabled and the countdown keeps running.
				if (b && data == true) {
					time.setEnabled(false);
				} else if (code == 4) {
					toast.setText("手机号格式错误");
					toast.show();
				} else if (code == 8) {
					toast.setText(err);
					toast.show();
					timer.cancel();
					time.setText("获取验证码");
					time.setEnabled(true);

				} else {
					toast.setText(err);
					toast.show();
					timer.cancel();
					time.setText("重新获取");
					time.setEnabled(true);
				}

			}
		});
		// Countdown shown on the code button; msg.what is the seconds left
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Example: the task starts with i = 60 and posts 60 after one second, then 59 and
				// so on, so the label reads 60 down to 1; the message with what 0 arrives after 61
				// seconds and resets the label.
				if (msg.what > 0) {
					time.setText(Integer.toString(msg.what));
				} else {
					timer.cancel();
					time.setText("重新获取");
					time.setEnabled(true);

				}
			};
		};
		view.findViewById(R.id.code_time).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The phone is trimmed here, so a phone of only spaces cannot request a
						// code, although the login check below does not trim it.
						if (user.getText().toString() == null
								|| user.getText().toString().trim().equals("")) {
							toast.setText("手机号不能为空");
							toast.show();
						} else {
							// Disabling the label before the request keeps repeated taps from
							// starting a second request and timer.
							time.setEnabled(false);
							mApi.getAuthCode(user.getText().toString(), 2);
							timer = new Timer();
							// TimerTask runs on the Timer's own thread, so it only posts messages;
							// the handler updates the label on the thread that created it.
							timer.schedule(new TimerTask() {
								// The counter lives in each task instance, so every new request
								// restarts at 60.
								int i = 60;

								@Override
								public void run() {
									Message msg = new Message();
									msg.what = i--;
									handler.sendMessage(msg);
								}
							}, 1000, 1000);
						}
					}
				});
		
		final String tokenInfo = FileUtils.getPrivatePath(this.getActivity(),
				"tokenInfo.json");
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

		mApi.setOnLoginByUser(new OnDataListener<UserInfo>() {
			@Override
			public void onData(boolean b, UserInfo loginer, int status,
					String err) {
				// Returns early once the fragment has no host activity, since the success branch
				// calls getActivity() to save files and finish.
				if (getActivity() == null) {
					return;
				}
				if (b && loginer != null) {
					mLogin.setEnabled(true);
					CommonData.getInstance().setLoginer(loginer);
					String userstr = FileUtils.getPrivatePath(
							getActivity(), "userInfo.json");
					AsyncFileAccessor.write(userstr, loginer);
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
				// The password is always empty here, and the code is sent as typed, without
				// hashing.
				password = "";
				code = pwd.getText().toString();
				// The phone is not trimmed here, so a phone of only spaces passes this check.
				if (phone == null || phone.equals("")) {
					toast.setText("手机号不能为空");
					toast.show();
				} else {
					if (code == null || code.trim().equals("")) {
						toast.setText("验证码不能为空");
						toast.show();
					} else {
						// Both methods of the login listener re-enable the button, whatever the
						// result.
						mLogin.setEnabled(false);
						mApi.loginByUser(mToken, phone, password, code);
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
						// Started for a result with LOGIN_PAGE, so a finished registration can
						// close this host in onActivityResult.
						startActivityForResult(intent, LOGIN_PAGE);

					}
				});
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops further ticks from a countdown still running when the view goes away;
		// the timer is null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the register screen closes the host; a cancel returns to this
		// form.
		if (requestCode == LOGIN_PAGE && resultCode == getActivity().RESULT_OK) {
			getActivity().finish();
		}
	}

}
