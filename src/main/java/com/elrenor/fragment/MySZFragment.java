/*
 * Home-screen fragment that, while a network is available, runs a two-step request chain: a
 * menu-config fetch, then a token-based short login. It stores the returned login info and uses it
 * to fill two ad banners, two module grids split by menu type, an update dialog and a rolling
 * notice ticker. onResume drives the chain. It switches between the normal and no-network layouts,
 * starts checkLogin unless a short login already succeeded, and restarts the ticker from the
 * stored login info. The ticker is a Timer that posts to the UI thread every 4 seconds. It shares
 * mCurrPos and titleList with setNoticeView and the notice click handler.
 */
package com.elrenor.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrenor.MyApplication;
import com.elrenor.activity.MainActivity;
import com.elrenor.activity.WebSiteActivity;
import com.elrenor.adapter.MainModuleAdapter;
import com.elrenor.banner.BannerRollingPager;
import com.elrenor.bean.Advert;
import com.elrenor.bean.HttpResult;
import com.elrenor.bean.LoginInfo;
import com.elrenor.bean.Menu;
import com.elrenor.bean.Module;
import com.elrenor.bean.SystemMenuParent;
import com.elrenor.util.BadgeUtil;
import com.elrenor.util.FunctionUtil;
import com.elrenor.util.HttpUtil;
import com.elrenor.util.SharedPreferencesUtil;
import com.elrenor.util.UIUtil;
import com.elrenor.widget.CustomDialog;
import com.elrenor.widget.MyGridView;
import com.velbelia.zjsz.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class MySZFragment extends BaseFragment implements android.view.View.OnClickListener {

    public final static String TAG = "MySZFragment";
    /**
     * Top module grid; bound lazily in initializeGridView rather than in setUpView.
     */
    MyGridView gv;

    /**
     * Cached root view, reused across onCreateView calls so the hierarchy and its listeners are
     * inflated and wired once per fragment instance.
     */
    View main;

    /**
     * Download id the receiver compares with each completed download; only a matching id triggers
     * the install intent.
     */
    long myDownloadReference;

    /**
     * Top banner, assigned in onActivityCreated, so initBanner must not run before that callback.
     */
    BannerRollingPager banner;

    private LinearLayout llNotice;

    private ViewFlipper vfNotice;
    private Timer timer;

    /**
     * Index into titleList of the notice last placed in the flipper; the notice click handler
     * reads it to choose the link.
     */
    private int mCurrPos;

    /**
     * Notice texts with spaces stripped, rebuilt by initNoticeData each time scheduleTask runs
     * with non-null login info.
     */
    private ArrayList<String> titleList = new ArrayList<String>();

    /**
     * Pages for MyAdapter, which indexes this array modulo its length, so it must be non-empty
     * before the adapter is used.
     */
    private ImageView[] mImageViews;

    private MyGridView bottomGridView;

    private BannerRollingPager centerBanner;

    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is absent, so such an intent matches only if
            // myDownloadReference is also -1.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (myDownloadReference == reference) {
                Intent installintent = new Intent();
                installintent.setAction(Intent.ACTION_VIEW);
                // The package-archive MIME type routes the file from the public Downloads
                // directory to the system package installer.
                installintent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zjsz.apk")), "application/vnd.android.package-archive");
                startActivity(installintent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Registered here and unregistered in onDestroy; skipped when the fragment has no
            // activity yet.
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached root is detached from its old parent first, because addView
        // throws IllegalStateException for a view that already has a parent.
        if (null != main) {
            ViewGroup parent = (ViewGroup) main.getParent();
            if (parent != null) {
                parent.removeView(main);
            }

        } else {
            // Inflated with no parent; the framework attaches the returned view to the container.
            main = inflater.inflate(R.layout.fragment_mysz, null);
            setUpView(main);
        }
        return main;
    }

    private View iv_test;

    private View withoutNetwork;
    private View normalView;
    private LinearLayout noticeParent;


    private void setUpView(View view) {
        iv_test = view.findViewById(R.id.iv_test);
        iv_test.setOnClickListener(this);
        withoutNetwork = view.findViewById(R.id.ll_without_network);
        withoutNetwork.setOnClickListener(this);
        normalView = view.findViewById(R.id.ll_normal);
        centerBanner = (BannerRollingPager) view.findViewById(R.id.center_banner);
        bottomGridView = (MyGridView) view.findViewById(R.id.bottom_gridview);

        // llNotice and vfNotice are only set when an activity is attached; initNoticeData and
        // setNoticeView depend on them.
        initRollNotice(view);

    }

    private void initBanner(LoginInfo logininfo) {

        // Top ads go to banner and middle ads to centerBanner, both taken from the same login
        // info.
        List<Advert> ads = logininfo.getAdvList();
        banner.setBannerList(ads);
        List<Advert> middleAds = logininfo.getMiddleAdvList();

        centerBanner.setBannerList(middleAds);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // 这里要注意下，如果是在onCreateView中调用getView().findViewById的话，会报null
        // 因为这时候Fragment的视图还未被创建
        // 步骤是先FragmentTransaction.add()->onCreate()->onCreateView()->onActivityCreated()
        super.onActivityCreated(savedInstanceState);
        banner = (BannerRollingPager) getView().findViewById(R.id.banner);
    }

    boolean firstlogin = true;

    @Override
    public void onResume() {
        super.onResume();
        // Persisted login info; null before the first successful login, in which case scheduleTask
        // does nothing.
        LoginInfo logininfo = SharedPreferencesUtil.getLoginInfo(MainActivity.instance);
        if (networkEnable()) {
            // Once a short login has succeeded, later resumes skip the request chain and only
            // restart the ticker.
            if (!isShortLoginSuccess) {
                checkLogin();
            }
            scheduleTask(logininfo);
        }
    }

    /**
     * Login info from the latest successful short login; initializeGridView and the update dialog
     * read this field, not the copy loaded from preferences.
     */
    LoginInfo logininfo;

    /**
     * 登录成功后设置数据
     */
    public void setData() {
        // Reads back the info shortLogin has just persisted; if it is missing, a toast is shown
        // and the hosting activity is finished.
        LoginInfo loginInfo = SharedPreferencesUtil.getLoginInfo(MainActivity.instance);
        if (loginInfo == null) {
            showToast(R.string.login_info_error);
            finishActivity();
        } else {
            Log.i("check", "setData");
            initBanner(loginInfo);
            initializeGridView();
            showUpdateDialog(loginInfo);

            // Restarts the ticker so it shows the fresh notice list.
            scheduleTask(loginInfo);
            if (getActivity() != null) {
                // The app badge and the activity's badge view both reflect the server-supplied
                // message count.
                BadgeUtil.setBadgeCount(getActivity(), loginInfo.getMsgCount());
                ((MainActivity) getActivity()).setBadgeView(loginInfo);
            }

        }
    }

    @SuppressLint("RtlHardcoded")
    private void showUpdateDialog(final LoginInfo loginInfo) {
        // The server flag set by checkLogin gates both dialogs. The optional dialog also needs
        // selectAbleUpdate and no earlier cancel. The forced dialog is reached only when those two
        // checks fail and forceUpdate holds.
        if ((Boolean) MyApplication.getInstance().getCacheData("showSysUpdateMenu", false)) { // 判断服务器是否允许版本更新
            if (loginInfo.selectAbleUpdate() // 判断版本号
                    && !(boolean) MyApplication.getInstance().getCacheData("isCancelUpdateByUser", false)) {
                String updateMsg = this.logininfo.getUpdateMsg();
                if (updateMsg == null) {
                    updateMsg = "";
                } else {
                    // Spaces are removed and each "CR" token becomes a line break, e.g. "Fix A CR
                    // Fix B" becomes "FixA\r\nFixB".
                    updateMsg = updateMsg.replaceAll(" ", "").replaceAll("CR", "\r\n");
                }
                CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
                dialog.setGrivity(Gravity.LEFT);
                dialog.setMessage(updateMsg);
                dialog.setNegativeTextColor(getResources().getColor(R.color.black));
                dialog.setPositiveTextColor(getResources().getColor(R.color.color_common_orange));
                // This handler dismisses and caches isCancelUpdateByUser as true, so later setData
                // calls skip the optional dialog while that cache value lasts.
                dialog.setPositiveButton("\u53d6\u6d88", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.getInstance().setCacheData("isCancelUpdateByUser", true);
                    }
                });
                // This handler opens the link of the first entry in the version list with
                // ACTION_VIEW, leaving the choice of app to the system.
                dialog.setNegativeButton("\u66f4\u65b0", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();

                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(MySZFragment.this.logininfo.getVersionList().get(0).getVersionLink());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
                dialog.create().show();
            } else if (loginInfo.forceUpdate()) {  // 强更提醒
                CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
                // Not cancelable and with a single button, so the dialog can only be left by
                // following the update link.
                dialog.setCancelable(false);
                dialog.setOnKeyListenerEnable(true);
                dialog.setMessage(loginInfo.getUpdateMsg());
                dialog.setPositiveButton("\u66f4\u65b0", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();

                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(loginInfo.getVersionList().get(0).getVersionLink());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
                dialog.create().show();
            }
        }
    }


    private void initializeGridView() {
        // Each list is applied only when it is non-empty and an activity is attached; otherwise
        // that grid keeps its previous adapter.
        gv = (MyGridView) main.findViewById(R.id.mysz_gv);


        // Uses the logininfo field that shortLogin assigns just before calling setData.
        List<Module> toplist = getTopModuleList(logininfo.getModuleList(), TOP_MODULE);
        List<Module> bottomlist = getTopModuleList(logininfo.getModuleList(), BOTTOM_MODULE);
        if (toplist != null && toplist.size() != 0 && getActivity() != null) {
            MainModuleAdapter mainAdapter = new MainModuleAdapter(getActivity(), toplist);
            gv.setAdapter(mainAdapter);

        }

        if (bottomlist != null && bottomlist.size() != 0 && getActivity() != null) {
            MainModuleAdapter mainAdapter = new MainModuleAdapter(getActivity(), bottomlist);
            bottomGridView.setAdapter(mainAdapter);
        }
    }

    private static final int TOP_MODULE = 1;

    private static final int BOTTOM_MODULE = 2;

    /**
     * Keeps modules whose menu type equals menuType, in their original order, e.g. types [1,2,1]
     * with TOP_MODULE yields items 0 and 2. Returns an empty list when nothing matches.
     */
    private List<Module> getTopModuleList(List<Module> moduleList, int menuType) {
        List<Module> list = new ArrayList<Module>();
        int size = moduleList.size();
        for (int i = 0; i < size; i++) {
            if (menuType == moduleList.get(i).getMenuType()) {
                list.add(moduleList.get(i));
            }
        }
        return list;
    }

    /**
     * Guards against overlapping request chains: set before the menu request, cleared in both
     * shortLogin callbacks.
     */
    boolean isRequestShortLogin = false;

    /**
     * Set only when a short login returns code 0; while false, each onResume with a network
     * retries checkLogin.
     */
    boolean isShortLoginSuccess = false;

    private void checkLogin() {
        if (!isRequestShortLogin) {
            showInteractingProgressDialog();
            isRequestShortLogin = true;
            // Both outcomes continue to shortLogin, so a failed config fetch does not block login.
            HttpUtil.list(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (null != responseBody) {
                        HttpResult result = HttpUtil.getHttpResult(responseBody);
                        if (result.getCode() == 0) {
                            SystemMenuParent systemMenuParent = (SystemMenuParent) HttpUtil.getResultBean(result, SystemMenuParent.class);
                            List<Menu> menus = systemMenuParent.getGetMenuSystemList();
                            for (Menu menu : menus) {
                                // Only the first menu named android_config is examined. Any
                                // description other than the two known values leaves the cached
                                // flag unchanged.
                                if (menu.getMenuName().equals("android_config")) {
                                    String desc = menu.getMenuDesc();
                                    if (!TextUtils.isEmpty(desc)) { // 判断是不是要显示系统更新菜单等操作
                                        if (desc.equals("showMenuSysUpdate")) {
                                            MyApplication.getInstance().setCacheData("showSysUpdateMenu", true);
                                        } else if (desc.equals("hideMenuSysUpdate")) {
                                            MyApplication.getInstance().setCacheData("showSysUpdateMenu", false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    shortLogin();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    shortLogin();

                }
            });
        }

    }

    private void shortLogin() {
        Log.i("check", "checkLogin");
        // Sends the stored token with the device's MAC address, IMEI and IMSI; the server decides
        // whether the session is still valid.
        String token = SharedPreferencesUtil.getToken(getActivity());
        String macAddress = UIUtil.getMacAddress(getActivity());
        String imei = UIUtil.getDeviceImei(getActivity());
        String imsi = UIUtil.getDeviceImsi(getActivity());
        HttpUtil.shortLogin(token, macAddress, imei, imsi, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closes the progress dialog that checkLogin opened at the start of the chain.
                dismissInteractingProgressDialog();
                isRequestShortLogin = false;
                if (null != responseBody) {
                    HttpResult result = HttpUtil.getHttpResult(responseBody);
                    if (result.getCode() == 0) {
                        isShortLoginSuccess = true;
                        logininfo = (LoginInfo) HttpUtil.getResultBean(result, LoginInfo.class);
                        SharedPreferencesUtil.setLoginInfo(MainActivity.instance, logininfo);
                        setData();
                    } else {
                        // A non-zero code shows the server message and leaves isShortLoginSuccess
                        // false, so the next resume tries again.
                        showToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the in-flight flag is reset here, so a retry can come from onResume or from
                // tapping the no-network panel.
                isRequestShortLogin = false;
                dismissInteractingProgressDialog();
            }

        });
    }

    private boolean networkEnable() {

        // -1 means no network. Besides returning the answer, this method switches between the
        // normal and no-network layouts, so each call updates the screen.
        int networkType = FunctionUtil.getNetworkType(getActivity());
        if (networkType != -1) {
            normalView.setVisibility(View.VISIBLE);
            withoutNetwork.setVisibility(View.GONE);

            return true;
        } else {
            normalView.setVisibility(View.GONE);
            withoutNetwork.setVisibility(View.VISIBLE);
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_test:
                break;
            case R.id.ll_without_network:
                // Tapping the no-network panel retries once a network is back; checkLogin ignores
                // the tap while a chain is already running.
                if (networkEnable()) {
                    checkLogin();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops the ticker so no further tasks post work to a destroyed fragment.
            timer.cancel();
            timer = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }


    /**
     * Endless pager: it reports Integer.MAX_VALUE pages and maps each position onto mImageViews by
     * modulo, e.g. with 3 images position 7 shows index 1.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE; // 设置一个很大的数值
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The catch absorbs the exception addView throws when the same image view is still
            // attached for another position with the same remainder.
            int now = position % mImageViews.length;
            try {
                ((ViewPager) container).addView(mImageViews[now], 0);
            } catch (Exception e) {
            }
            return mImageViews[position % mImageViews.length];
        }
    }

    @SuppressLint("InflateParams")
    private void initRollNotice(View view) {
        FrameLayout main_notice = (FrameLayout) view.findViewById(R.id.main_notice);
        if (getActivity() != null) {
            // The notice layout is inflated separately and added into the main_notice frame, so
            // visibility toggles on llNotice affect only the ticker area.
            noticeParent = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_notice, null);
            llNotice = (LinearLayout) noticeParent.findViewById(R.id.homepage_notice_ll);
            vfNotice = (ViewFlipper) noticeParent.findViewById(R.id.homepage_notice_vf);
            main_notice.addView(noticeParent);
        }
    }

    private void scheduleTask(final LoginInfo loginInfo) {
        if (loginInfo != null) {
            initNoticeData(loginInfo);
            // Any earlier timer is cancelled first, so only one ticker runs however often onResume
            // and setData call this.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // Runs at once and then every 4000 ms on the timer thread; view work is posted to the
            // UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loginInfo.getNoticeBoardList() != null && loginInfo.getNoticeBoardList().size() > 0) {

                                    // While paused, ticks are skipped but the timer keeps running,
                                    // so rotation resumes without rescheduling.
                                    if (!isPaused) {
                                        moveNext(loginInfo);
                                    }

                                } else {
                                    // Resolves to the enclosing TimerTask's cancel, stopping the
                                    // ticker when the login info has no notices.
                                    cancel();
                                }
                            }
                        });
                    } else {
                        // When the fragment has no activity, the task stops itself instead of
                        // posting.
                        this.cancel();
                    }
                }
            }, 0, 4000);

        }
    }

    private void moveNext(LoginInfo loginInfo) {
        setNoticeView(loginInfo, mCurrPos, mCurrPos + 1);
        // With exactly one title the flipper's content is still replaced, but no slide animation
        // runs.
        if (titleList.size() != 1) {
            vfNotice.setInAnimation(getActivity(), R.anim.in_bottomtop);
            vfNotice.setOutAnimation(getActivity(), R.anim.out_bottomtop);
            vfNotice.showNext();
        }
    }

    @SuppressLint("InflateParams")
    private void setNoticeView(final LoginInfo loginInfo, int curr, int next) {
        if (getActivity() != null) {
            View noticeView = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
            TextView tvNotice = (TextView) noticeView.findViewById(R.id.notice_tv);
            // Forward steps wrap to the start and backward steps wrap to the end. With 3 titles,
            // curr 2 and next 3 gives next 0. Because mCurrPos starts at 0, the first tick shows
            // title 1.
            if (curr < next && next > titleList.size() - 1) {
                next = 0;
            } else if (curr > next && next < 0) {
                next = titleList.size() - 1;
            }
            tvNotice.setText(titleList.get(next));
            tvNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link index is read from mCurrPos at tap time; setNoticeView sets it to
                    // this view's title index at the end of the call.
                    String url = loginInfo.getNoticeBoardList().get(mCurrPos).getLinkUrl();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(getActivity(), WebSiteActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                }
            });
            // Keeps at most one old child before the new one is appended, so showNext always has a
            // next child to slide to.
            if (vfNotice.getChildCount() > 1) {
                vfNotice.removeViewAt(0);
            }
            vfNotice.addView(noticeView, vfNotice.getChildCount());
            mCurrPos = next;
        }
    }

    /**
     * A null notice list leaves titleList and llNotice unchanged; an empty one hides the ticker
     * and clears the titles.
     */
    private void initNoticeData(LoginInfo loginInfo) {
        if (loginInfo != null && loginInfo.getNoticeBoardList() != null) {

            if (loginInfo.getNoticeBoardList().size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
            } else {
                llNotice.setVisibility(View.GONE);
            }
            titleList.clear();
            for (int i = 0, size = loginInfo.getNoticeBoardList().size(); i < size; i++) {
                // Spaces are stripped from each title, matching the handling of the update
                // message.
                titleList.add(loginInfo.getNoticeBoardList().get(i).getMessageContent().replaceAll(" ", ""));
            }
        }

    }

}
