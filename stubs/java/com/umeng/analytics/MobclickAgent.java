/* Stand-in for the Umeng analytics SDK's MobclickAgent: there is no analytics service, so nothing is recorded. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
