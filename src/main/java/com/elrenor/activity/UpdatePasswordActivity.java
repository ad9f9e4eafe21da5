/*
 * Lets the logged-in user either set a first password or change an existing one, chosen by the
 * pwdFlag of the cached login member. onCreate reads the token and login info once and fixes the
 * mode in nopassowrd. The save button then runs updatePassword, which validates the fields in
 * order and sends one request through UserUtil. The reply decides the outcome: TSR_RESULT "0"
 * caches the MD5 of the new password and finishes with RESULT_OK, any other result only toasts the
 * server message, and an error reply toasts and finishes with RESULT_CANCELED.
 */
package com.elrenor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Member;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.util.MD5Util;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UserUtil;
import com.velbelia.zjsz.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {

    TitleBar title;
    EditText et_password1;
    EditText et_password2;
    EditText et_oldpassword;
    Button btn_save;
    TextView tv_save;
    LinearLayout ll_oldpassword;
    String token;
    /**
     * True when the member has no password yet; in that mode the old-password row is hidden and no
     * old password is checked or sent.
     */
    boolean nopassowrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        title = (TitleBar) findViewById(R.id.updatepassword_title);
        title.setParentActivity(this);
        et_oldpassword = (EditText) findViewById(R.id.updatepassword_et_oldpassword);
        et_password1 = (EditText) findViewById(R.id.updatepassword_et_password1);
        et_password2 = (EditText) findViewById(R.id.updatepassword_et_password2);
        ll_oldpassword = (LinearLayout) findViewById(R.id.updatepassword_ll_oldpassword);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // Read once here and reused by every save attempt made while this screen is open.
        token = SharedPreferencesUtil.getToken(this);
        LoginInfo loginInfo = SharedPreferencesUtil.getLoginInfo(this);
        // Needs stored login info holding a member, since its pwdFlag alone decides between set
        // mode and change mode.
        Member m = loginInfo.getM();
        nopassowrd = !m.isPwdFlag();
        if (nopassowrd) {// 未设置密码
            ll_oldpassword.setVisibility(View.GONE);
            title.setCenterText("设置密码");
        } else {
            ll_oldpassword.setVisibility(View.VISIBLE);
            title.setCenterText("修改密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        // Stays empty in set mode, so the request then carries an empty old password.
        String oldpassword = "";
        if (!nopassowrd) {// 非未设置状态
            if (emptyOldPasword()) {
                return;
            }
            oldpassword = et_oldpassword.getText().toString();
        }
        // Checks run in this order and stop at the first failure, each with its own toast, so only
        // one message appears per tap.
        if (emptyNewPasword()) {
            return;
        }
        if (emptySecPasword()) {
            return;
        }
        // Exact string comparison with no trimming, e.g. "abc1" and "abc1 " count as different.
        if (!samePassword())
            return;
        // The phone number comes from the shared CacheUtil store under "phone", not from any field
        // on this screen.
        UserUtil.updatePassword(token, CacheUtil.getInstance().getString("phone"), oldpassword, et_password1.getText().toString(), new ResponseHandler() {
            @Override
            public void onSuccess(final JSONObject json) {
                // Dismissed before the reply is inspected, so the dialog closes on every success
                // path, including a parse failure.
                dismissInteractingProgressDialog();
                try {
                    if ("0".equals(json.getString("TSR_RESULT"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showToast(json.getString("TSR_MSG"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Keeps the cached "userPwd" in step with the new password, stored as the
                        // MD5 of the plain text just sent.
                        CacheUtil.getInstance().putString("userPwd", MD5Util.getMD5(et_password1.getText().toString()));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showToast(json.getString("TSR_MSG"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    showToast("操作失败，请稍后再试");
                                }
                            }
                        });
                    }
                } catch (JSONException e2) {
                    // Reached when the reply lacks TSR_RESULT; the screen stays open so the user
                    // can try again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("系统错误");
                        }
                    });
                }
            }

            @Override
            public void onError(final JSONObject json) {
                dismissInteractingProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(json.getString("TSR_MSG"));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            showToast("操作失败，请稍后再试");
                        }
                    }
                });
                // Unlike a non-zero TSR_RESULT, an error reply closes the screen and reports
                // RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }

        });
        // Shown after the request is handed to UserUtil; both callbacks dismiss it.
        showInteractingProgressDialog();

    }

    private boolean emptyOldPasword() {
        if (TextUtils.isEmpty(et_oldpassword.getText().toString())) {
            showToast("请输入原始密码");
            return true;
        }
        return false;
    }

    private boolean emptyNewPasword() {
        if (TextUtils.isEmpty(et_password1.getText().toString())) {
            showToast("请输入新密码");
            return true;
        }
        return false;
    }

    private boolean emptySecPasword() {
        if (TextUtils.isEmpty(et_password2.getText().toString())) {
            showToast("请再次确认密码");
            return true;
        }
        return false;
    }

    private boolean samePassword() {
        if (et_password1.getText().toString().equals(et_password2.getText().toString()))
            return true;
        else {
            showToast("两次密码输入不一致，请重新输入");
            return false;
        }
    }
}
