/*
 * Hosts the DCloud H5+ webapp runtime inside a fragment and keeps the user's session fresh. The
 * runtime is created once through EntryProxy in a FrameLayout that is reused on later view
 * creations. Each resume with a network sends a short-login request built from the stored token
 * and device ids. On a code 0 reply the login info is saved, then setData copies its phone and
 * token into the default CacheUtil store.
 */
package com.elrenor.h5plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.elrenor.MyApplication;
import com.elrenor.activity.MainActivity;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.fragment.BaseFragment;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.UIUtil;
import com.elrenor.widget.CustomDialog;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import io.dcloud.EntryProxy;
import io.dcloud.feature.internal.sdk.SDK;

import org.apache.http.Header;

public class IndexWebviewFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Stays null until the first onCreateView, which uses it to build the runtime only once.
	 */
	EntryProxy mEntryProxy=null;
	Activity context=null;
	Bundle savedInstanceState=null;
	FrameLayout rootView =null;
	RadioGroup rg_menu=null;
	LoginInfo logininfo;
	/**
	 * True while a short-login request is in flight, so resumes during it send no second request.
	 */
	boolean isRequestShortLogin=false;
	/**
	 * Set true once a short-login reply carries code 0.
	 */
	boolean isShortLoginSuccess=false;

	public IndexWebviewFragment(Activity act,Bundle savedInstanceState,RadioGroup rg_menu) {
		context = act ;
		this.savedInstanceState = savedInstanceState;
		this.rg_menu=rg_menu;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused root is detached from its old container
		// before being returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Only the first call builds the runtime; later calls return the same root view with the
		// webapp already loaded.
		if(mEntryProxy == null){
		rootView = new FrameLayout(context);
		WebappModeListener wm=new WebappModeListener(context, rootView);
		mEntryProxy= EntryProxy.init(context, wm);
		mEntryProxy.onCreate(context, savedInstanceState,SDK.IntegratedMode.WEBAPP, null);
		}
		return rootView;
	}

	public EntryProxy getEntryProxy() {
		return mEntryProxy;
	}
	/**
	 * Reads the saved login info back; when none exists it shows an error and closes the activity,
	 * otherwise it stores phone and token through CacheUtil, which needs its context set
	 * beforehand.
	 */
	public void setData(){
		LoginInfo loginInfo=SharedPreferencesUtil.getLoginInfo(MainActivity.instance);
		if(loginInfo==null){
			showToast(R.string.login_info_error);
			finishActivity();
		}else{
				Log.i("check", "setData");
				
				if(loginInfo.getM()!=null){
					CacheUtil.getInstance().putString("phone", loginInfo.getM().getPhone());
					CacheUtil.getInstance().putString("token", loginInfo.getM().getToken());
				}
		}
	}
	@SuppressLint("RtlHardcoded") 
	private void showUpdateDialog(final LoginInfo loginInfo){
		if(loginInfo.selectAbleUpdate()&&!(Boolean)MyApplication.getInstance().getCacheData("isCancelUpdateByUser", false)){
			String updateMsg=logininfo.getUpdateMsg();
			if(updateMsg==null){
				updateMsg="";
			}else{
				// Spaces are dropped and each "CR" becomes a line break, so "v2 CRfix" becomes
				// "v2\r\nfix".
				updateMsg=updateMsg.replaceAll(" ", "").replaceAll("CR", "\r\n");
			}
			CustomDialog.Builder dialog=new CustomDialog.Builder(getActivity());
			dialog.setGrivity(Gravity.LEFT);
			dialog.setMessage(updateMsg);
			dialog.setNegativeTextColor(getResources().getColor(R.color.black));
			dialog.setPositiveTextColor(getResources().getColor(R.color.color_common_orange));
			dialog.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Recording the cancel makes later calls skip the optional dialog.
					MyApplication.getInstance().setCacheData("isCancelUpdateByUser", true);
				}
			});
			dialog.setNegativeButton("更新", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					// The download link is taken from the first entry of the version list.
					Uri content_url = Uri.parse(logininfo.getVersionList().get(0).getVersionLink());   
					intent.setData(content_url);  
					startActivity(intent);
				}
			});
			dialog.create().show();
		}else if(loginInfo.forceUpdate()){
			CustomDialog.Builder dialog=new CustomDialog.Builder(getActivity());
			dialog.setCancelable(false);
			dialog.setOnKeyListenerEnable(true);
			dialog.setMessage(loginInfo.getUpdateMsg());
			dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(loginInfo.getVersionList().get(0).getVersionLink());   
					intent.setData(content_url);  
					startActivity(intent);
				}
			});
			dialog.create().show();
		}
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Short login re-runs on every resume while a network exists, so a login made meanwhile loads its member.
		if(networkEnable()){
			checkLogin();
		}
	}
	
	private boolean networkEnable() {
		return FunctionUtil.getNetworkType(getActivity()) != -1;
	}
	
	/**
	 * Each callback clears the flag again, so after a reply or failure the next resume can send a
	 * new request.
	 */
	private void checkLogin() {
		if(!isRequestShortLogin){
			isRequestShortLogin=true;
			shortLogin();
		}
	}

	private void shortLogin() {
		Log.i("check", "checkLogin");
		String token=SharedPreferencesUtil.getToken(getActivity());
		// The token and device ids are gathered at call time and sent as the short-login
		// parameters.
		String macAddress=UIUtil.getMacAddress(getActivity());
		String imei=UIUtil.getDeviceImei(getActivity());
		String imsi=UIUtil.getDeviceImsi(getActivity());
		HttpUtil.shortLogin(token, macAddress, imei, imsi, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissInteractingProgressDialog();
				isRequestShortLogin=false;
				// The flag has already been cleared, so an empty body just ends the attempt with
				// nothing stored.
				if (responseBody == null) {
					return;
				}
				HttpResult result = HttpUtil.getHttpResult(responseBody);
				// Any code other than 0 leaves the saved login info unchanged.
				if (result.getCode() == 0) {
					isShortLoginSuccess=true;
					logininfo = (LoginInfo) HttpUtil.getResultBean(result,
							LoginInfo.class);
					// Saving comes first because setData reads the login info back from
					// SharedPreferencesUtil.
					SharedPreferencesUtil.setLoginInfo(MainActivity.instance, logininfo);
					setData();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				isRequestShortLogin=false;
				dismissInteractingProgressDialog();
			}
		});

	}
}
