/*
 * Splash screen that asks FrameworkUtil.welcomeImage for a guide image and a countdown, then moves
 * to MainActivity. The views start hidden; count() reveals them, sets curCounts and starts a Timer
 * whose task posts to mHandler every second, what 2 refreshing the seconds label and what 1
 * opening MainActivity. An error reply skips the countdown and sends what 0 after one second,
 * while tapping guideView cancels the timer and opens MainActivity at once. onDestroy cancels the
 * timer and drops queued messages, so no navigation fires once the screen is gone.
 */
package com.elrenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenor.util.FrameworkUtil;
import com.elrenor.util.ImageLoaderUtil;
import com.elrenor.util.ResponseHandler;
import com.elrenor.util.SharedPreferencesUtil;
import com.velbelia.zjsz.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {

    private ImageView imageView;
    private ImageView guideView;
    private TextView textView;
    private TextView numberView;

    /**
     * Fallback countdown in seconds, used when the server gives a missing, zero or negative
     * countDown, or when its reply cannot be parsed.
     */
    private static final int COUNTS = 5;
    /**
     * Shared between count() and the timer task; the task lowers it by one on each tick.
     */
    private int curCounts = 0;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        imageView = (ImageView) findViewById(R.id.iv_guide);
        guideView = (ImageView) findViewById(R.id.guideTime);
        textView = (TextView) findViewById(R.id.guideText);
        numberView = (TextView) findViewById(R.id.guideNumber);
        hide();
        getGuidePic();
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * show() posts the visibility change only while this is false.
     */
    private boolean isShow = false;

    private void show() {
        if (!isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.VISIBLE);
                    guideView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    numberView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void hide() {
        imageView.setVisibility(View.INVISIBLE);
        guideView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);
        numberView.setVisibility(View.INVISIBLE);
    }

    private void getGuidePic() {
        String token = SharedPreferencesUtil.getToken(this);
        imageView.setBackgroundResource(R.drawable.qidongye_kong);
        FrameworkUtil.welcomeImage(token, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                int counts = 0;
                try {
                    if ("0".equals(json.getString("TSR_RESULT"))) {
                        JSONObject body = json.getJSONObject("body");
                        String imagePath = null;
                        // getJSONObject throws rather than returning null when body is missing, so
                        // that case, and a missing imgUrl, end in the catch block.
                        if (body != null) {
                            imagePath = body.getString("imgUrl");
                            // optInt yields 0 when countDown is absent, which count() then
                            // replaces with COUNTS.
                            counts = body.optInt("countDown");
                        }
                        // With no image URL the countdown starts at once; with one, the load
                        // starts on the UI thread and the countdown waits for the load's listener.
                        if (!TextUtils.isEmpty(imagePath)) {
                            final String imgUrl = imagePath;
                            final int count = counts;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The countdown starts when the image loads, fails or is cancelled.
                                    ImageLoader.getInstance().displayImage(imgUrl, imageView, ImageLoaderUtil.getDefaultOptions(), new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            count(count);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            count(count);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            count(count);
                                        }
                                    });
                                }
                            });

                        } else {
                            count(counts);
                        }

                    } else {
                        count(counts);
                    }
                } catch (JSONException ex) {
                    showToast("操作失败，请稍后再试");
                    // A parse failure still reaches MainActivity, through the default five-second
                    // countdown.
                    count(COUNTS);
                }
            }

            @Override
            public void onError(JSONObject json) {
                // An error reply bypasses the countdown and never reveals the views; what 0 opens
                // MainActivity after one second.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
    }

    // what 0/1：进入主页；what 2：刷新倒计时
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 and 1 both open MainActivity and finish; what 2 writes the remaining seconds,
            // e.g. obj 4 shows "4s".
            if (msg.what == 0) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            } else if (msg.what == 1) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            } else if (msg.what == 2) {
                numberView.setText(msg.obj + "s");
            }
        }
    };

    @Override
    protected void onDestroy() {
        stopTimer();
        // Clearing the handler stops a pending what 0 or 1 from starting MainActivity after this
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void stopTimer() {
        // The null check makes repeated calls harmless; the tick task, the skip tap and onDestroy
        // can each call this.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    private void count(int count) {
        show();
        // Trace with count 3: the label shows "3s", the ticks at 1s, 2s and 3s show "2s", "1s" and
        // "0s", and the tick at 4s finds curCounts at 0, sends what 1 and stops the timer, so
        // MainActivity opens count + 1 seconds after the start.
        curCounts = count > 0 ? count : COUNTS;
        numberView.setText(curCounts + "s");

        // Each call stores a new Timer in the field, and its first tick comes one second after
        // scheduling.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                if (curCounts <= 0) {
                    msg.what = 1;
                    stopTimer();
                } else {
                    msg.what = 2;
                }
                // obj is set before the decrement, so the label shows the value the counter is
                // about to take.
                msg.obj = curCounts - 1;
                mHandler.sendMessage(msg);
                curCounts--;
            }
        }, 1000, 1000);
    }
}
