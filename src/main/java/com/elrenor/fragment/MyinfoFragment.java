/*
 * Shows the member center screen: an avatar and phone number (or a login prompt), an optional
 * message icon with an unread count, and three groups of menu entries built from member info
 * fetched from the server. getMemberInfo requests that info with the stored token, saves it and
 * passes it to setData, which rebuilds the views. Requests start at creation, on each resume when
 * online with a token, and on a retry tap in the offline layout. The isSettingData flag allows
 * only one request at a time. onClick routes taps by token state and by the MenuHolder tag that
 * setData attaches to each menu entry.
 */
package com.elrenor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenor.activity.LoginActivity;
import com.elrenor.activity.MainActivity;
import com.elrenor.activity.MyinfoActivity;
import com.elrenor.activity.SystemSettingActivity;
import com.elrenor.activity.WebSiteActivity;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Menu;
import com.elrenor.bean.MenuHolder;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.ImageLoaderUtil;
import com.elrenor.util.RoundImageView;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.widget.CustomDialog;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的模块
 * 
 */
@SuppressLint("ResourceAsColor")
public class MyinfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Menus from the last setData call; null when that call got no login info.
	 */
	List<Menu> loginMenus;

	RoundImageView head;

	TextView tv_mobile, tv_msgnum;

	private ImageView login_phone;

	View main, msgRegion;

	/**
	 * Last successful server result, also written to shared preferences before it is rendered.
	 */
	LoginInfo loginInfo;

	/**
	 * Cached token; onResume overwrites it from preferences, and getMemberInfo fills it only when
	 * it is empty.
	 */
	String mToken;

	/**
	 * Request code for menu web pages; the profile screen opened from the header uses 1003
	 * instead.
	 */
	private static final int WEBSITE_REQUEST_CODE = 10;

	public static boolean needUpdateInfo = false;

	private LinearLayout myinfor;
	/**
	 * True while a member-info request is pending; both response callbacks reset it, so later
	 * calls are skipped only until the current one answers.
	 */
	boolean isSettingData = false;
	private View normalView;
	private View withoutNetwork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMemberInfo();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; it must be detached from its old
		// parent, because Android rejects adding a view that already has one.
		if (main != null) {
			ViewGroup parent = (ViewGroup) main.getParent();
			if (parent != null) {
				parent.removeView(main);
			}
		} else {
			// Inflated without a root, so the container's layout params are not applied here.
			main = inflater.inflate(R.layout.fragment_myinfo, null);
		}
		return main;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		head = (RoundImageView) main.findViewById(R.id.myinfo_head);
		tv_mobile = (TextView) main.findViewById(R.id.myinfo_mobile);
		tv_msgnum = (TextView) main.findViewById(R.id.myinfo_tv_msg);
		login_phone = (ImageView) main.findViewById(R.id.login_phone);
		myinfor = (LinearLayout) main.findViewById(R.id.myinfor);

		head.setOnClickListener(this);
		tv_mobile.setOnClickListener(this);
		main.findViewById(R.id.myinfo_ll_setting).setOnClickListener(this);

		msgRegion = main.findViewById(R.id.myinfo_title_fl_msg);
		// Hidden until setData finds a type-1 menu.
		msgRegion.setVisibility(View.INVISIBLE);
		// Default avatar shown until member info arrives.
		ImageLoaderUtil.loadImg("drawable://" + R.drawable.head, head);
		normalView = main.findViewById(R.id.ll_normal);
		withoutNetwork = main.findViewById(R.id.ll_without_network);
		withoutNetwork.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also switches between the normal and offline layouts; a fetch is made only when a token
		// is stored.
		if (networkEnable()) {
			mToken = SharedPreferencesUtil.getToken(getActivity());
			if (mToken != null)
				getMemberInfo();
		}
	}

	private boolean networkEnable(){
		boolean networkEnable = false;
		// A network type of -1 is treated as offline.
		if (FunctionUtil.getNetworkType(getActivity()) == -1) {
			normalView.setVisibility(View.GONE);
			withoutNetwork.setVisibility(View.VISIBLE);
		} else {
			normalView.setVisibility(View.VISIBLE);
			withoutNetwork.setVisibility(View.GONE);
			networkEnable = true;
		}
		return networkEnable;
	}

	@Override
	public void onClick(View v) {
		// Retry tap in the offline layout: fetch again only if the network is back.
		if(v.getId() == R.id.ll_without_network){
			if(networkEnable()){
				getMemberInfo();
			}
			return;
		}

		// Without a token, the settings entry still opens; every other tap goes to login.
		if (TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity()))) {
			if (v.getId() != R.id.myinfo_ll_setting) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			} else {
				startActivity(new Intent(getActivity(),
						SystemSettingActivity.class));
				return;
			}
		} else {
			if (v.getId() == R.id.myinfo_ll_setting) {
				startActivity(new Intent(getActivity(),
						SystemSettingActivity.class));
				return;
			}

			// Header avatar or phone opens the profile screen with request code 1003.
			if (v.getId() == R.id.myinfo_head || v.getId() == R.id.myinfo_mobile) {
				startActivityForResult(new Intent(getActivity(),
						MyinfoActivity.class), 1003);
				return;
			}

		}
		// Any other tap is on a menu entry or the message icon, whose tag is the MenuHolder built
		// in setData.
		MenuHolder holder = (MenuHolder) v.getTag();
		// An entry with no link shows an "in development" dialog instead of opening a page.
		if (TextUtils.isEmpty(holder.linkurl)) {

			CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
			dialog.setNegativeTextColor(0XFFFF6E2D);
			dialog.setMessage("开发中, 敬请期待!");
			dialog.setPositiveButton("确认", null);
			dialog.create().show();
		} else {
			Intent intent = new Intent(getActivity(), WebSiteActivity.class);
			intent.putExtra("url", holder.linkurl);
			intent.putExtra("title", holder.titlename);
			startActivityForResult(intent, WEBSITE_REQUEST_CODE);
		}

	}

	@SuppressLint("InflateParams")
	public void setData(LoginInfo logininfo) {
		// Only checks that a non-empty token is stored, not that the server accepts it.
		boolean isTokenValid = !TextUtils.isEmpty(SharedPreferencesUtil
				.getToken(getActivity()));
		loginMenus = logininfo != null ? logininfo.getMenuMemberCenterList()
				: null;
		// The badge is updated only while the fragment is attached to an activity.
		if (getActivity() != null) {
			((MainActivity)getActivity()).setBadgeView(logininfo);
		}
		if (isTokenValid) {
			ImageLoaderUtil.loadImg(logininfo.getM().getHeadPic(), head,
					R.drawable.head);
		} else {
			ImageLoaderUtil.loadImg("drawable://" + R.drawable.head, head);
		}
		tv_mobile.setText(isTokenValid ? logininfo.getM().getPhone() : "登录/注册");
		login_phone.setVisibility(isTokenValid ? View.VISIBLE : View.GONE);
		myinfor.setBackgroundResource(isTokenValid ? R.drawable.myinfo_mobile_bg : R.drawable.myinfo_mobile_bg2);
		// 按菜单类型 1~4 分组
		List<Menu> menus1 = new ArrayList<Menu>();
		List<Menu> menus2 = new ArrayList<Menu>();
		List<Menu> menus3 = new ArrayList<Menu>();
		List<Menu> menus4 = new ArrayList<Menu>();
		if (loginMenus != null) {
			for (Menu menu : loginMenus) {
				switch (menu.getMenuType()) {
				case 1:
					menus1.add(menu);
					break;
				case 2:
					menus2.add(menu);
					break;
				case 3:
					menus3.add(menu);
					break;
				case 4:
					menus4.add(menu);
					break;
				default:
					break;
				}
			}
		}

		// 首页消息
		if (menus1.isEmpty()) {
			// Only the first type-1 menu is used, for the title icon and the unread count.
			msgRegion.setVisibility(View.INVISIBLE);
		} else {
			msgRegion.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) main.findViewById(R.id.myinfo_title_right);
			MenuHolder menuHolder_iv = new MenuHolder();
			menuHolder_iv.linkurl = menus1.get(0).getUrl();
			menuHolder_iv.titlename = menus1.get(0).getMenuName();
			iv.setTag(menuHolder_iv);
			iv.setOnClickListener(this);
			ImageLoaderUtil.loadImg(menus1.get(0).getIcon(), iv);
			initMsgInfo(logininfo);
		}

		// Width 0 with weight 1 splits a row equally; with three entries, each gets one third. The
		// same params object is reused for every type-2 and type-3 entry.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		LinearLayout ll_menu2 = (LinearLayout) main
				.findViewById(R.id.myinfo_ll_menu2);
		// A container is cleared only when new entries exist, so an empty group keeps whatever
		// children it already had.
		if (!menus2.isEmpty())
			ll_menu2.removeAllViews();
		for (Menu menu : menus2) {
			View menuv = LayoutInflater.from(MainActivity.instance).inflate(
					R.layout.adapter_myinfo_menu2, null);
			menuv.setLayoutParams(lp);
			MenuHolder menuHolder = new MenuHolder();
			menuHolder.img = (ImageView) menuv
					.findViewById(R.id.myinfo_menu2_img);
			menuHolder.title = (TextView) menuv
					.findViewById(R.id.myinfo_menu2_title);
			menuHolder.content = (TextView) menuv
					.findViewById(R.id.myinfo_menu2_content);

			menuHolder.title.setText(menu.getMenuName());
			if (menu.getOtherDesc() == null) {
				menuHolder.content.setText("--");
			}
			// The description appears only when logged in and non-null; otherwise it reads "--".
			menuHolder.content
					.setText(isTokenValid && menu.getOtherDesc() != null ? menu.getOtherDesc() : "--");
			menuHolder.linkurl = menu.getUrl();
			menuHolder.titlename = menu.getMenuName();

			menuv.setTag(menuHolder);
			menuv.setOnClickListener(this);

			ll_menu2.addView(menuv);
			ImageLoaderUtil.loadImg(menu.getIcon(), menuHolder.img);
		}

		LinearLayout ll_menu3 = (LinearLayout) main
				.findViewById(R.id.myinfo_ll_menu3);
		if (!menus3.isEmpty())
			ll_menu3.removeAllViews();
		for (Menu menu : menus3) {
			View menuv = LayoutInflater.from(MainActivity.instance).inflate(
					R.layout.adapter_myinfo_menu3, null);
			menuv.setLayoutParams(lp);
			MenuHolder menuHolder = new MenuHolder();
			menuHolder.img = (ImageView) menuv
					.findViewById(R.id.myinfo_menu3_img);
			menuHolder.title = (TextView) menuv
					.findViewById(R.id.myinfo_menu3_title);
			menuHolder.title.setText(menu.getMenuName());
			menuHolder.linkurl = menu.getUrl();
			menuHolder.titlename = menu.getMenuName();
			menuv.setTag(menuHolder);
			menuv.setOnClickListener(this);

			ll_menu3.addView(menuv);
			ImageLoaderUtil.loadImg(menu.getIcon(), menuHolder.img);
		}

		LinearLayout ll_menu4 = (LinearLayout) main
				.findViewById(R.id.myinfo_ll_menu4);
		if (!menus4.isEmpty())
			ll_menu4.removeAllViews();
		// Type-4 entries stack vertically with a divider added after each one, including the last,
		// and keep their inflated layout params.
		for (Menu menu : menus4) {
			View menuv = LayoutInflater.from(MainActivity.instance).inflate(
					R.layout.adapter_myinfo_menu4, null);
			View hline = LayoutInflater.from(MainActivity.instance).inflate(
					R.layout.hline, null);
			MenuHolder menuHolder = new MenuHolder();
			menuHolder.title = (TextView) menuv
					.findViewById(R.id.myinfo_menu4_title);
			menuHolder.content = (TextView) menuv
					.findViewById(R.id.myinfo_menu4_content);

			menuHolder.title.setText(menu.getMenuName());
			menuHolder.content.setText(menu.getMenuDesc());
			menuHolder.linkurl = menu.getUrl();
			menuHolder.titlename = menu.getMenuName();

			menuv.setTag(menuHolder);
			menuv.setOnClickListener(this);

			ll_menu4.addView(menuv);
			ll_menu4.addView(hline);
		}

	}

	/**
	 * Unread count is the server's message total minus the read count stored locally under
	 * "msg_cnt", defaulting to "0". Example: 12 total and 9 read shows 3; 9 and 9, or any negative
	 * result, hides the badge.
	 */
	private void initMsgInfo(LoginInfo logininfo) {
		// 消息设置数量
		int msgunread = 0, msgall = 0, msgread = 0;
		
		// 读取本地SP记录的已读消息数量
		if (!TextUtils.isEmpty(SharedPreferencesUtil.getToken(getActivity()))) {
			String msgnum = SharedPreferencesUtil.getStringValue(
					getActivity(), "msg_cnt", "0");
			msgall = logininfo.getMsgCount();
			msgread = Integer.parseInt(msgnum);
			msgunread = msgall - msgread;
			if (msgunread <= 0) {
				tv_msgnum.setVisibility(View.GONE);
			} else {
				tv_msgnum.setText(String.valueOf(msgunread));
				tv_msgnum.setVisibility(View.VISIBLE);
			}
		} else {
			tv_msgnum.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a progress dialog, fetches member info with mToken, and on success stores and renders
	 * it through setData.
	 */
	private void getMemberInfo() {
		if (TextUtils.isEmpty(mToken)) {
			mToken = SharedPreferencesUtil.getToken(getActivity());
		}
		if (!isSettingData) {
			isSettingData = true;
			showInteractingProgressDialog();
			HttpUtil.getMemberInfo(mToken, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The flag and dialog are cleared before the detach check, so a response that
					// arrives after detaching does not block later requests.
					isSettingData = false;
					dismissInteractingProgressDialog();
					if (getActivity() == null) {
						return;
					}
					// Code 0 is success; 30002 clears the stored token and opens login; any other
					// code shows the server's message.
					if (responseBody != null) {
						HttpResult result = HttpUtil
								.getHttpResult(responseBody);
						if (result.getCode() == 0) {
							loginInfo = (LoginInfo) HttpUtil.getResultBean(
									result, LoginInfo.class);
							SharedPreferencesUtil.setLoginInfo(
									getActivity().getApplicationContext(),
									loginInfo);
							setData(loginInfo);
						}else if(result.getCode() == 30002){
							// 令牌失效, 清除后重新登录
							SharedPreferencesUtil.setToken(getActivity(),"");
							startActivity(new Intent(getActivity(), LoginActivity.class));
						} else {
							showToast(result.getMsg());
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// A failed request only clears the pending state; the views keep their
					// previous content.
					isSettingData = false;
					dismissInteractingProgressDialog();
				}
			});
		}

	}

}
