/*
 * Hands off to an external VPN app with package name com.jssz.zjsz_vpn, or offers to download it.
 * onCreate checks login state through the CommonData singleton. A logged-in user whose package is
 * installed gets the app's launch intent, carrying their phone number, and the activity finishes.
 * Otherwise a custom dialog is built: a user who is not logged in is sent to LoginActivity, and a
 * logged-in user without the package sees the dialog. One dialog button enqueues an APK download,
 * the other closes the dialog and the activity. The wifi button repeats the install check on each
 * tap.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

public class WifiEntranceActivity extends Activity
{
	/**
	 * Install prompt, built once in onCreate and reused by both the automatic check and the wifi
	 * button.
	 */
	private Dialog mDialog;
	private TextView mTitle,mHint;
	private Button mCancelBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wifi_entrance);		
		findViewById(R.id.meun_back).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		RelativeLayout head = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, head);
		
		/**判断是否安装该应用*/
		if(CommonData.getInstance().isLogined() && isAppInstalled("com.jssz.zjsz_vpn"))
		{
			PackageManager packageManager = getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.jssz.zjsz_vpn");
			intent.putExtra("phone", CommonData.getInstance().getLoginer().tel);
			startActivity(intent);	
			finish();
		}
		
		mDialog = new Dialog(this,R.style.CustomDialog);
		mDialog.setContentView(R.layout.layout_custom_dialog);
		mTitle = (TextView) mDialog.findViewById(R.id.text_title);
		mHint = (TextView) mDialog.findViewById(R.id.text_hint);
		mCancelBtn = (Button) mDialog.findViewById(R.id.dialog_button_ok);
		
		mTitle.setText("温馨提示");
		mHint.setText("是否下载安装指尖wifi!");
		
		// A user who is not logged in is sent to LoginActivity without the dialog; a logged-in
		// user with the package present sees nothing here.
		if(!CommonData.getInstance().isLogined())
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		else if(!isAppInstalled("com.jssz.zjsz_vpn"))
		{
			mDialog.show();
		}
		
		// Despite its id, this button starts the download. The APK goes to the public Downloads
		// directory, and the DownloadManager id is saved under key refernece in the private
		// preferences file downloadwifi.
		mDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() 
		{			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{
				DownloadManager dManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = Uri.parse("http://vpn-download.example/dl/ZJSZ_VPN.apk");
				DownloadManager.Request request = new DownloadManager.Request(uri);
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ZJSZ_VPN.apk");
				request.setDescription("指尖wifi");
				// The system notification stays visible while the download runs and after it
				// completes.
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();
				request.setVisibleInDownloadsUi(true);
				long refernece = dManager.enqueue(request);
				SharedPreferences sPreferences = getSharedPreferences("downloadwifi", MODE_PRIVATE);
				// commit writes synchronously, so the download id is stored before the dialog
				// closes.
				sPreferences.edit().putLong("refernece", refernece).commit();
				mDialog.cancel();
			}
		});
		// mCancelBtn holds the dialog_button_ok view; tapping it dismisses the prompt and leaves
		// this screen.
		mCancelBtn.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				mDialog.cancel();
				finish();
			}
		});
		
		// The check runs on every tap, so a package installed while this screen is open is found
		// and launched with the phone number extra.
		findViewById(R.id.wifi_btn).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//判断是否安装该应用
				if(!isAppInstalled("com.jssz.zjsz_vpn"))
				{
					mDialog.show();
				}
				else
				{
					PackageManager packageManager = getPackageManager();
					Intent intent = packageManager.getLaunchIntentForPackage("com.jssz.zjsz_vpn"); 
					intent.putExtra("phone", CommonData.getInstance().getLoginer().tel);
					startActivity(intent);
				}
			}
		});
		

	}
	
	/**
	 * Takes a package name. getPackageInfo throws NameNotFoundException when the package is
	 * absent, and that case becomes false.
	 */
	private boolean isAppInstalled(String uri) 
	{   
        PackageManager pm = getPackageManager();  
        boolean installed = false;  
        try
        {  
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);  
            installed = true;    
        }
        catch(PackageManager.NameNotFoundException e) 
        {  
            installed = false;    
        } 
        return installed;  
    } 

}
