/*
 * Runs the app's main screen: a three-tab bar (home, voice, person) above one fragment container,
 * R.id.fragment_basemodel. onCreate starts the update check and reads the cached user from
 * user.json. It registers a listener that writes any token result back to that same file, and asks
 * the Api for a token by phone number when no user is held. It then loads the logged-in user into
 * CommonData. Finally it picks the first tab from the fromAllSearch extra and wires each tab to
 * highlight itself, grey the others and swap the fragment; onActivityResult and the two-press back
 * exit work on the same tab state.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.Fragment.BaseFragment;
import com.velbelia.zjsz.basemodule.Fragment.PersonFragment;
import com.velbelia.zjsz.basemodule.Fragment.VoiceFragment;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.PhoneInfo;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class BaseActivity extends FragmentActivity
{
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, the next back press finishes the activity.
     */
    private boolean mExiting = false;
	private UserInfo mUserInfo;  
	/**
	 * Kept as a field, unlike the home and person fragments, because onActivityResult also
	 * switches to it outside onCreate.
	 */
	final VoiceFragment voiceFragment = new VoiceFragment();
	
	ImageView imgHome;
	TextView textHome;
	private ImageView imgVoice;
	TextView textVoice;
	
	/**
	 * Launch extra read in onCreate: 1 opens on the voice tab; any other value, including the
	 * default 0 when the extra is absent, opens on the home tab.
	 */
	private int fromAllSearch;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basemodule_main);
        
        
        //友盟自动更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    	// The update check is allowed on mobile data as well as Wi-Fi, because the previous call
    	// turns the Wi-Fi-only restriction off.
    	UmengUpdateAgent.update(BaseActivity.this);
    	
    	fromAllSearch = getIntent().getIntExtra("fromAllSearch",0);
    	
        //判断登录者是否是系统用户
        final String userstr = FileUtils.getPrivatePath(BaseActivity.this,"user.json");
        // A read result, including null, is stored in mUserInfo; the error callback leaves the
        // field unchanged.
        AsyncFileAccessor.read(userstr, UserInfo.class, false,
                new OnDataListener<UserInfo>() {
                    @Override
                    public void onData(boolean isSuccess, UserInfo data,
                            int errorCode, String errorReason) {
                        mUserInfo = data;
                    }
                    @Override
                    public void onError(ErrorCode code) {
                        
                    }
                });

        Api api = new Api();
        // Registered before TokenByPhone is called, so a successful response carrying a user is
        // saved to user.json, the same file read above; failures and null data are not written.
        api.setOnTokenByPhoneListener(new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean isSuccess, UserInfo data, int errorCode,String errorReason)
            {
                if (isSuccess && data != null) {
                    AsyncFileAccessor.write(userstr, data);
                }
            }
            @Override
            public void onError(ErrorCode code) {  
                
            }
        });
        // A token is requested only when mUserInfo is still null at this point; the number comes
        // from the device through PhoneInfo.
        if (mUserInfo == null) {
            PhoneInfo siminfo = new PhoneInfo(BaseActivity.this);
            String phone = siminfo.getNativePhoneNumber();
            api.TokenByPhone("", phone);
        }

        //判断登录着是否登录了
        String userInfo = FileUtils.getPrivatePath(BaseActivity.this,"userInfo.json");
        // Restores the logged-in user into the shared CommonData instance; only a successful read
        // with non-null data replaces it.
        AsyncFileAccessor.read(userInfo, UserInfo.class, false,
                new OnDataListener<UserInfo>() {
                    @Override
                    public void onData(boolean isSuccess, UserInfo data,
                            int errorCode, String errorReason) {
                        if (isSuccess && data != null) {
                            CommonData.getInstance().setLoginer(data);
                        }
                    }
                    @Override
                    public void onError(ErrorCode code) {
                        
                    }
                });
        

		LinearLayout linearHome = (LinearLayout)findViewById(R.id.linear_basemodel_home);
		imgHome = (ImageView)findViewById(R.id.img_basemodel_home);
		textHome =(TextView)findViewById(R.id.text_basemodel_home);
	
		LinearLayout linearVoice = (LinearLayout)findViewById(R.id.linear_basemodel_voice);
		imgVoice = (ImageView)findViewById(R.id.img_basemodel_voice);
		textVoice =(TextView)findViewById(R.id.text_basemodel_voice);
		
		LinearLayout linearPerson = (LinearLayout)findViewById(R.id.linear_basemodel_person);
		final ImageView imgPerson = (ImageView)findViewById(R.id.img_basemodel_person);
		final TextView textPerson =(TextView)findViewById(R.id.text_basemodel_person);
		
		// Created once per onCreate and captured by the click listeners, so repeated taps on a tab
		// reuse the same fragment instance.
		final BaseFragment baseFragment = new BaseFragment();
		final PersonFragment personFragment = new PersonFragment();
		
		// For example, an intent carrying fromAllSearch=1 selects the voice icon, colours its
		// label and shows voiceFragment; every other value shows baseFragment under the home tab.
		if (fromAllSearch == 1) {
			imgVoice.setSelected(true);
			textVoice.setTextColor(getResources().getColor(R.color.maintab_click));
			
			FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
			fragmentTransaction1.replace(R.id.fragment_basemodel, voiceFragment);
			fragmentTransaction1.commit();
		}else {
			imgHome.setSelected(true);
			textHome.setTextColor(getResources().getColor(R.color.maintab_click));
			
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_basemodel, baseFragment);
			fragmentTransaction.commit();
		}
		
        
        //主页
        linearHome.setOnClickListener(new View.OnClickListener() {
			
			// Each tab listener sets all three icon and label pairs, so only the tapped tab shows
			// the selected icon and the maintab_click colour, and then it swaps the container
			// content.
			@Override
			public void onClick(View v) {
				//设置图片
				imgHome.setSelected(true);
				textHome.setTextColor(getResources().getColor(R.color.maintab_click));
				
				//设置图片
				imgVoice.setSelected(false);
				textVoice.setTextColor(getResources().getColor(R.color.maintab_nomal));
				
				//设置图片
				imgPerson.setSelected(false);
				textPerson.setTextColor(getResources().getColor(R.color.maintab_nomal));
				
				switchFragment(baseFragment);		
			}
		});
        
        //语音助手
		linearVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置图片
				imgHome.setSelected(false);
				textHome.setTextColor(getResources().getColor(R.color.maintab_nomal));

				imgVoice.setSelected(true);
				textVoice.setTextColor(getResources().getColor(R.color.maintab_click));
				
				//设置图片
				imgPerson.setSelected(false);
				textPerson.setTextColor(getResources().getColor(R.color.maintab_nomal));
				
				switchFragment(voiceFragment);		
			}
		});
		
		//我的
		linearPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置图片
				imgHome.setSelected(false);
				textHome.setTextColor(getResources().getColor(R.color.maintab_nomal));
				
				//设置图片
				imgVoice.setSelected(false);
				textVoice.setTextColor(getResources().getColor(R.color.maintab_nomal));
				
				imgPerson.setSelected(true);
				textPerson.setTextColor(getResources().getColor(R.color.maintab_click));
				
				switchFragment(personFragment);		
			}
		});
    }
    
	/**
	 * Swaps the container's current fragment for the given one in one committed transaction; no
	 * back stack entry is added.
	 */
	private void switchFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_basemodel, fragment).commit();
	}

	//结果码为4时切换到语音助手
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 4 from any started activity selects the voice tab and shows
		// voiceFragment, whatever the requestCode.
		if (resultCode == 4) {
			//设置图片
			imgHome.setSelected(false);
			//设置图片
			imgVoice.setSelected(true);
			textHome.setTextColor(getResources().getColor(R.color.maintab_nomal));
			textVoice.setTextColor(getResources().getColor(R.color.maintab_click));
			
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_basemodel, voiceFragment);
			fragmentTransaction.commit();
		}
	}
	    
    @Override
   	 protected void onResume() {
   		 super.onResume();
   		 // Pages are tracked under the runtime class name, and onPause ends the same page name, so
   		 // each start is paired with an end.
   		 MobclickAgent.onPageStart(getClass().getName());
   		 MobclickAgent.onResume(this);
   	 }
     @Override
   	 protected void onPause() {
   		 super.onPause();
   		 MobclickAgent.onPageEnd(getClass().getName());
   		 MobclickAgent.onPause(this);
   	 }

	//两秒内再按一次返回键退出
	@Override
	public void onBackPressed()
	{
		// A second press within the two-second window closes the activity; super is never called,
		// so Back never pops fragments.
		if (mExiting) {
			finish();
			return;
		}
		mExiting = true;
		// This Handler posts to the thread that handles back presses, so the reset runs there
		// after 2000 ms; presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the
		// toast twice.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                mExiting = false;
            }
        }, 2000);
		
		// The toast asks the user to press Back again to exit.
		ToastUtil.showToast(this, "再按一次退出程序").show();
	}
}
