/*
 * Second step of a password reset: collects a verification code and a new password for the phone
 * number from the launching Intent, and sends them with the password MD5-hashed. A 60-step
 * countdown on the code_time label starts when the screen opens, without requesting a code. A
 * request is sent only when the label is tapped, which also restarts the countdown. The Timer
 * ticks on a background thread and posts each value to a Handler, which updates the label on the
 * main thread. A failed code request stops the countdown and re-enables the label for another try.
 */
package com.velbelia.zjsz.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.MD5;
import com.velbelia.zjsz.basemodule.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends Activity {
    /**
     * The running countdown; it is replaced on each resend and cancelled by the Handler when the
     * count reaches zero, or by the code listener when a request fails.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_password_two);
        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
        DensityUtil.headHeight(this, headView);
        final EditText codeEdit = (EditText) findViewById(R.id.verification_code);
        final EditText passwordEdit = (EditText) findViewById(R.id.password);
        final TextView time = (TextView) findViewById(R.id.code_time);
        final String phone = getIntent().getStringExtra("phone");
        final Api api = new Api();
        api.setOnAuthCodeListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean success, Boolean content, int code, String message) {
                // The label stays disabled while the countdown continues; only the failure paths
                // below stop the timer early.
                if (success && content) {
                    time.setEnabled(false);
                    toast.setText("获取成功");
                    toast.show();
                } else {
                    toast.setText(message);
                    toast.show();
                    mTimer.cancel();
                    time.setText("重新获取");
                    time.setEnabled(true);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
                mTimer.cancel();
                time.setText("重新获取");
                time.setEnabled(true);
            }
        });
        // The Handler is created on the main thread, so handleMessage can update views that the
        // Timer thread must not touch.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Trace: the first tick after 1 s sends 60, the 60th tick sends 1, and the 61st
                // tick sends 0, which cancels the timer and shows the resend text, about 61 s
                // after the start.
                if (msg.what > 0) {
                    time.setText(Integer.toString(msg.what));
                } else {
                    mTimer.cancel();
                    time.setText("重新获取");
                    time.setEnabled(true);
                }
            }
        };
        // The label is re-enabled only after mTimer has been cancelled, so a tap can never start a
        // second timer while the first is running.
        time.setEnabled(false);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            // Each TimerTask keeps its own counter, so every restart counts down from 60 again.
            int i = 60;

            @Override
            public void run() {
                Message msg = new Message();
                // Post-decrement sends the current value and then lowers it, so the first message
                // carries 60.
                msg.what = i--;
                handler.sendMessage(msg);
            }
        }, 1000, 1000);
        findViewById(R.id.code_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the label first blocks repeated taps while the request and the new
                // countdown are pending.
                time.setEnabled(false);
                api.getAuthCode(phone, 1);
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    int i = 60;

                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = i--;
                        handler.sendMessage(msg);
                    }
                }, 1000, 1000);
            }
        });
        api.setOnResetPasswordListener(new OnDataListener<Boolean>() {
            @Override
            public void onData(boolean success, Boolean content, int code, String message) {
                if (success && content) {
                    toast.setText("密码重置成功");
                    toast.show();
                    // Closes the screen only after the server confirms the reset; failures keep
                    // the form open with the server's message.
                    finish();
                } else {
                    toast.setText(message);
                    toast.show();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (errorCode.equals(ErrorCode.DataError)) {
                    toast.setText("数据错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.NetworkError)) {
                    toast.setText("网络错误");
                    toast.show();
                } else if (errorCode.equals(ErrorCode.ServerError)) {
                    toast.setText("服务器错误");
                    toast.show();
                }
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Empty input is rejected locally, checking the code before the password, so no
                // request is sent.
                if (code == null || code.equals("")) {
                    toast.setText("验证码不能为空");
                    toast.show();
                } else if (password == null || password.equals("")) {
                    toast.setText("密码不能为空");
                    toast.show();
                } else {
                    // A non-numeric code throws NumberFormatException from Integer.valueOf. The
                    // password is hashed from its bytes in the platform default charset, so the
                    // server receives only the MD5 digest.
                    api.resetPassword(phone, Integer.valueOf(code), MD5.md5(password.getBytes()));
                }
            }
        });
    }
}
