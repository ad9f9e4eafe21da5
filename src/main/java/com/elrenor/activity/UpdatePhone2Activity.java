/*
 * Collects a new phone number and a verification code and submits them to rebind the account's
 * phone. The phone field drives the clear icon through a TextWatcher. The get-code link validates
 * the number, requests a code and, once the server accepts, hands tv_getcode to a new TimeRunnable
 * thread. The submit button checks the phone, the code and the agreement checkbox in that order
 * before calling HttpUtil.updatePhone with the token read in onCreate. Each request shows the
 * interacting progress dialog after it is dispatched, and each of its callbacks dismisses it.
 */
package com.elrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.bean.HttpResult;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.MatcherUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.TimeRunnable;
import com.elrenor.util.TitleBar;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 填写手机号码界面
 */
public class UpdatePhone2Activity extends BaseActivity {

    TitleBar title;
    EditText et_phone;
    EditText et_code;
    TextView tv_getcode;
    boolean haveGetcode = false;
    ImageView iv_clear;
    TextView tv_read;
    CheckBox cb_read;
    Button bt_update;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatephone2);
        title = (TitleBar) findViewById(R.id.updatephone2_title);
        bt_update = (Button) findViewById(R.id.updatephone2_bt_update);
        et_phone = (EditText) findViewById(R.id.updatephone2_et_phone);
        et_code = (EditText) findViewById(R.id.updatephone2_et_code);
        tv_getcode = (TextView) findViewById(R.id.updatephone2_tv_getcode);
        tv_read = (TextView) findViewById(R.id.updatephone2_tv_readed);
        iv_clear = (ImageView) findViewById(R.id.updatephone2_iv_clear);
        cb_read = (CheckBox) findViewById(R.id.updatephone2_cb_readed);
        title.setParentActivity(this);
        bt_update.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds text, so clearing is offered
                // only when there is something to clear.
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        token = SharedPreferencesUtil.getToken(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatephone2_iv_clear:
                et_phone.setText("");
                break;
            case R.id.updatephone2_tv_getcode:
                getcode();
                break;
            case R.id.updatephone2_tv_readed:
                // Tapping the agreement text toggles the checkbox as well, so either view can be
                // used to accept.
                cb_read.setChecked(!cb_read.isChecked());
                break;
            case R.id.updatephone2_bt_update:
                updatePhone();
                break;
        }
    }

    private void updatePhone() {
        if (emptyPhone()) {
            return;
        }
        if (emptyCode()) {
            return;
        }
        // Agreement is checked after the field checks, so a missing or malformed number is
        // reported first.
        if (!cb_read.isChecked()) {
            showToast("请阅读并同意服务声明");
            return;
        }
        HttpUtil.updatePhone(token, et_phone.getText().toString(), et_code.getText().toString(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissInteractingProgressDialog();
                        // A null body leaves the screen unchanged apart from the dismissed dialog.
                        if (responseBody != null) {
                            HttpResult result = HttpUtil.getHttpResult(responseBody);
                            // Code 0 finishes with RESULT_OK; 30002 clears the stored login info
                            // and opens LoginActivity without finishing this screen; any other
                            // code only toasts the server message.
                            if (result.getCode() == 0) {
                                showToast(result.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else if (result.getCode() == 30002) {
                                showToast(result.getMsg());
                                SharedPreferencesUtil.setLoginInfo(UpdatePhone2Activity.this, null);
                                startActivity(new Intent(UpdatePhone2Activity.this, LoginActivity.class));
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // A transport failure only closes the dialog and shows no message, unlike
                        // the matching callback in getcode.
                        dismissInteractingProgressDialog();
                    }
                });
        showInteractingProgressDialog();
    }

    private void getcode() {
        if (emptyPhone()) {
            return;
        }
        // Captured once and final so it can be used inside the callback; the literal 3 is passed
        // through to HttpUtil as it stands.
        final String phone = et_phone.getText().toString();
        HttpUtil.getVerificationCode(phone, 3,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissInteractingProgressDialog();
                        if (responseBody != null) {
                            HttpResult result = HttpUtil.getHttpResult(responseBody);
                            if (result.getCode() == 0) {
                                // Started only after the server returns code 0, and each such
                                // reply starts a fresh thread on the same tv_getcode.
                                new Thread(new TimeRunnable(UpdatePhone2Activity.this,
                                        tv_getcode)).start();
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        dismissInteractingProgressDialog();
                        showToast("获取验证码失败");
                    }
                });
        showInteractingProgressDialog();
    }

    /**
     * Returns true for any unusable number, not only an empty one: an empty field and a number
     * rejected by MatcherUtil.verifyPhoneNum each get their own toast.
     */
    private boolean emptyPhone() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号码");
            return true;
        }
        if (!MatcherUtil.verifyPhoneNum(et_phone.getText().toString())) {
            showToast("请输入正确手机号");
            return true;
        }
        return false;
    }

    /**
     * Only presence is checked here, and whether the code is correct is left to the server.
     */
    private boolean emptyCode() {
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return true;
        }
        return false;
    }
}
