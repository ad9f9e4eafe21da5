/*
 * Resets a forgotten password by phone: the user asks for a verification code, then submits that
 * code with a new password typed twice. Taps reach onClick, which sends the code request through
 * getcode or starts the reset through submit. submit runs the local checks in order, then a
 * code-validation request, and sends the password update only when that validation returns code 0.
 * Each request starts inside the previous request's success callback. The shared flag
 * isGettingVerifyCode stops a second code request from starting while one is pending.
 */
package com.elrenor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.bean.HttpResult;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.MatcherUtil;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.TimeRunnable;
import com.elrenor.util.TitleBar;
import com.elrenor.util.UserUtil;
import com.elrenor.util.Utils;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Input fields for the phone number, the received code, the new password and its confirmation;
     * submit and its checks read all four when the button is tapped.
     */
    EditText et_phone, et_code, et_password1, et_password2;
    TextView tv_getcode;
    TitleBar title;

    /**
     * Clear icon for the phone field; the watcher below shows it only while that field has text,
     * and tapping it empties the field.
     */
    ImageView iv_clear1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        et_phone = (EditText) findViewById(R.id.getpassword_et_phone);
        et_code = (EditText) findViewById(R.id.getpassword_et_code);
        et_password1 = (EditText) findViewById(R.id.getpassword_et_password);
        et_password2 = (EditText) findViewById(R.id.getpassword_et_password2);

        tv_getcode = (TextView) findViewById(R.id.getpassword_tv_getcode);
        title = (TitleBar) findViewById(R.id.getpassword_title);
        iv_clear1 = (ImageView) findViewById(R.id.login_iv_clear1);

        title.setParentActivity(this);

        // The activity is the click listener for all three views, so any id handled in onClick
        // must also be registered here or its case never runs.
        tv_getcode.setOnClickListener(this);
        iv_clear1.setOnClickListener(this);
        findViewById(R.id.getpassword_bt_getpassword).setOnClickListener(this);

        // Only text changes fire the watcher, so until the first edit the icon keeps the
        // visibility set in the layout.
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear1.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Routes taps by view id; ids not listed fall to default and are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_iv_clear1:
                et_phone.setText("");
                break;
            case R.id.getpassword_tv_getcode:
                getcode();
                break;
            case R.id.getpassword_bt_getpassword:
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * Set when a code request is sent and cleared in both callbacks, so repeated taps during a
     * pending request send nothing.
     */
    private boolean isGettingVerifyCode = false;

    /**
     * Checks the phone, then asks the server for a verification code with type 2, the same value
     * submit passes when it validates the code.
     */
    private void getcode() {
        if (emptyPhone()) {
            return;
        }
        final String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号为空");
            return;
        }
        if (isGettingVerifyCode) {
            return;
        }
        isGettingVerifyCode = true;
        // 获取验证码
        HttpUtil.getVerificationCode(phone, 2,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The flag is cleared before anything else, so even a null body allows
                        // another request.
                        isGettingVerifyCode = false;
                        dismissInteractingProgressDialog();
                        if (responseBody != null) {
                            HttpResult result = HttpUtil
                                    .getHttpResult(responseBody);
                            // Code 0 means the code was sent; any other code shows the server's
                            // message and leaves the button clickable.
                            if (result.getCode() == 0) {
                                // 开始倒计时
                                tv_getcode.setClickable(false);
                                tv_getcode
                                        .setTextColor(getResources().getColor(R.color.gray));
                                new Thread(new TimeRunnable(ForgetPasswordActivity.this,
                                        tv_getcode)).start();
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        isGettingVerifyCode = false;
                        dismissInteractingProgressDialog();
                        showToast("获取验证码失败");
                    }
                });
        // Shown after the request is queued; both callbacks dismiss it.
        showInteractingProgressDialog();

    }

    /**
     * Runs the local checks in the order phone, code, password, confirmation; the first failure
     * shows its own toast and stops, so at most one message appears per tap. Passing all of them
     * starts the two chained requests.
     */
    private void submit() {
        if (emptyPhone()) {
            return;
        }
        if (emptyCode()) {
            return;
        }
        if (emptyPassword()) {
            return;
        }
        if (errorPassword()) {
            return;
        }

        showInteractingProgressDialog();
        // Validates the code for this phone with type 2; the password update is sent only from
        // this request's success callback.
        Utils.validateCode(et_phone.getText().toString(), et_code.getText()
                .toString(), 2, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissInteractingProgressDialog();
                if (responseBody != null) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    // Any code other than 0 shows the server's message and sends no update.
                    if (result.getCode() == 0) {
                        //手机验证通过，调用密码重置接口
                        UserUtil.updatePassword("1", et_phone.getText().toString(), "", et_password1.getText().toString(), new ResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    // TSR_RESULT "0" means success. If TSR_RESULT is missing,
                                    // getString throws JSONException, and the outer catch shows
                                    // the network toast.
                                    if ("0".equals(jsonObject.getString("TSR_RESULT"))) {
                                        // Toasts go through runOnUiThread so they run on the UI
                                        // thread whichever thread delivers this callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("密码重置成功");
                                            }
                                        });
                                        // finish runs right after the success toast is posted and
                                        // closes the screen.
                                        finish();
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // If TSR_MSG is absent, the exception is printed and
                                                    // a generic toast appears.
                                                    showToast(jsonObject.getString("TSR_MSG"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    showToast("操作失败，请稍后再试");
                                                }
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("网络不给力，请稍后重试");
                                        }
                                    });
                                }
                            }

                            // An error reply shows the same network toast as a parse failure.
                            @Override
                            public void onError(JSONObject jsonObject) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("网络不给力，请稍后重试");
                                    }
                                });
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(result.getMsg());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure leaves the form filled in, so the user can submit again.
                showToast("网络不给力，请稍后重试");
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Returns true after a toast when the phone is empty or fails MatcherUtil's format check;
     * every caller stops on true.
     */
    private boolean emptyPhone() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("手机号不能为空");
            return true;
        } else if (!MatcherUtil.verifyPhoneNum(et_phone.getText().toString())) {
            showToast("请输入正确手机号");
            return true;
        }
        return false;
    }

    private boolean emptyCode() {
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return true;
        }
        return false;
    }

    /**
     * Runs after emptyPassword has passed. It checks for an empty confirmation first, then
     * compares contents. Example: "abc" and "abd" give the mismatch toast and true, while "abc"
     * twice gives false.
     */
    private boolean errorPassword() {
        if (TextUtils.isEmpty(et_password2.getText().toString())) {
            showToast("请再次确认密码");
            return true;
        } else if (!TextUtils.equals(et_password1.getText().toString(),
                et_password2.getText().toString())) {
            showToast("两次密码输入不一致，请重新输入");
            return true;
        }
        return false;
    }

    /**
     * Returns true after a toast when the new password field is empty.
     */
    private boolean emptyPassword() {
        if (TextUtils.isEmpty(et_password1.getText().toString())) {
            showToast("请输入密码");
            return true;
        }
        return false;
    }

}
