package com.velbelia.zjsz.activity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.fragment.AccountLoginFragment;
import com.velbelia.zjsz.activity.person.fragment.PasswordlLessFragment;
import com.velbelia.zjsz.basemodule.util.DensityUtil;

/**
 * 登录：账号密码登录和短信验证码登录两页，登录成功后由页面设置RESULT_OK并关闭
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
	private TextView accountTab;
	private TextView passwordlessTab;
	private Fragment accountFragment;
	private Fragment passwordlessFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_login);
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		findViewById(R.id.text_person_back).setOnClickListener(this);
		accountTab = (TextView) findViewById(R.id.text_login_account);
		passwordlessTab = (TextView) findViewById(R.id.text_login_passwordless);
		accountTab.setOnClickListener(this);
		passwordlessTab.setOnClickListener(this);
		if (savedInstanceState != null) {
			accountFragment = getSupportFragmentManager().findFragmentByTag("account");
			passwordlessFragment = getSupportFragmentManager().findFragmentByTag("passwordless");
		}
		if (accountFragment == null || passwordlessFragment == null) {
			accountFragment = new AccountLoginFragment();
			passwordlessFragment = new PasswordlLessFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frame_login, accountFragment, "account")
					.add(R.id.frame_login, passwordlessFragment, "passwordless")
					.hide(passwordlessFragment).commit();
		}
		accountTab.setSelected(!accountFragment.isHidden());
		passwordlessTab.setSelected(accountFragment.isHidden());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_person_back:
			finish();
			break;
		case R.id.text_login_account:
			show(accountFragment, passwordlessFragment);
			break;
		case R.id.text_login_passwordless:
			show(passwordlessFragment, accountFragment);
			break;
		}
	}

	private void show(Fragment shown, Fragment hidden) {
		getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
		accountTab.setSelected(shown == accountFragment);
		passwordlessTab.setSelected(shown == passwordlessFragment);
	}
}
