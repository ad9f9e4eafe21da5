/*
 * Runs the main tab screen: a pager with three fragment pages (home, find, person) that is
 * switched by four bottom tabs, where the shop tab opens a separate web activity instead of a
 * page. On creation it collects the app version, device id and phone model into a LoginRecord. It
 * reads a cached token and home JSON from private files and sends an open record. The response
 * carries a new token and home JSON, which are written back to those files. Each tab switch closes
 * the previous module's click record and opens a new one. A second back press within two seconds
 * closes the open record and finishes.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.Fragment.FindFragment;
import com.velbelia.zjsz.basemodule.Fragment.FragmentMutualListener;
import com.velbelia.zjsz.basemodule.Fragment.HomeFragment;
import com.velbelia.zjsz.basemodule.Fragment.PersonFragment;
import com.velbelia.zjsz.basemodule.Fragment.ShopFragment;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.api.OtherApi;
import com.velbelia.zjsz.basemodule.bean.LoginRecord;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AlarmService;
import com.velbelia.zjsz.basemodule.util.AppShortCutUtil;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.JsonParser;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.basemodule.view.NoScrollViewPager;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.goout.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeHtmlActivity extends FragmentActivity implements View.OnClickListener,FragmentMutualListener {
	private LinearLayout linear_home;
	private LinearLayout linear_shop;
	private LinearLayout linear_find;
	private LinearLayout linear_my;

	private ImageView img_home;
	private ImageView img_shop;
	private ImageView img_find;
	private ImageView img_my;
	private ImageView img_my_point;
	/**
	 * Login token from tokenInfo.json, reread on resume and before each tab click, and passed to
	 * every record request.
	 */
	private String mToken;
	private String imei;
	private OtherApi otherApi;
	private Api api;
	/**
	 * versionName of this package; stays null if the package lookup fails.
	 */
	private String versionInfo;
	/**
	 * Module id of the record last opened: "1" home, "13" find, "14" person, "15" shop, as
	 * assigned in onClick and transfermsg.
	 */
	private String modelId;
	/**
	 * Id returned by the last successful saveModelClickRecord; updateModelClickRecord sends it
	 * back to close that record.
	 */
	private String serinum;
	/**
	 * True for two seconds after a first back press; a second press in that window exits.
	 */
	private boolean mExiting = false;
	private HomeFragment homeFragment;
	private ShopFragment shopFragment;
	private FindFragment findFragment;
	private PersonFragment personFragment;
	private String mHomeCache;
	private NoScrollViewPager viewPager;

	/**
	 * Set here so the api exists before onCreate registers its listener, and so the first record
	 * opened is for the home module.
	 */
	public HomeHtmlActivity() {
		super();
		api=new Api();
		modelId="1";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_home_html_webview);
		linear_home=(LinearLayout)findViewById(R.id.linear_home);
		linear_shop=(LinearLayout)findViewById(R.id.linear_shop);
		linear_find=(LinearLayout)findViewById(R.id.linear_find);
		linear_my=(LinearLayout)findViewById(R.id.linear_my);
		img_home=(ImageView)findViewById(R.id.img_home);
		img_shop=(ImageView)findViewById(R.id.img_shop);
		img_find=(ImageView)findViewById(R.id.img_find);
		img_my=(ImageView)findViewById(R.id.img_my);
		img_my_point = (ImageView) findViewById(R.id.img_my_point);
		linear_home.setOnClickListener(this);
		linear_shop.setOnClickListener(this);
		linear_find.setOnClickListener(this);
		linear_my.setOnClickListener(this);
		homeFragment=new HomeFragment();
		shopFragment=new ShopFragment();
		findFragment=new FindFragment();
		personFragment=new PersonFragment();
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_maproute);
		// Pager order is home, find, person with no shop page, so positions 0, 1 and 2 match the
		// home, find and my tab icons.
		List<Fragment> fragmentlist =new ArrayList<Fragment>();
		fragmentlist.add(homeFragment);
		fragmentlist.add(findFragment);
		fragmentlist.add(personFragment);
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentlist);
		viewPager.setAdapter(tabAdapter);
		// Keeps the tab icons in step with the shown page. For example, selecting position 1
		// highlights only img_find, and img_shop is never selected from here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						img_home.setSelected(true);
						img_shop.setSelected(false);
						img_find.setSelected(false);
						img_my.setSelected(false);
						break;
					case 1:
						img_home.setSelected(false);
						img_shop.setSelected(false);
						img_find.setSelected(true);
						img_my.setSelected(false);
						break;
					case 2:
						img_home.setSelected(false);
						img_shop.setSelected(false);
						img_find.setSelected(false);
						img_my.setSelected(true);
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The sign result drives the dot on the my tab: true hides it and false shows it. A failed
		// call or null data leaves it as it was.
		api.setOnUserSignListener(new OnDataListener<Boolean>() {

			@Override
			public void onError(ErrorCode errorCode) {
			}

			@Override
			public void onData(boolean success, Boolean data, int errorCode, String errorInfo) {
				if (success) {
					if (data != null) {
						if (data) {
							img_my_point.setVisibility(View.GONE);
						} else {
							img_my_point.setVisibility(View.VISIBLE);
						}
					}

				}
			}
		});

		otherApi=new OtherApi();
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo	info = manager.getPackageInfo(this.getPackageName(), 0);
			versionInfo=info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The token read back from private storage is also published through CommonData for other
		// screens.
		final String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo,  String.class ,false,new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode, String errorInfo) {
				mToken =data;
				CommonData.getInstance().setToken(mToken);
			}
		});
		// getDeviceId can throw, for example without the phone state permission. In that case imei
		// stays null and CommonData keeps its previous value.
		try {
			TelephonyManager telephonyManager=(TelephonyManager)getSystemService(this.TELEPHONY_SERVICE);
			imei=telephonyManager.getDeviceId();
			CommonData.getInstance().setIMEI(imei);
		} catch (Exception e) {
			Log.i("------------------", "获取imei异常");
		}
		String phoneModel =Build.MODEL; // 手机型号
		// Spaces are removed from the model name, so "AB 12" is stored as "AB12".
		phoneModel = phoneModel.replaceAll(" ", "");
		// Client details serialized to JSON and sent with openRecord.
		LoginRecord loginRecord= new LoginRecord();
		loginRecord.channel_num=CommonData.getInstance().getChannel();
		loginRecord.version_info=versionInfo;
		loginRecord.client_side="android";
		loginRecord.city_name=CommonData.getInstance().getCityName();
		loginRecord.xy=CommonData.getInstance().getXY();
		loginRecord.mac=CommonData.getInstance().getMac();
		loginRecord.ip=CommonData.getInstance().getIp();
		loginRecord.network_state=CommonData.getInstance().getNetworkState();
		loginRecord.phone_type=phoneModel;
		// The cached home JSON is handed to CommonData when read, and is replaced below whenever
		// an open record response arrives.
		final String homeCache = FileUtils.getPrivatePath(this, "homeCache.json");
		AsyncFileAccessor.read(homeCache,  String.class ,false,new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode, String errorInfo) {
				CommonData.getInstance().setJsonCache(data);
			}
		});
		// Handles the open record response; null or empty data is ignored and nothing is written.
		otherApi.setOnOpenRecordListener(new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode,String json) {
				if (success&&data!= null&&data.length()!=0) {
					// the response is "<token>$<home json>"
					String token = data.split("\\$")[0];
					AsyncFileAccessor.write(tokenInfo, token);
					// Skips the token and its separator: for data "t1$[...]", token.length() is 2,
					// so json starts at index 3. Any '$' inside the JSON is kept because substring
					// is used rather than the split parts.
					json=data.substring(token.length()+1);
					System.out.println("======errorReason========"+json);
					CommonData.getInstance().setJsonCache(json);
					AsyncFileAccessor.write(homeCache, json);
					// With the fresh token, this refreshes the sign dot and opens the first module
					// record, whose id the save listener stores in serinum.
					api.getUserSign(token);
					otherApi.saveModelClickRecord(token, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
				}
			}
		});
		// mToken is set only by the token file callback. If that has not supplied a value by now,
		// this branch sends flag "0"; otherwise the else branch sends "1".
		if (mToken == null) {
			Api api = new Api();
			api.TokenByPhone(imei);
			otherApi.setChannel(CommonData.getInstance().getChannel(), imei, versionInfo);
			otherApi.openRecord(mToken, "0", imei, JsonParser.parseString(loginRecord), CommonData.getInstance().getChannelNum());
		} else {
			otherApi.openRecord(mToken, "1", imei, JsonParser.parseString(loginRecord), CommonData.getInstance().getChannelNum());
		}
		// Stores the id of the newly opened record so the next tab switch or exit can close it.
		otherApi.setOnSaveModelClickRecordListener(new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode, String errorInfo) {
				if (success&&data!= null) {
					serinum=data;
					Log.i("---------home标识码---------", serinum);
				}
			}
		});
		// Update results are only logged; a failure does not change serinum or modelId.
		otherApi.setOnUpdateModelClickRecordListener(new OnDataListener<Boolean>() {

			@Override
			public void onError(ErrorCode errorCode) {

			}

			@Override
			public void onData(boolean success, Boolean data, int errorCode, String errorInfo) {
				if (success&&data!=null&&data) {
					Log.i("--------home更新模块记录----------", "更新");
				}else{
					Log.i("--------home更新模块记录----------", String.valueOf(errorInfo));
				}
			}
		});
		Intent intent = new Intent(this, AlarmService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(intent);
		// A limit of 3 covers all three pages, so none of the fragments is torn down while off
		// screen.
		viewPager.setOffscreenPageLimit(3);
		img_home.setSelected(true);
		viewPager.setCurrentItem(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the launcher shortcut that points to SplashActivity.
		AppShortCutUtil.deleteShortCut( this, SplashActivity.class);// 删除快捷方式
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		if (mExiting) {
			// Closes the record of the module currently shown before finishing.
			otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
				CommonData.getInstance().getChannelNum());
			this.finish();
		} else {
			mExiting = true;
			// Clears the flag after 2000 ms, so two presses more than two seconds apart only show
			// the toast again.
			new Handler().postDelayed(new Runnable() {
			@Override
				public void run() {
					mExiting = false;
				}
			}, 2000);
			ToastUtil.showToast(this, "再按一次退出程序").show();;
		}
	}
	@Override
	protected void onResume() {
		// Rereads the token. getUserSign below receives whatever mToken holds at this moment, and
		// the read callback updates the field for later calls.
		String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo,  String.class ,false,new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode, String errorInfo) {
				mToken =data;
			}
		});
		api.getUserSign(mToken);
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// The token is reread here, and the record calls in the switch use the value mToken holds
		// when they run.
		String tokenInfo = FileUtils.getPrivatePath(this, "tokenInfo.json");
		AsyncFileAccessor.read(tokenInfo,  String.class ,false,new OnDataListener<String>() {
			@Override
			public void onError(ErrorCode errorCode) {
			}
			@Override
			public void onData(boolean success, String data, int errorCode, String errorInfo) {
				mToken =data;
			}
		});
		// Each case first closes the record for the old modelId using serinum, then assigns the
		// new id and opens a new record. Swapping the two calls would close a record under the
		// wrong module id.
		switch (v.getId()) {
			case R.id.linear_home:
				img_home.setSelected(true);
				img_shop.setSelected(false);
				img_find.setSelected(false);
				img_my.setSelected(false);
				viewPager.setCurrentItem(0);
				otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
					CommonData.getInstance().getChannelNum());
				modelId="1";
				otherApi.saveModelClickRecord(mToken, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
				break;
			// Shop leaves the pager and icons unchanged and opens a web page in
			// EsurfingLinkActivity, yet modelId becomes "15" until another tab is tapped.
			case R.id.linear_shop:
				otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
					CommonData.getInstance().getChannelNum());
				modelId="15";
				otherApi.saveModelClickRecord(mToken, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
				Intent intent = new Intent(this,EsurfingLinkActivity.class);
				intent.putExtra("name", "指尖商城");
				intent.putExtra("linkUrl", "http://m.bigaka.com/page/main.do?methodName=goMain&storeid=173&askfrom=zjsz&salesid=");
				startActivity(intent);
				break;
			case R.id.linear_find:
				img_home.setSelected(false);
				img_shop.setSelected(false);
				img_find.setSelected(true);
				img_my.setSelected(false);
				viewPager.setCurrentItem(1);
				otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
					CommonData.getInstance().getChannelNum());
				modelId="13";
				otherApi.saveModelClickRecord(mToken, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
				break;
			case R.id.linear_my:
				img_home.setSelected(false);
				img_shop.setSelected(false);
				img_find.setSelected(false);
				img_my.setSelected(true);
				viewPager.setCurrentItem(2);
				otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
					CommonData.getInstance().getChannelNum());
				modelId="14";
				otherApi.saveModelClickRecord(mToken, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
				break;
			default:
				break;
		}
	}

	@Override
	public void transfermsg() {
		img_home.setSelected(false);
		img_shop.setSelected(false);
		img_find.setSelected(true);
		img_my.setSelected(false);
		viewPager.setCurrentItem(1);
		otherApi.updateModelClickRecord(mToken, versionInfo, "0", modelId, serinum,
				CommonData.getInstance().getChannelNum());
		modelId="13";
		otherApi.saveModelClickRecord(mToken, versionInfo,"0", modelId, CommonData.getInstance().getIMEI(), CommonData.getInstance().getChannelNum());
	}
}
