/*
 * Collects the device ID, channel, logged-in phone and saved referrer phone, then acts only on
 * package-added broadcasts. A package in the getEsurfingBagId() map that the device resolves is
 * launched, and its open is reported through the API. A package found instead in the getAppId()
 * map is reported with a bind channel when a referrer exists. Both maps belong to the CommonData
 * singleton, so edits made here reach its other users. The phone field keeps its previous value,
 * initially empty, when no user is logged in.
 */
package com.velbelia.zjsz.basemodule.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;

public class BootReceiver extends BroadcastReceiver {
    private EsurfingBagApi mApi = new EsurfingBagApi();
    private String phone = "";
    private String referrerPhone;
    private String imei;
    private Context mContext;
    private String channel;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        TelephonyManager tm = (TelephonyManager) (mContext.getSystemService(Context.TELEPHONY_SERVICE));
        imei = tm.getDeviceId();
        channel = CommonData.getInstance().getChannel();
        if (CommonData.getInstance().isLogined())
            phone = CommonData.getInstance().getLoginer().tel;
        // Null when no referrer was saved, which sends an app-ID match to the branch at the
        // bottom.
        referrerPhone = context.getSharedPreferences("referrerInfo", Context.MODE_PRIVATE).getString("phone", null);
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            // The data string looks like package:com.example.app, so removing the scheme leaves
            // the map key com.example.app.
            String packageName = intent.getDataString().replace("package:", "");
            if (CommonData.getInstance().getEsurfingBagId().get(packageName) != null && isAppInstalled(packageName)) {
                Intent intentOpen = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intentOpen);
                mApi.getOpensByUser(CommonData.getInstance().getEsurfingBagId().get(packageName), phone, imei,
                        referrerPhone, channel);
            } else if (CommonData.getInstance().getAppId().get(packageName) != null) {
                if (referrerPhone != null) {
                    // Reports with CommonData's phone rather than the login phone and appends
                    // -bind, so channel abc becomes abc-bind.
                    mApi.getOpensByUser(CommonData.getInstance().getAppId().get(packageName), CommonData
                            .getInstance().getPhone(), imei, referrerPhone, channel + "-bind");
                    // Removing the entry stops a later install of this package from reporting
                    // again here.
                    CommonData.getInstance().getAppId().remove(packageName);
                } else {
                    CommonData.getInstance().getAppId().put("com.tencent.mm", "11ok");
                }
            }
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and this method turns
     * that into false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
