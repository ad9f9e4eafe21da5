package com.velbelia.zjsz.basemodule.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;

/**
 * “我的”页：登录用户的姓名和手机号，未登录时显示登录按钮；今日未签到时签到项显示红点
 */
public class PersonFragment extends Fragment {
	private TextView mName;
	private TextView mPhone;
	private Button mLogin;
	private ImageView mSignPoint;
	private Api mApi = new Api();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_person_fragment, container, false);
		mName = (TextView) view.findViewById(R.id.text_person_name);
		mPhone = (TextView) view.findViewById(R.id.text_person_phone);
		mLogin = (Button) view.findViewById(R.id.button_login);
		mSignPoint = (ImageView) view.findViewById(R.id.img_sign_point);
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		});
		mApi.setOnUserSignListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean signed, int errorCode, String errorReason) {
				if (isSuccess && signed != null && mSignPoint != null) {
					mSignPoint.setVisibility(signed ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mName != null) {
			showUser();
		}
	}

	private void showUser() {
		UserInfo user = CommonData.getInstance().getLoginer();
		if (user == null) {
			mName.setText(R.string.person_not_login);
			mPhone.setText("");
			mLogin.setVisibility(View.VISIBLE);
			mSignPoint.setVisibility(View.GONE);
		} else {
			mName.setText(isEmpty(user.truename) ? user.name : user.truename);
			mPhone.setText(user.tel);
			mLogin.setVisibility(View.GONE);
			mApi.getUserSign(user.token);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.equals("") || s.equals("null");
	}
}
