/* Stand-in for the Baidu push SDK's PushManager: there is no push service, so work starts and stops as a no-op. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void resumeWork(Context context) {
    }

    public static void stopWork(Context context) {
    }
}
