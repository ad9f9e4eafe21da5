/*
 * Builds the settings screen: on creation it reads the saved login info and token, fills in the
 * version and update labels, and wires the push toggle, logout, cache-clear and update entries. It
 * then requests the server menu list and appends a row for each returned menu. Turning push on or
 * off changes the push service locally, then reports the new state through pushSetting, which
 * writes the returned value back into the saved login info. Clicks on the update row, the
 * cache-clear label and the generated menu rows all go through the single onClick, chosen by view
 * id; menu rows fall through to its last branch and read their MenuHolder tag.
 */
package com.elrenor.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.elrenor.MyApplication;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Menu;
import com.elrenor.bean.MenuHolder;
import com.elrenor.bean.SystemMenuParent;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.h5plus.plugins.CommonPlugin;
import com.elrenor.util.ContentUtil;
import com.elrenor.util.DataCleanManager;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UIUtil;
import com.elrenor.widget.CustomDialog;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

public class SystemSettingActivity extends BaseActivity {

	Button bt_logout;
	TitleBar title;
	CheckBox ck_message;
	LinearLayout setting_ll_getmessage;
	TextView tv_clear;
	TextView tv_version;
	private TextView setting_tv_update;
	private View setting_ll_update;
	/**
	 * Filled only by the menu request's success callback; setMenuList loops over it, so it must
	 * not run before that response has arrived.
	 */
	List<Menu> menus;
	/**
	 * Cached login record, read for the update label, the push box and the update dialog;
	 * pushSetting reloads it if it was null when the screen opened.
	 */
	private LoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// May be null; every later use checks for that.
		loginInfo = SharedPreferencesUtil.getLoginInfo(MainActivity.instance);

		title = (TitleBar) findViewById(R.id.systemsetting_title);
		bt_logout = (Button) findViewById(R.id.systemsetting_bt_logout);
		tv_clear = (TextView) findViewById(R.id.systemsetting_tv_clear);
		tv_version = (TextView) findViewById(R.id.systemsetting_version);
		tv_version.setText(String.format(getResources().getString(R.string.version_name), UIUtil.getVersionName(this)));

		setting_tv_update = (TextView) findViewById(R.id.setting_tv_update);
		// The label shows that a new version exists when the login info offers either an optional
		// or a forced update; with no login info it falls back to the up-to-date text.
		if (loginInfo != null) {
			if (loginInfo.selectAbleUpdate() || loginInfo.forceUpdate()) {
				setting_tv_update.setText(R.string.find_new_version);
			} else {
				setting_tv_update.setText(R.string.current_new_version);
			}
		} else {
			setting_tv_update.setText(R.string.current_new_version);
		}
		setting_ll_update = findViewById(R.id.setting_ll_update);
		setting_ll_update.setOnClickListener(this);

		setting_ll_getmessage = (LinearLayout) findViewById(R.id.setting_ll_getmessage);
		ck_message = (CheckBox) findViewById(R.id.setting_cb_getmessage);
		// No saved token means no signed-in user, so logout is hidden and the push box keeps its
		// layout default instead of the server-side push flag.
		if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(this))) {
			bt_logout.setVisibility(View.GONE);
		} else {
			ck_message.setChecked(loginInfo != null ? loginInfo.getM().pushOpen() : false);
		}
		// The listener is attached after the initial setChecked above, so restoring the saved
		// state does not send a push request.
		ck_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String token = SharedPreferencesUtil.getToken(getApplicationContext());
					// Resuming push and re-registering the channel happen only when a token
					// exists, but pushSetting below is called in either case.
					if (token != null) {
						PushManager.resumeWork(getApplicationContext());
						HttpUtil.updateChannel(token, "", HttpUtil.newAsyncHttpResponseHandler);
					}
				} else {
					// 停止推送
					PushManager.stopWork(getApplicationContext());
					SharedPreferencesUtil.setChannelID(getApplicationContext(), "");
				}
				// Sends 1 for on and 0 for off; for example, unchecking the box sends 0.
				pushSetting(isChecked ? 1 : 0);

			}
		});
		tv_clear.setOnClickListener(this);
		title.setParentActivity(this);
		bt_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CustomDialog.Builder dialog = new CustomDialog.Builder(SystemSettingActivity.this);
				dialog.setTitle("提示");
				dialog.setPositiveTextColor(0xFFFF6E2D);
				dialog.setNegativeTextColor(getResources().getColor(R.color.button_grey));
				dialog.setMessage("确认退出当前账号么？");
				dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The channel update reads the token before setToken clears it, so the
						// server still receives the old token; the phone and token entries in
						// CacheUtil are then nulled as well.
						dialog.dismiss();
						ContentUtil.showWaiting();
						MobclickAgent.onProfileSignOff();
						PushManager.stopWork(SystemSettingActivity.this);
						HttpUtil.updateChannel(SharedPreferencesUtil.getToken(SystemSettingActivity.this), "",
								HttpUtil.newAsyncHttpResponseHandler);
						SharedPreferencesUtil.setToken(SystemSettingActivity.this, null);
						CacheUtil.getInstance().putString("phone", null);
						CacheUtil.getInstance().putString("token", null);
						SystemSettingActivity.this.finish();
						ContentUtil.hideWaiting();
						// 刷新当前页面以反映退出登录状态
						if(CommonPlugin.indexWebview !=null) CommonPlugin.indexWebview.executeScript("try{plus.webview.getTopWebview().reload();}catch(e){}");
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.create().show();
			}
		});
		// Both callbacks dismiss the progress dialog that is shown at the end of onCreate.
		HttpUtil.list(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissInteractingProgressDialog();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					// A code of 0 means success; any other code shows the server message. A null
					// body leaves the menu list unset and adds no rows.
					if (result.getCode() == 0) {
						SystemMenuParent systemMenuParent = (SystemMenuParent) HttpUtil.getResultBean(result, SystemMenuParent.class);
						menus = systemMenuParent.getGetMenuSystemList();
						setMenuList();
					} else {
						showToast(result.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissInteractingProgressDialog();
			}
		});
		showInteractingProgressDialog();
		setCacheSize();
	}

	/**
	 * Shows the size of the external cache directory in the clear label; if measuring throws, the
	 * previous text stays.
	 */
	private void setCacheSize() {
		try {
			tv_clear.setText("清除缓存(" + DataCleanManager.getCacheSize(getExternalCacheDir()) + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void setMenuList() {
		LinearLayout ll_menus = (LinearLayout) findViewById(R.id.systemsetting_ll_menus);
		for (Menu menu : menus) {
			if (menu.getMenuName().equals("ios_config")) {
				continue;
			}
			// 配置项：由服务端控制系统更新菜单的显示与隐藏
			if (menu.getMenuName().equals("android_config")) {
				String desc = menu.getMenuDesc();
				if (!TextUtils.isEmpty(desc)) {
					// Only the exact descriptions showMenuSysUpdate and hideMenuSysUpdate change
					// anything, and the choice is also stored in application cache data under
					// showSysUpdateMenu; any other description leaves the row as it was.
					if (desc.equals("showMenuSysUpdate")) {
						MyApplication.getInstance().setCacheData("showSysUpdateMenu", true);
						findViewById(R.id.setting_ll_update).setVisibility(View.VISIBLE);
						findViewById(R.id.setting_ll_update_seperator).setVisibility(View.VISIBLE);
					} else if (desc.equals("hideMenuSysUpdate")) {
						MyApplication.getInstance().setCacheData("showSysUpdateMenu", false);
						findViewById(R.id.setting_ll_update).setVisibility(View.GONE);
						findViewById(R.id.setting_ll_update_seperator).setVisibility(View.GONE);
					}
				}
				continue;
			}
			// Each row is inflated without a parent and tagged with a MenuHolder that carries its
			// url and title, so that onClick can open it in WebSiteActivity.
			View menuv = LayoutInflater.from(this).inflate(R.layout.adapter_myinfo_menu4, null);
			View hline = LayoutInflater.from(this).inflate(R.layout.hline, null);
			MenuHolder menuHolder = new MenuHolder();
			menuHolder.title = (TextView) menuv.findViewById(R.id.myinfo_menu4_title);
			menuHolder.content = (TextView) menuv.findViewById(R.id.myinfo_menu4_content);
			menuHolder.title.setText(menu.getMenuName());
			menuHolder.content.setVisibility(View.GONE);
			menuHolder.linkurl = menu.getUrl();
			menuHolder.titlename = menu.getMenuName();
			menuv.setTag(menuHolder);
			menuv.setOnClickListener(this);
			ll_menus.addView(menuv);
			ll_menus.addView(hline);
		}

	}

	/**
	 * Sends the push flag with the current token. On a 0 result the response data becomes the
	 * login info's last-update-by value, and the login info is saved back to preferences.
	 */
	private void pushSetting(final int pushStatus) {

		showInteractingProgressDialog();
		String token = SharedPreferencesUtil.getToken(MainActivity.instance);
		HttpUtil.pushSetting(token, pushStatus, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissInteractingProgressDialog();
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.getCode() == 0) {
						// Reloads the saved record in case it was absent when the screen opened,
						// so the value can still be stored.
						if (loginInfo == null)
							loginInfo = SharedPreferencesUtil.getLoginInfo(MainActivity.instance);
						if (loginInfo != null) {
							// The data must print as a plain integer such as "3"; anything else
							// makes parseInt throw NumberFormatException.
							loginInfo.getM().setLastUpdateBy(Integer.parseInt(String.valueOf(result.getData())));
							SharedPreferencesUtil.setLoginInfo(MainActivity.instance, loginInfo);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissInteractingProgressDialog();
			}
		});

	}

	@SuppressLint("RtlHardcoded")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.systemsetting_bt_logout) {

		} else if (v.getId() == R.id.systemsetting_tv_clear) {
			// After clearing application data, the size is measured again so the label shows the
			// new cache size.
			DataCleanManager.cleanApplicationData(SystemSettingActivity.this, null);
			ContentUtil.showToast("清除缓存成功");
			setCacheSize();
		} else if (v.getId() == R.id.setting_ll_update) {
			// The dialog appears only when an optional or forced update is flagged; otherwise
			// tapping the row does nothing.
			if (loginInfo != null && (loginInfo.selectAbleUpdate() || loginInfo.forceUpdate())) {
				CustomDialog.Builder dialog = new CustomDialog.Builder(SystemSettingActivity.this);
				dialog.setGrivity(Gravity.LEFT);
				String updateMsg = loginInfo.getUpdateMsg();
				if (updateMsg == null) {
					updateMsg = "";
				} else {
					// Spaces are removed and each literal CR becomes a line break, so "1.fix
					// CR2.new" is shown as "1.fix" and "2.new" on separate lines.
					updateMsg = updateMsg.replaceAll(" ", "").replaceAll("CR", "\r\n");
				}
				dialog.setMessage(updateMsg);
				dialog.setTitle("提示");
				// The positive button is labelled 取消 and only closes the dialog, while the
				// negative button 更新 opens the download link.
				dialog.setPositiveButton("取消", null);
				dialog.setNegativeTextColor(getResources().getColor(R.color.black));
				dialog.setPositiveTextColor(getResources().getColor(R.color.color_common_orange));
				dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						// Opens the link of the first version-list entry with ACTION_VIEW.
						Uri content_url = Uri.parse(loginInfo.getVersionList().get(0).getVersionLink());
						intent.setData(content_url);
						startActivity(intent);
					}
				});
				dialog.create().show();
			}
		} else {
			// Any view not matched above is treated as a generated menu row, whose tag is a
			// MenuHolder.
			MenuHolder holder = (MenuHolder) v.getTag();
			Intent intent = new Intent(this, WebSiteActivity.class);
			intent.putExtra("url", holder.linkurl);
			intent.putExtra("title", holder.titlename);
			startActivity(intent);
		}
	}
}
