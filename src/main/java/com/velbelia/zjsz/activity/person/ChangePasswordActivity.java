/*
 * Lets the logged-in user change their password: the button handler validates both fields, and the
 * Api listener registered beforehand handles the reply. On success, the returned user replaces the
 * one in CommonData, is written to userInfo.json in private storage, and the activity closes with
 * RESULT_OK. A single Toast is reused for every message by setting its text before each show.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.AsyncFileAccessor;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.FileUtils;
import com.velbelia.zjsz.basemodule.util.MD5;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

public class ChangePasswordActivity extends Activity {
    private String pwd1;
    private String pwd2;
    /**
     * The listener is registered in onCreate before the button handler is set up, so it exists
     * before changePassword can be called.
     */
    private Api mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basemodule_person_login_change_password);
        final Toast toast = ToastUtil.showToast(this, "");
        //返回
        findViewById(R.id.text_person_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);
        final EditText pwdEt1 = (EditText) findViewById(R.id.user_login_password1);
        final EditText pwdEt2 = (EditText) findViewById(R.id.user_login_password2);
        Button pwdBtn = (Button) findViewById(R.id.user_pwd_btn);
        mApi = new Api();
        mApi.setOnChangePasswordListener(new OnDataListener<UserInfo>() {
            @Override
            public void onData(boolean isSuccess, UserInfo data, int errorCode, String errorReason) {
                // A success flag with null data is treated as failure and shows errorReason.
                if (isSuccess && data != null) {
                    CommonData.getInstance().setLoginer(data);
                    String userstr = FileUtils.getPrivatePath(ChangePasswordActivity.this, "userInfo.json");
                    AsyncFileAccessor.write(userstr, data);
                    toast.setText("更改成功");
                    toast.show();
                    // The result is set before finish so the calling screen receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast.setText(errorReason);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode code) {
                // Any other error code shows no message.
                if (code.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (code.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (code.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });
        pwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd1 = pwdEt1.getText().toString();
                pwd2 = pwdEt2.getText().toString();
                // Checks run in this order. An empty or whitespace-only old password fails first.
                // Next the new password must pass isTrue, so "ab c" gets the letters-and-digits
                // message. An empty new password passes isTrue and is caught by the following
                // branch.
                if (pwd1 == null || pwd1.trim().equals("")) {
                    toast.setText("原始密码不能为空");
                    toast.show();
                } else if (!isTrue(pwd2)) {
                    toast.setText("密码只能是数字与字母的组合");
                    toast.show();
                } else if (pwd2 == null || pwd2.trim().equals("")) {
                    toast.setText("新密码不能为空");
                    toast.show();
                } else {
                    UserInfo user = CommonData.getInstance().getLoginer();
                    // Both passwords are MD5-hashed from their bytes and sent with the stored
                    // login token.
                    mApi.changePassword(user.token, MD5.md5(pwd1.getBytes()), MD5.md5(pwd2.getBytes()));
                }
            }
        });
    }

    /**
     * 只能是数字与字母的组合
     */
    public boolean isTrue(String chars) {
        // Accepts only ASCII digits (48–57), uppercase letters (65–90) and lowercase letters
        // (97–122), and stops at the first other character; "ab_1" fails at '_' (95). An empty
        // string returns true because the loop never runs.
        boolean isTure = true;
        for (int i = 0; i < chars.length(); i++) {
            char ch = chars.charAt(i);
            if (ch >= 48 && ch <= 57) {
            } else if (ch >= 65 && ch <= 90) {
            } else if (ch >= 97 && ch <= 122) {
            } else {
                isTure = false;
                break;
            }
        }
        return isTure;
    }
}
