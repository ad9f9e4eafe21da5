/*
 * Shows the details of one app passed in by the launching screen, fetches its full record through
 * the API listener, and turns that record into a single action button whose label follows the
 * app's download state. updateView maps the detail's downType and stopBoolean to a label, and the
 * progress_layout click handler chooses its branch by reading that same label back. A download
 * runs through DownloadTask, which reuses or creates a Downloader kept in the shared CommonData
 * map under the file URL. Pause and resume write a stop flag through Dao, and the progress bar is
 * stored in CommonData under the URL plus "detail".
 */
package com.velbelia.zjsz.esurfingbag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnDataListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;
import com.velbelia.zjsz.esurfingbag.been.DownloadInfo;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBag;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBagDetail;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBagDetailImg;
import com.velbelia.zjsz.esurfingbag.been.LoadInfo;
import com.velbelia.zjsz.esurfingbag.util.Dao;
import com.velbelia.zjsz.esurfingbag.util.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 应用详情
 */
public class EsurfingBagDetailActivity extends Activity {
    private EsurfingBag esurfingBag;
    private EsurfingBagApi esurfingBagApi;
    private TextView name;
    private TextView version;
    private TextView size;
    private TextView download_count;
    private TextView intro;
    private TextView update_message;
    private TextView version_content;
    private TextView update_time_text;
    private TextView system_content;
    private ProgressBar progress_bar;
    private TextView download_type;
    private LinearLayout img_list;

    private FrameLayout progress_layout;
    private ImageView intro_click;
    private ImageView update_message_click;
    private ImageView logo_img;
    private ImageView official;
    private EsurfingBagDetail esurfingBagDetail;
    /**
     * Sent with the download and open reports; it stays empty unless a user is logged in, in which
     * case it takes the login's phone number.
     */
    private String phone = "";
    /**
     * Replaced in onCreate by the application's shared handler, which is then passed to every
     * Downloader this screen creates.
     */
    private Handler mHandler = new Handler();
    private static final String SD_PATH = "/mnt/sdcard/download/";
    private String imei;
    private String referrerPhone;
    private String channel;
    private DemoApplication demoApplication;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_esurfing_bag_detail);
        final Toast toast = ToastUtil.showToast(this, "");
        findViewById(R.id.text_scene_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsurfingBagDetailActivity.this.finish();
            }
        });
        demoApplication = (DemoApplication) getApplication();
        mHandler = demoApplication.getHandler();

        SharedPreferences sharedPreferences = getSharedPreferences("referrerInfo", 0);
        referrerPhone = sharedPreferences.getString("phone", null);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        channel = CommonData.getInstance().getChannel();


        // The launching intent must carry a bundle extra named "bundle" holding a serializable
        // "esurfingBag"; its id drives the detail request and its download state seeds the button.
        esurfingBag = (EsurfingBag) getIntent().getBundleExtra("bundle").getSerializable("esurfingBag");
        final View loading_error = findViewById(R.id.loading_error);
        final View loading_data = findViewById(R.id.loading_data);
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.layout_title);
        DensityUtil.headHeight(EsurfingBagDetailActivity.this, headView);

        logo_img = (ImageView) findViewById(R.id.logo_img);
        official = (ImageView) findViewById(R.id.official);
        update_message_click = (ImageView) findViewById(R.id.update_message_click);
        intro_click = (ImageView) findViewById(R.id.intro_click);
        name = (TextView) findViewById(R.id.name);
        version = (TextView) findViewById(R.id.version);
        size = (TextView) findViewById(R.id.size);
        download_count = (TextView) findViewById(R.id.download_count);
        intro = (TextView) findViewById(R.id.intro);
        update_message = (TextView) findViewById(R.id.update_message);
        version_content = (TextView) findViewById(R.id.version_content);
        update_time_text = (TextView) findViewById(R.id.update_time_text);
        system_content = (TextView) findViewById(R.id.system_content);
        download_type = (TextView) findViewById(R.id.download_type);
        img_list = (LinearLayout) findViewById(R.id.img_list);
        progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        final FinalBitmap bitmap = FinalBitmap.create(this);
        esurfingBagApi = new EsurfingBagApi();
        esurfingBagApi.setOnGetEsurfingBagDetailListener(new OnDataListener<EsurfingBagDetail>() {

            @Override
            public void onData(boolean isSuccess, EsurfingBagDetail data, int errorCode, String errorReason) {
                // The download state is copied from the list entry into the fetched detail before
                // updateView runs, because updateView reads only esurfingBagDetail.
                if (isSuccess && data != null) {
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.GONE);
                    esurfingBagDetail = data;
                    esurfingBagDetail.setDownType(esurfingBag.downType);
                    esurfingBagDetail.setStopBoolean(esurfingBag.stopBoolean);
                    updateView();
                    if (data.logo != null && !data.logo.equals("")) {
                        bitmap.display(logo_img, data.logo);
                    }
                    name.setText(data.name);
                    if (data.isOfficial.equals("1")) {
                        official.setVisibility(View.VISIBLE);
                    }
                    // Each screenshot gets its own inflated item, with its image loaded only when
                    // the URL is non-empty and its detail object kept as the view's tag.
                    for (int i = 0; i < data.imgList.size(); i++) {
                        View view = View.inflate(EsurfingBagDetailActivity.this, R.layout.layout_esurfing_img_list_item, null);
                        ImageView imgview = (ImageView) view.findViewById(R.id.img);
                        EsurfingBagDetailImg img = data.imgList.get(i);
                        if (img.imgUrl != null && !img.imgUrl.equals("")) {
                            bitmap.display(imgview, img.imgUrl);
                        }
                        img_list.addView(view);
                        view.setTag(img);
                    }
                    version.setText(data.version);
                    size.setText(data.filesize + "MB");
                    download_count.setText(data.download + "次下载");
                    intro.setText(data.intro);
                    update_message.setText(data.updateMessage);
                    version_content.setText(data.version);
                    update_time_text.setText(data.updateTime);
                    system_content.setText(data.system);

                } else {
                    loading_data.setVisibility(View.GONE);
                    loading_error.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onError(ErrorCode code) {
                loading_data.setVisibility(View.GONE);
                loading_error.setVisibility(View.VISIBLE);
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
        // The request is sent only after the listener is registered, so the reply has somewhere to
        // go.
        esurfingBagApi.getEsurfingBagDetail(esurfingBag.id);


        // flag true means the intro is collapsed: the first click lifts the single-line ellipsis,
        // and the next click limits it to five lines ending in an ellipsis and swaps the arrow
        // icon back.
        intro_click.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    intro.setEllipsize(null);
                    intro.setSingleLine(false);
                    intro_click.setBackgroundResource(R.drawable.ic_esurfingbag_detail_up_button);
                } else {
                    flag = true;
                    intro.setMaxLines(5);
                    intro.setEllipsize(TextUtils.TruncateAt.END);
                    intro_click.setBackgroundResource(R.drawable.ic_esurfingbag_detail_down_button);
                }
            }
        });
        update_message_click.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    update_message.setEllipsize(null);
                    update_message.setSingleLine(false);
                    update_message_click.setBackgroundResource(R.drawable.ic_esurfingbag_detail_up_button);
                } else {
                    flag = true;
                    update_message.setMaxLines(5);
                    update_message.setEllipsize(TextUtils.TruncateAt.END);
                    update_message_click.setBackgroundResource(R.drawable.ic_esurfingbag_detail_down_button);
                }
            }
        });

        // The branch is chosen from the button's current text, so these labels must match the
        // strings updateView and DownloadTask set.
        progress_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (download_type.getText().toString().equals("下载") || download_type.getText().toString().equals("继续") || download_type.getText().toString().equals("升级")) {
                    // A filename that resolves outside the download folder stops the click here,
                    // before any report or download starts.
                    if (!isInDownloadFolder(esurfingBagDetail.filename)) {
                        return;
                    }
                    if (CommonData.getInstance().isLogined()) {
                        phone = CommonData.getInstance().getLoginer().tel;
                    }
                    // Only a fresh start is reported to the server; resuming a paused download,
                    // where stopBoolean is still true, skips the report.
                    if (!esurfingBagDetail.stopBoolean) {
                        esurfingBagApi.getDownloadsByUser(esurfingBagDetail.id, phone, imei, referrerPhone, channel);
                    }
                    String threadcount = "1";
                    DownloadTask downloadTask = new DownloadTask();
                    String filename = esurfingBagDetail.filename;
                    // Parameters are, in order: source URL, local path, thread count as a string
                    // ("1", parsed in doInBackground) and the bare filename.
                    downloadTask.execute(
                            esurfingBagDetail.address,
                            SD_PATH + esurfingBagDetail.filename,
                            threadcount, filename);
                    // Setting downType to 2 and clearing the stop flag, both in memory and through
                    // Dao with 0, makes updateView show the pause label and register the progress
                    // bar.
                    esurfingBagDetail.setDownType(2);
                    esurfingBagDetail.setStopBoolean(false);
                    Dao.getInstance(EsurfingBagDetailActivity.this).updataStop(0, esurfingBagDetail.address);
                    updateView();
                } else if (download_type.getText().toString().equals("暂停")) {
                    // Relies on a Downloader already stored in CommonData under this URL by an
                    // earlier DownloadTask; pausing also writes the stop flag 1 so a later visit
                    // shows the continue label.
                    Downloader downloader = CommonData.getInstance().getDownloaders().get(esurfingBagDetail.address);
                    downloader.pause();
                    Dao.getInstance(EsurfingBagDetailActivity.this).updataStop(1, esurfingBagDetail.address);
                    esurfingBagDetail.setStopBoolean(true);
                    updateView();
                } else if (download_type.getText().toString().equals("打开") || download_type.getText().toString().equals("安装")) {
                    // appname is used as the package name: if it is installed, it is launched and
                    // the open is reported, otherwise the screen falls back to installing or
                    // downloading the package file.
                    if (isAppInstalled(esurfingBagDetail.appname)) {
                        if (CommonData.getInstance().isLogined()) {
                            phone = CommonData.getInstance().getLoginer().tel;
                        }
                        Intent intent2 = getPackageManager().getLaunchIntentForPackage(esurfingBagDetail.appname);
                        startActivity(intent2);
                        esurfingBagApi.getOpensByUser(esurfingBagDetail.id, phone, imei, referrerPhone, channel);
                    } else {
                        File inst = new File(SD_PATH + esurfingBagDetail.filename);
                        if (isInDownloadFolder(esurfingBagDetail.filename) && inst.exists()) {
                            Uri uri = Uri.fromFile(new File(SD_PATH + esurfingBagDetail.filename));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(intent);
                        } else {
                            // With no package file present, the label is reset to "下载" and the
                            // click is replayed, so the same handler takes the download branch.
                            download_type.setText("下载");
                            progress_layout.performClick();
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the file's full path and compares canonical forms, which resolve "..". For example
     * "app.apk" becomes /mnt/sdcard/download/app.apk and starts with the base plus a separator, so
     * the result is true, while "../app.apk" resolves to /mnt/sdcard/app.apk and gives false. A
     * null name or an IOException also gives false.
     */
    private boolean isInDownloadFolder(String filename) {
        if (filename == null) {
            return false;
        }
        try {
            String base = new File(SD_PATH).getCanonicalPath();
            String target = new File(SD_PATH + filename).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reports true when the package manager finds a package with this name, false on
     * NameNotFoundException.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Maps state to the button: downType 1 or any stopped download gives continue or download, 3
     * gives install, 4 gives open, 2 gives pause, and 5 gives upgrade; any other downType leaves
     * the view as it was.
     */
    public void updateView() {
        if (esurfingBagDetail.downType == 1 || esurfingBagDetail.stopBoolean) {
            if (esurfingBagDetail.stopBoolean) {
                // Progress for a paused download is rebuilt from the stored segments of this URL.
                // Two segments 0–499 with 200 done and 500–999 with 100 done give a size of 500 +
                // 500 = 1000 and a complete count of 300, so the bar shows 300 of 1000.
                List<DownloadInfo> urlInfos = Dao.getInstance(EsurfingBagDetailActivity.this).getInfos(esurfingBagDetail.address);
                int size = 0;
                int compelete = 0;
                for (DownloadInfo info : urlInfos) {
                    compelete += info.getCompeleteSize();
                    size += info.getEndPos() - info.getStartPos() + 1;
                }
                progress_bar.setMax(size);
                progress_bar.setProgress(compelete);
                progress_bar.setVisibility(View.VISIBLE);
                download_type.setBackgroundResource(0);
                download_type.setText("继续");
            } else {
                progress_bar.setVisibility(View.GONE);
                download_type.setBackgroundResource(R.drawable.ic_esurfingbag_detail_down_bg);
                download_type.setText("下载");
            }
        } else if (esurfingBagDetail.downType == 3) {
            progress_bar.setVisibility(View.GONE);
            download_type.setBackgroundResource(R.drawable.ic_esurfingbag_detail_open_bg);
            download_type.setText("安装");
        } else if (esurfingBagDetail.downType == 4) {
            progress_bar.setVisibility(View.GONE);
            download_type.setBackgroundResource(R.drawable.ic_esurfingbag_detail_open_bg);
            download_type.setText("打开");
        } else if (esurfingBagDetail.downType == 2) {
            // Stores this bar in the shared map under the URL plus "detail", so code that looks up
            // that key can reach it while the download runs.
            CommonData.getInstance().getProgressBars().put(esurfingBagDetail.address + "detail", progress_bar);
            progress_bar.setVisibility(View.VISIBLE);
            download_type.setBackgroundResource(0);
            download_type.setText("暂停");
        } else if (esurfingBagDetail.downType == 5) {
            progress_bar.setVisibility(View.GONE);
            download_type.setBackgroundResource(R.drawable.ic_esurfingbag_detail_update_bg);
            download_type.setText("升级");
        }
    }

    /**
     * Does the Downloader lookup and setup in the background, then starts the transfer on the UI
     * thread once the file size and completed amount are known.
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        Downloader downloader = null;
        String urlstr = null;


        @Override
        protected void onPreExecute() {
            download_type.setText("暂停");
            progress_bar.setVisibility(View.VISIBLE);
            download_type.setBackgroundResource(0);
            download_type.setText("暂停");
        }


        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }


        protected LoadInfo doInBackground(String... params) {

            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            String filename = params[3];
            // One Downloader is kept per URL in the shared map, so returning to this screen reuses
            // the existing instance instead of creating a second one for the same file.
            downloader = CommonData.getInstance().getDownloaders().get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, localfile, threadcount, EsurfingBagDetailActivity.this, mHandler, filename);
                CommonData.getInstance().getDownloaders().put(urlstr, downloader);
            }
            // Returning null for a download already in progress makes onPostExecute do nothing, so
            // download() is not started twice.
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }


        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                // The bar's maximum is the file size and its progress is the part already
                // complete, so a resumed download starts from the saved position rather than zero.
                progress_bar.setMax(loadInfo.getFileSize());
                progress_bar.setProgress(loadInfo.getComplete());
                CommonData.getInstance().getProgressBars().put(urlstr + "detail", progress_bar);
                downloader.download();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is closed in onPause, so each visible period of this
        // screen is counted as one page view with its duration.
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
