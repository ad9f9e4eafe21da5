/*
 * Builds a dialog tied to a WebView: the page calls channel.dialogShow() through a JavaScript
 * interface, which lists bundled apps not yet installed and shows the dialog. Confirming with a
 * referrer phone, stored or typed, reports the binding through EsurfingBagApi and saves the phone.
 * It can also extract bundled zip archives under ROOT_DIR on background threads, with progress
 * reported through two Handlers that then launch the package installer. The main archive's
 * extraction state is kept in the "assets" preferences under isSuccess as none, begin or success,
 * so repeat taps show progress or install directly. channelDialog must run before the page calls
 * the interface, since it creates the dialogs, the adapter and the listeners.
 */
package com.velbelia.zjsz.basemodule.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.adapter.AppItemAdapter;
import com.velbelia.zjsz.basemodule.bean.BaseApk;
import com.velbelia.zjsz.basemodule.data.BaseApkData;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.util.UnzipAssets;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName：ChannelAppView
 * 区分渠道弹窗及APP安装
 */
public class ChannelAppView {
    private Context mContext;
    private String imei, channel;
    private Dialog mDialog,mAppDialog;
    private String assetsStatus;
    private WebView webView;
    /**
     * Both archives extract under this folder: the main archive into assets and the second into
     * assets1, as the installer paths below expect.
     */
    public static final String ROOT_DIR = "/mnt/sdcard/download";
    private TextView mCheck,mAppTitle,tel;
    private GridView app_grid;
    private CheckBox checkbox_item;
    private EditText mHint,mAppHint;
    private ProgressDialog m_pDialog,m_pDialog2;
    /**
     * Running byte totals for the two progress dialogs; each is reset to 0 before its extraction
     * starts.
     */
    int m_count = 0, m_count2 = 0;
    private LinearLayout app_installed;
    /**
     * Cleared before a fresh extraction of the main archive and again if that extraction fails, so
     * partial files are not installed.
     */
    private final File deleteFile = new File("/mnt/sdcard/download/assets");
    private EsurfingBagApi mApi = new EsurfingBagApi();
    private String referrerPhone;
    /**
     * Shared with the grid adapter; after dialogShow it holds only entries whose package is not
     * installed, and the install handler walks this list.
     */
    private List<BaseApk> baseApks = new ArrayList<BaseApk>();
    private AppItemAdapter appItemAdapter;
    public void channelDialog(Context context,WebView mWebView) {
        mContext = context;
        webView=mWebView;
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("assets", Context.MODE_PRIVATE );
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        channel=CommonData.getInstance().getChannel();

        //获取assets.zip文件大小
        int total=1024;
        try {

            InputStream ins = mContext.getAssets().open("assets.zip");
            // available() on a freshly opened asset stream is taken as its byte size, which
            // becomes the progress maximum so the byte counts from the unzip messages fill the
            // bar.
            total = ins.available();
            ins.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

        m_pDialog = new ProgressDialog(mContext);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setMax(total);
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(true);
        //获取assets1.zip文件大小
        int total2=1024;
        try {

            InputStream ins = mContext.getAssets().open("assets1.zip");
            total2 = ins.available();
            ins.close();

        } catch (IOException e) {

            e.printStackTrace();
        }

        m_pDialog2 = new ProgressDialog(mContext);
        m_pDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog2.setMax(total2);
        m_pDialog2.setIndeterminate(false);
        m_pDialog2.setCancelable(true);
        //安卓应用
        mAppDialog = new Dialog(mContext, R.style.CustomDialog);
        mAppDialog.setContentView(R.layout.layout_channel_app_dialog);
        mAppDialog.setCancelable(true);
        mAppTitle = (TextView) mAppDialog.findViewById(R.id.text_title);
        mHint = (EditText) mAppDialog.findViewById(R.id.tel_edit);
        tel = (TextView) mAppDialog.findViewById(R.id.text_phone);
        checkbox_item = (CheckBox) mAppDialog.findViewById(R.id.checkbox_item);
        app_installed = (LinearLayout) mAppDialog.findViewById(R.id.app_installed);
        app_grid = (GridView) mAppDialog.findViewById(R.id.app_grid);
        appItemAdapter = new AppItemAdapter(mContext, baseApks);
        app_grid.setAdapter(appItemAdapter);

        mAppTitle.setText("APP应用");
        SharedPreferences mSharedPreferences=mContext.getSharedPreferences("referrerInfo", Context.MODE_PRIVATE );
        referrerPhone=mSharedPreferences.getString("phone", null);
        if(referrerPhone!=null){
            mHint.setVisibility(View.GONE);
            tel.setVisibility(View.VISIBLE);
            mHint.setEnabled(false);
            mHint.setText(referrerPhone);
            // Numbers of seven or more characters are masked from index 3 to 7, e.g. "12345678901"
            // shows as "123****8901"; shorter ones are shown whole.
            tel.setText("辅导员号码："+(referrerPhone.length()>=7 ? referrerPhone.substring(0, 3)+"****"+referrerPhone.substring(7, referrerPhone.length()) : referrerPhone));
        }else {
            mHint.setVisibility(View.VISIBLE);
            tel.setVisibility(View.GONE);
        }

        // Copied to a final local so the click listener below can read it.
        final int thetotal2=total2;
        mAppDialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone ="";
                if(referrerPhone!=null){
                    phone=referrerPhone;
                }else {
                    phone=mHint.getText().toString();
                }
                // An empty phone does nothing and leaves the dialog open, so the user must enter a
                // number first.
                if(phone.equals("") || phone==null){
                }else {
                    // Extracts the second archive only when it was opened above; its handler opens
                    // the packaged apk once the extraction reports done.
                    if(thetotal2!=1024){
                        //安装微信
                        m_count2 = 0;
                        m_pDialog2.setProgress(0);
                        m_pDialog2.show();
                        new Thread() {
                            public void run() {
                                try {
                                    UnzipAssets.unZip(mWxHandler, mContext, "assets1.zip", ROOT_DIR, true);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } ;
                        }.start();
                        // key：推荐的apk的包名
                        CommonData.getInstance().getAppId().put("com.tencent.mm", "11");
                    }
                    mAppDialog.cancel();
                    // Only a newly typed number is reported; a stored referrer was already
                    // reported when it was first saved.
                    if(referrerPhone==null){
                        mApi.getOpensByUser("6",CommonData.getInstance().getPhone(), imei,phone,channel+"-bind");
                    }
                    // Saving the phone makes the next dialog show it masked and skip both the
                    // entry field and the report.
                    mSharedPreferences.edit().putString("phone",phone).commit();
                    if(checkbox_item.isChecked()){
                        //安装安卓应用
                        if(sharedPreferences.getString("isSuccess", "none").equals("none")){
                            if(new File("/mnt/sdcard/download/assets").exists()){
                                Message message = Message.obtain();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            } else{
                                //解压
                                sharedPreferences.edit().putString("isSuccess", "begin").commit();
                                m_count = 0;
                                m_pDialog.setProgress(0);
                                m_pDialog.show();
                                RecursionDeleteFile(deleteFile);
                                new Thread() {
                                    public void run() {
                                        try {
                                            UnzipAssets.unZip(mHandler, mContext, "assets.zip", ROOT_DIR, true);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // On failure the partial folder is removed and the
                                            // state reset to none so the next tap retries; the
                                            // dialog is closed on the handler's thread.
                                            RecursionDeleteFile(deleteFile);
                                            sharedPreferences.edit().putString("isSuccess", "none").commit();
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    m_pDialog.cancel();
                                                }
                                            });
                                        }
                                    } ;
                                }.start();
                            }
                        }
                        else if(sharedPreferences.getString("isSuccess", "none").equals("begin")){
                            // State begin means an extraction was started, so only its progress
                            // dialog is shown again.
                            m_pDialog.show();
                        }
                        else if(sharedPreferences.getString("isSuccess", "none").equals("success")){
                            Message message = Message.obtain();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }
        });
        mAppDialog.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone ="";
                if(referrerPhone!=null){
                    phone=referrerPhone;
                }else {
                    phone=mHint.getText().toString();
                }
                if(phone.equals("") || phone==null){
                }else {
                    mAppDialog.cancel();
                    if(referrerPhone==null){
                        mApi.getOpensByUser("6",CommonData.getInstance().getPhone(), imei,phone,channel+"-bind");
                    }
                    mSharedPreferences.edit().putString("phone",phone).commit();
                    // Reports code 11 once the value stored under this package key contains "ok",
                    // then removes the key so it is not reported twice.
                    if(CommonData.getInstance().getAppId().get("com.tencent.mm")!=null ){
                        if(CommonData.getInstance().getAppId().get("com.tencent.mm").contains("ok")){
                            mApi.getOpensByUser("11",CommonData.getInstance().getPhone(), imei,phone,channel+"-bind");
                            CommonData.getInstance().getAppId().remove("com.tencent.mm");
                        }
                    }
                }
            }

        });

        // Exposed to page script as "channel"; interface calls arrive off the UI thread, so the
        // work is posted to the WebView.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void dialogShow() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        baseApks.clear();
                        // Keeps only bundled entries whose package name is not found on the
                        // device.
                        for(int i = 0; i< BaseApkData.getBaseApks().size(); i++){
                            if(!isAppInstalled(BaseApkData.getBaseApks().get(i).appname)){
                                baseApks.add(BaseApkData.getBaseApks().get(i));
                            }

                        }
                        appItemAdapter.notifyDataSetChanged();
                        // Hides the install section when every bundled app is already installed.
                        if(baseApks.size()==0){
                            app_installed.setVisibility(View.GONE);
                        }else{
                            app_installed.setVisibility(View.VISIBLE);
                        }
                        mAppDialog.show();
                    }
                });
            }
        }, "channel");
    }

    /**
     * Message 1 adds arg1 bytes to the progress bar; message 2 closes it, records success and
     * launches installs.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try
            {
                if (msg.what == 1) {
                    m_count += msg.arg1;
                    m_pDialog.setProgress(m_count);
                }
                else if (msg.what == 2) {
                    m_pDialog.cancel();
                    SharedPreferences sharedPreferences=mContext.getSharedPreferences("assets", Context.MODE_PRIVATE );
                    // Only begin moves to success; reaching here from an existing folder in state
                    // none leaves the state unchanged.
                    if(sharedPreferences.getString("isSuccess", "none").equals("begin")){
                        sharedPreferences.edit().putString("isSuccess", "success").commit();
                    }
                    // Opens the installer for each listed app still missing, using its filename
                    // under assets, and records its package name and code in CommonData.
                    for(int i = 0; i<baseApks.size(); i++){
                        if(!isAppInstalled(baseApks.get(i).appname)){
                            try {
                                Uri uri = Uri.fromFile(new File("/mnt/sdcard/download/assets/"+baseApks.get(i).filename));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                mContext.startActivity(intent);
                                CommonData.getInstance().getAppId().put(baseApks.get(i).appname, baseApks.get(i).appcode);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "无法安装："+baseApks.get(i).filename, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            catch (Exception ee) {
                //handler出现异常
            }
        }
    };
    /**
     * Same message protocol for the second archive, but on completion it opens one fixed apk under
     * assets1.
     */
    public Handler mWxHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    m_count2 += msg.arg1;
                    m_pDialog2.setProgress(m_count2);
                } else if (msg.what == 2) {
                    m_pDialog2.cancel();
                    Uri uri = Uri.fromFile(new File(ROOT_DIR+"/assets1/weixin.apk"));
                    // 下载完成之后出现的进度条消失，之后直接打开apk文件
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                }
            } catch (Exception ee) {
                // handler出现异常
            }
        }
    };
    /**
     * Deletes depth-first because File.delete does not remove a non-empty directory; a path that
     * is neither file nor directory is left alone.
     */
    public static void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }
    /**
     * Takes a package name; getPackageInfo throws NameNotFoundException when no such package is
     * installed, which maps to false.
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
