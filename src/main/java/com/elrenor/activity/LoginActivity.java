/*
 * A phone-number sign-in screen that offers a password or SMS-code login on one panel and
 * registration on another, each panel with its own phone, password and code fields. onClick routes
 * taps to the panel switchers, getcode, login and regist. mType records the active panel and
 * decides which fields emptyPhone, emptyCode, emptyPassword and getcode read. A successful sign-in
 * caches phone and token in CacheUtil, sends the channel ID through HttpUtil.updateChannel, sets
 * RESULT_OK and finishes. An accepted registration is followed at once by a password login with
 * the same phone and password.
 */
package com.elrenor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.h5plus.plugins.CommonPlugin;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.MatcherUtil;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TimeRunnable;
import com.elrenor.util.UIUtil;
import com.elrenor.util.UserUtil;
import com.elrenor.widget.CustomDialog;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button wired in onCreate, and onClick passes each
 * tap to the BaseActivity version before dispatching it.
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Only these two values are ever assigned to mType. Every branch that tests mType treats
	 * anything other than TYPE_LOGIN as the registration panel.
	 */
	public static final int TYPE_LOGIN = 1; // 登录
	public static final int TYPE_REGIST = 2; // 注册

	TextView tv_login; // 登录按钮
	TextView tv_regist; // 注册按钮
	CheckBox cb_codelogin; // 验证码登录开关

	/**
	 * Fields ending in 1 belong to the login panel (ll_login) and those ending in 2 to the
	 * registration panel (ll_regist).
	 */
	EditText et_phone1, et_phone2; // 手机号
	EditText et_password1, et_password2; // 密码
	EditText et_code1, et_code2; // 验证码
	CheckBox cb_showpassword1, cb_showpassword2; // 显示密码开关
	TextView tv_getcode1, tv_getcode2; // 获取验证码
	/**
	 * Inside the login panel, cb_codelogin's listener shows one of these two and hides the other.
	 */
	LinearLayout ll_password1, ll_code1;

	LinearLayout ll_login, ll_regist;
	Button bt_login, bt_regist;

	ImageView iv_clear1, iv_clear2;
	
	/**
	 * Set while a verification-code request is pending, so repeated taps send no second request.
	 * Both response callbacks clear it.
	 */
	boolean isGettingVerifyCode = false;

	/**
	 * Chooses which field set the validation helpers and getcode read. Only setTypeLogin and
	 * setTypeReg change it.
	 */
	private int mType = TYPE_LOGIN; // 当前登录类型
	/**
	 * Filled from the launching intent's "canback" extra when the back key is pressed.
	 */
	Boolean canback=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById lookups below can find any of these
		// views.
		setContentView(R.layout.activity_login);
		tv_login = (TextView) findViewById(R.id.login_tv_login);
		tv_regist = (TextView) findViewById(R.id.login_tv_regist);
		cb_codelogin = (CheckBox) findViewById(R.id.login_cb_code);
		et_phone1 = (EditText) findViewById(R.id.login_et_phone1);
		et_password1 = (EditText) findViewById(R.id.login_et_password1);
		et_code1 = (EditText) findViewById(R.id.login_et_code1);
		et_phone2 = (EditText) findViewById(R.id.login_et_phone2);
		et_password2 = (EditText) findViewById(R.id.login_et_password2);
		et_code2 = (EditText) findViewById(R.id.login_et_code2);
		cb_showpassword1 = (CheckBox) findViewById(R.id.login_cb_showpassword1);
		cb_showpassword2 = (CheckBox) findViewById(R.id.login_cb_showpassword2);
		tv_getcode1 = (TextView) findViewById(R.id.login_tv_getcode1);
		tv_getcode2 = (TextView) findViewById(R.id.login_tv_getcode2);
		ll_password1 = (LinearLayout) findViewById(R.id.login_ll_password1);
		ll_code1 = (LinearLayout) findViewById(R.id.login_ll_code1);
		ll_login = (LinearLayout)findViewById(R.id.login_ll_login);
		ll_regist = (LinearLayout)findViewById(R.id.login_ll_regist);
		bt_login = (Button) findViewById(R.id.login_bt_login);
		bt_regist = (Button) findViewById(R.id.login_bt_regist);
		iv_clear1 = (ImageView) findViewById(R.id.login_iv_clear1);
		iv_clear2 = (ImageView) findViewById(R.id.login_iv_clear2);
		
		// Taps on these views arrive in this activity's onClick, which dispatches them by view ID.
		tv_getcode1.setOnClickListener(this);
		tv_getcode2.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
		iv_clear1.setOnClickListener(this);
		iv_clear2.setOnClickListener(this);
		findViewById(R.id.login_tv_getpassword).setOnClickListener(this);
		findViewById(R.id.login_tv_readed).setOnClickListener(this);

		// The clear icon shows only while the phone field holds text. afterTextChanged also fires
		// for setText, so the icon follows panel switches and the clear button too.
		et_phone1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					iv_clear1.setVisibility(View.INVISIBLE);
				} else {
					iv_clear1.setVisibility(View.VISIBLE);
				}
			}
		});
		// The show-password toggle is hidden while the password field is empty, using the same
		// pattern as the clear icons.
		et_password1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					cb_showpassword1.setVisibility(View.INVISIBLE);
				} else {
					cb_showpassword1.setVisibility(View.VISIBLE);
				}
			}
		});
		et_password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					cb_showpassword2.setVisibility(View.INVISIBLE);
				} else {
					cb_showpassword2.setVisibility(View.VISIBLE);
				}
			}
		});
		et_phone2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					iv_clear2.setVisibility(View.INVISIBLE);
				} else {
					iv_clear2.setVisibility(View.VISIBLE);
				}
			}
		});

		// Switches the login panel between code entry and password entry. login() reads this same
		// checkbox to choose which request to send.
		cb_codelogin
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ll_code1.setVisibility(View.VISIBLE);
							ll_password1.setVisibility(View.GONE);
						} else {
							ll_code1.setVisibility(View.GONE);
							ll_password1.setVisibility(View.VISIBLE);
						}
					}
				});
		// The selection is saved before setInputType and restored after it, so the caret and any
		// selected range survive the switch between visible and masked text.
		cb_showpassword1
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int start = et_password1.getSelectionStart();
						int end = et_password1.getSelectionEnd();
						if (isChecked) {
							et_password1
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							et_password1.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						et_password1.setSelection(start, end);
					}
				});
		// Same visible/masked switch for the registration password, with the same save-and-restore
		// of the selection.
		cb_showpassword2
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						int start = et_password2.getSelectionStart();
						int end = et_password2.getSelectionEnd();
						if (isChecked) {
							et_password2
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							et_password2.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						et_password2.setSelection(start, end);
					}
				});

		tv_login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		// Only the tab highlight is set here. mType already starts as TYPE_LOGIN, which matches
		// it.
		tv_login.setSelected(true); // 左容器抬起
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Dispatches by view ID. Any ID not listed is left to the superclass call above.
		switch (v.getId()) {
		case R.id.login_iv_clear1:
			et_phone1.setText("");
			break;
		case R.id.login_tv_login:
			setTypeLogin();
			break;
		case R.id.login_tv_regist:
			setTypeReg();
			break;
		case R.id.login_tv_getcode1:
			// Per getcode's doc, type 4 requests a code for SMS login and type 1 a code for
			// registration.
			getcode(4);
			break;
		case R.id.login_bt_login:
			login();
			break;
		case R.id.login_tv_getpassword:
			startActivity(new Intent(LoginActivity.this,
					ForgetPasswordActivity.class));
			break;
		case R.id.login_iv_clear2:
			et_phone2.setText("");
			break;
		case R.id.login_tv_getcode2:
			getcode(1);
			break;
		case R.id.login_bt_regist:
			regist();
			break;
		case R.id.login_tv_readed:
			// Opens the registration rules page in WebSiteActivity, passing the address in the
			// "url" extra.
			Intent intent = new Intent(this, WebSiteActivity.class);
			intent.putExtra("url",
					"http://data2.example:8090/bestpayTicket_front/login/goRegisterRule");
			startActivity(intent);
			break;
		}

	}

	/**
	 * Carries the phone number and its selection from the registration field to the login field,
	 * so the user need not retype it. Because the same text is copied, the saved indices fit the
	 * target. For example, 11 digits with the caret at 11 give et_phone1 the same 11 digits with
	 * the caret at 11.
	 */
	private void setTypeLogin() {
		String phone = et_phone2.getText().toString();
		int selectstart = et_phone2.getSelectionStart();
		int selectend = et_phone2.getSelectionEnd();

		tv_login.setSelected(true);
		tv_login.setTextColor(getResources().getColor(
				R.color.login_bt_check));
		tv_regist.setSelected(false);
		tv_regist.setTextColor(getResources().getColor(
				R.color.login_bt_uncheck));

		ll_login.setVisibility(View.VISIBLE);
		ll_regist.setVisibility(View.GONE);

		et_phone1.setText(phone);
		et_phone1.setSelection(selectstart, selectend);

		// Set last. Later validation and getcode calls pick the et_*1 fields because of this
		// value.
		mType = TYPE_LOGIN;
	}

	/**
	 * Mirror of setTypeLogin in the other direction. It is also run by the not-registered dialog's
	 * button.
	 */
	private void setTypeReg() {
		String phone = et_phone1.getText().toString();
		int selectstart = et_phone1.getSelectionStart();
		int selectend = et_phone1.getSelectionEnd();

		tv_login.setSelected(false);
		tv_login.setTextColor(getResources().getColor(
				R.color.login_bt_uncheck));
		tv_regist.setSelected(true);
		tv_regist.setTextColor(getResources().getColor(R.color.login_bt_check));

		ll_login.setVisibility(View.GONE);
		ll_regist.setVisibility(View.VISIBLE);

		et_phone2.setText(phone);
		et_phone2.setSelection(selectstart, selectend);

		mType = TYPE_REGIST;
	}

	/**
	 * 登录
	 */
	private void login() {
		// A checked box means SMS-code login through HttpUtil.codeLogin; otherwise it is a
		// password login through UserUtil.login. Each branch validates its own fields and returns
		// before any request when a check fails, which also skips the progress dialog at the end
		// of the method.
		if (cb_codelogin.isChecked()) { // 验证码登录
			// 查空
			if (emptyPhone()) {
				return;
			}
			if (emptyCode()) {
				return;
			}
			// Device identifiers go to the server along with the phone and the code.
			String macAddress = UIUtil.getMacAddress(this);
			String imei = UIUtil.getDeviceImei(this);
			String imsi = UIUtil.getDeviceImsi(this);
			HttpUtil.codeLogin(et_phone1.getText().toString(),
					et_code1.getText().toString(), macAddress, imei, imsi,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Dismissed first, so the dialog closes on both the success and the
							// error-code paths.
							dismissInteractingProgressDialog();
							// A null body shows nothing to the user. Only result code 0 counts as
							// success; any other code shows the server's message.
							if (responseBody != null) {
								HttpResult res = HttpUtil
										.getHttpResult(responseBody);
								if (res.getCode() == 0) {
									LoginInfo logininfo = (LoginInfo) HttpUtil.getResultBean(
											res, LoginInfo.class);
									// UMeng 登录成功
									if (logininfo != null
											&& logininfo.getM() != null) {
										// The cache writes need a non-null LoginInfo with a
										// non-null M part. setLoginInfo below runs even when these
										// are null.
										MobclickAgent.onProfileSignIn(logininfo
												.getM().getPhone());
										// phone和token放cache
										CacheUtil.getInstance().putString(
												"phone",
												logininfo.getM().getPhone());
										CacheUtil.getInstance().putString(
												"token",
												logininfo.getM().getToken());
									}
									SharedPreferencesUtil.setLoginInfo(
											getApplicationContext(), logininfo);
									if (logininfo != null
											&& logininfo.getM() != null) {
										// Sends the login token and the stored channel ID using
										// HttpUtil's shared response handler.
										HttpUtil.updateChannel(logininfo.getM()
												.getToken(), SharedPreferencesUtil
												.getChannelID(LoginActivity.this),
												HttpUtil.newAsyncHttpResponseHandler);
									}
									
									// The result is set before finish so the caller receives
									// RESULT_OK. The index web view reload runs only when
									// CommonPlugin.indexWebview is set, and the script catches its
									// own errors.
									setResult(Activity.RESULT_OK);
									finish();
									if (CommonPlugin.indexWebview != null) {
										CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
									}
								} else {
									showToast(res.getMsg());
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							dismissInteractingProgressDialog();
							showToast("登录失败,请检查网络");
						}
					});
		} else { // 密码登录
			// 查空
			if (emptyPhone()) {
				return;
			}
			if (emptyPassword()) {
				return;
			}

			UserUtil.login(et_phone1.getText().toString(), et_password1
					.getText().toString(), new ResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					dismissInteractingProgressDialog();
					try {
						// TSR_RESULT "0" means success. Otherwise TSR_CODE "4022" brings up the
						// register prompt, and any other code shows TSR_MSG. A missing key throws
						// JSONException, which lands in the network-failure toast below.
						if ("0".equals(json.getString("TSR_RESULT"))) {
							JSONObject item = json.getJSONObject("item");
							String phone = item.getString("phone");
							String token = item.getString("tokenId");
							// UMeng 登录成功
							MobclickAgent.onProfileSignIn(phone);
							// phone和token放cache
							CacheUtil.getInstance().putString("phone", phone);
							CacheUtil.getInstance().putString("token", token);
							// Unlike the SMS branch, this path also caches userPass and stores the
							// token in SharedPreferences.
							CacheUtil.getInstance().putString("userPwd", item.getString("userPass"));
							SharedPreferencesUtil.setString(getApplicationContext(),"token",token);
							// Here the channel update is sent with the phone, whereas the SMS
							// branch sends the token.
							HttpUtil.updateChannel(
									phone,
									SharedPreferencesUtil
											.getChannelID(LoginActivity.this),
									HttpUtil.newAsyncHttpResponseHandler);
							setResult(Activity.RESULT_OK);
							finish();
							if (CommonPlugin.indexWebview != null) {
								CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
							}
							
							// UI work from this response callback is posted with runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									showToast("登录成功");
								}
							});
						} else if ("4022".equals(json.getString("TSR_CODE"))) {
							runOnUiThread(new Runnable() {
								public void run() {
									// 提示未注册，立即注册吗？
									CustomDialog.Builder dialog = new CustomDialog.Builder(
											LoginActivity.this);
									dialog.setTitle("提示");
									// The positive button, labelled no, has no listener. The
									// negative button, labelled yes, dismisses the dialog and
									// switches to the registration panel, which carries the typed
									// phone across.
									dialog.setPositiveTextColor(0xFFFF6E2D);
									dialog.setNegativeTextColor(getResources()
											.getColor(R.color.button_grey));
									dialog.setMessage("该账号未注册，是否立即注册？");
									dialog.setPositiveButton("否", null);
									dialog.setNegativeButton("是",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													setTypeReg();
												}
											});
									dialog.create().show();
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										// If TSR_MSG is missing, the stack trace is printed and a
										// generic retry message is shown instead.
										showToast(json.getString("TSR_MSG"));
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("操作失败，请稍后再试");
									}
								}
							});
						}
					} catch (JSONException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								showToast("登录失败,请检查网络");
							}
						});
					}
				}

				@Override
				public void onError(JSONObject json) {
					dismissInteractingProgressDialog();
					runOnUiThread(new Runnable() {
						public void run() {
							showToast("登录失败,请检查网络");
						}
					});
				}
			});
		}
		// Shown after the request call has been made, and dismissed in the response callbacks.
		// Both validation returns above exit before this line.
		showInteractingProgressDialog();
	}

	/**
	 * 获取验证码
	 * 
	 * @param type
	 *            1：注册 4：验证码登录
	 */
	private void getcode(int type) {
		// The phone check uses the panel chosen by mType, and the number sent below is read from
		// that same panel.
		if (emptyPhone()) {
			return;
		}
		// 获取验证码逻辑
		String phone;
		if (mType == TYPE_LOGIN) {
			phone = et_phone1.getText().toString();
		} else {
			phone = et_phone2.getText().toString();
		}

		showInteractingProgressDialog();
		// The flag is set before the request and reset in both onSuccess and onFailure, so a tap
		// during a pending request sends nothing.
		if (isGettingVerifyCode==false) {
			isGettingVerifyCode=true;
			HttpUtil.getVerificationCode(phone, type,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							isGettingVerifyCode=false;
							dismissInteractingProgressDialog();
							if (responseBody != null) {
								HttpResult res = HttpUtil
										.getHttpResult(responseBody);
								// On success, the current panel's get-code label is made
								// unclickable and grey. TimeRunnable is then started on a new
								// thread with this activity and that label.
								if (res.getCode() == 0) {
									TextView tv;
									if (mType == TYPE_LOGIN) {
										tv = tv_getcode1;
									} else {
										tv = tv_getcode2;
									}
									tv.setClickable(false);
									tv.setTextColor(getResources().getColor(
											R.color.gray));
									new Thread(new TimeRunnable(
											LoginActivity.this, tv)).start();
								} else {
									showToast(res.getMsg());
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							isGettingVerifyCode=false;
							dismissInteractingProgressDialog();
							showToast("获取验证码失败");
						}
					});
		}
		
	}

	/**
	 * 注册
	 */
	private void regist() {
		// 查空
		if (emptyPhone()) {
			return;
		}
		// Checks run in the order phone, code, password. The first one that fails shows its toast
		// and stops registration.
		if (emptyCode()) {
			return;
		}
		if (emptyPassword()) {
			return;
		}
		// 注册逻辑
		String macAddress = UIUtil.getMacAddress(this);
		String imei = UIUtil.getDeviceImei(this);
		String imsi = UIUtil.getDeviceImsi(this);
		// Registration sends the registration panel's phone, code and password, plus the device
		// identifiers.
		UserUtil.register(et_phone2.getText().toString(), et_code2.getText()
				.toString(), et_password2.getText().toString(), macAddress,
				imei, imsi, new ResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {
						dismissInteractingProgressDialog();
						try {
							// On TSR_RESULT "0", the same phone and password are used for an
							// immediate password login. Its success path caches the phone and
							// token as login() does, but it does not cache userPass or reload the
							// index web view.
							if ("0".equals(json.getString("TSR_RESULT"))) {
								UserUtil.login(
										et_phone2.getText().toString(),
										et_password2.getText().toString(),
										new ResponseHandler() {

											@Override
											public void onSuccess(
													JSONObject json) {
												dismissInteractingProgressDialog();
												try {
													if ("0".equals(json
															.getString("TSR_RESULT"))) {
														JSONObject item = json
																.getJSONObject("item");
														String phone = item
																.getString("phone");
														String token = item
																.getString("tokenId");
														// UMeng 登录成功
														MobclickAgent
																.onProfileSignIn(phone);
														// phone和token放cache
														CacheUtil
																.getInstance()
																.putString(
																		"phone",
																		phone);
														CacheUtil
																.getInstance()
																.putString(
																		"token",
																		token);
														SharedPreferencesUtil
																.setString(
																		getApplicationContext(),
																		"token",
																		token);
														HttpUtil.updateChannel(
																phone,
																SharedPreferencesUtil
																		.getChannelID(LoginActivity.this),
																HttpUtil.newAsyncHttpResponseHandler);

														// RESULT_OK returns to the caller directly from the
														// registration flow.
														setResult(Activity.RESULT_OK);
														finish();
														showToast("登录成功");
													} else {
														showToast(json.getString("TSR_MSG"));
													}
												} catch (JSONException e) {
													runOnUiThread(new Runnable() {
														public void run() {
															showToast("登录失败,请检查网络");
														}
													});
												}
											}

											@Override
											public void onError(
													JSONObject json) {
												dismissInteractingProgressDialog();
												runOnUiThread(new Runnable() {
													public void run() {
														showToast("登录失败,请检查网络");
													}
												});
											}
										});
							} else {
								// Registration was refused: TSR_MSG is shown, or a generic message
								// if that key is missing.
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											showToast(json
													.getString("TSR_MSG"));
										} catch (JSONException e) {
											showToast("操作失败，请稍后再试");
										}
									}
								});
							}
						} catch (JSONException e) {
							showToast("登录失败,请检查网络");
						}
					}

					@Override
					public void onError(JSONObject json) {
						dismissInteractingProgressDialog();
						showToast("登录失败,请检查网络");
					}
				});
	}

	/**
	 * 手机号查空
	 * 
	 * @return true: 为空或格式不正确 false:有效
	 */
	private boolean emptyPhone() {
		// Returns false only for a non-empty number that MatcherUtil.isPhone accepts. An empty
		// field and a malformed number each show their own toast and return true.
		if (mType == TYPE_LOGIN) {
			if (!TextUtils.isEmpty(et_phone1.getText().toString())) {
				if (!MatcherUtil.isPhone(et_phone1.getText().toString())) {
					showToast("请输入正确的手机号");
				} else {
					return false;
				}
			} else {
				showToast("请输入手机号");
			}
		} else {
			if (!TextUtils.isEmpty(et_phone2.getText().toString())) {
				if (!MatcherUtil.isPhone(et_phone2.getText().toString())) {
					showToast("请输入正确的手机号");
				} else {
					return false;
				}
			} else {
				showToast("请输入手机号");
			}
		}
		return true;
	}

	/**
	 * 验证码查空
	 * 
	 * @return true:为空 false:不为空
	 */
	private boolean emptyCode() {
		// Only emptiness is checked here; any non-empty code passes.
		if (mType == TYPE_LOGIN) {
			if (!TextUtils.isEmpty(et_code1.getText().toString())) {
				return false;
			} else {
				showToast("请输入验证码");
			}
		} else {
			if (!TextUtils.isEmpty(et_code2.getText().toString())) {
				return false;
			} else {
				showToast("请输入验证码");
			}
		}
		return true;
	}

	/**
	 * 密码查空
	 * 
	 * @return true:为空或不足6位 false:有效
	 */
	private boolean emptyPassword() {
		// Length rule: "12345" (5 characters) shows the length toast and returns true, while
		// "123456" passes. The kind of characters is not checked here.
		if (mType == TYPE_LOGIN) {
			if (!TextUtils.isEmpty(et_password1.getText().toString())) {
				if (et_password1.getText().toString().length() < 6) {
					showToast("请输入6位以上数字或字母密码");
				} else {
					return false;
				}
			} else {
				showToast("请输入密码");
			}
		} else {
			if (!TextUtils.isEmpty(et_password2.getText().toString())) {
				if (et_password2.getText().toString().length() < 6) {
					showToast("请输入6位以上数字或字母密码");
				} else {
					return false;
				}
			} else {
				showToast("请输入密码");
			}
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, if the starting intent carried any extras, canback is read from them
		// (false when the key is absent) and MainActivity is started. The key event then still
		// goes to the superclass.
		Intent it=getIntent( );
		Bundle bundle=it.getExtras( );
		if(bundle!=null && keyCode == KeyEvent.KEYCODE_BACK){
		
		canback=bundle.getBoolean("canback");
		Intent it1=new Intent(this,MainActivity.class);
		startActivity(it1);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Defers entirely to the superclass, since no listeners or threads are released here.
		super.onDestroy();
	}

}
