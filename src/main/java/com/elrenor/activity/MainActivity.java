/*
 * Hosts the main screen, where a bottom radio menu switches one content container between a hybrid
 * H5 index fragment and a web-page fragment. Three of the four tabs use the same
 * IndexWebviewFragment, and for them the visible page changes through JavaScript run in the index
 * webview, which hides and shows inner webviews. setMain records in indexFlag whether an H5 tab is
 * showing. The key handlers read that flag to pass key events to the H5 runtime first. Activity
 * results are dispatched by request code to the current web fragment or to the held fragments, and
 * every result also goes to CommonPlugin.
 */
package com.elrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrenor.bean.LoginInfo;
import com.elrenor.fragment.WebSiteFragment;
import com.elrenor.h5plus.CacheUtil;
import com.elrenor.h5plus.IndexWebviewFragment;
import com.elrenor.h5plus.MainHandler;
import com.elrenor.h5plus.plugins.CommonPlugin;
import com.elrenor.util.SharedPreferencesUtil;
import com.jauker.widget.BadgeView;
import com.velbelia.zjsz.R;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.DHInterface.ISysEventListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseFragmentActivity {

    /**
     * Bottom menu and its four tabs; each check resets all four text colours and then highlights
     * the chosen tab.
     */
    public RadioGroup rg_menu;
    public RadioButton rb_mysz, rb_store, rb_today, rb_myinfo;
    /**
     * nowWeb is assigned only when the store tab is checked, and onActivityResult's handlers call
     * it. web2 and myinfo are set to mysz in onCreate, so three tabs share one fragment.
     */
    WebSiteFragment nowWeb, web1;
    IndexWebviewFragment mysz, web2, myinfo;
    Button button;
    BadgeView badgeView;
    FrameLayout mainNav;

    /**
     * Static handles to the newest instance, set in onCreate and initH5 along with instance below;
     * a later MainActivity overwrites them.
     */
    public static MainHandler mainHanlder;
    public static MainActivity mainMainActivity;

    /**
     * All request codes fit in the lower 16 bits, as requests started from a support Fragment
     * require. onActivityResult matches them after masking off the fragment's request index above
     * them, e.g. a capture request routed that way returns as 0x1012c or 0x2012c.
     */
    public static final int REQUESTCODE_LOGIN = 0xc8;
    public static final int REQUESTCODE_CAPTURE = 0x12c;

    public static final int REQUESTCODE_LAUNCHCAMERA = 0x3e8;
    public static final int REQUESTCODE_LAUNCHCHOOSEPICTURE = 0x3e9;
    public static final int REQUESTCODE_GETCONTACT = 0x3ea;
    public static final int REQUESTCODE_UPDATEINFO = 0x3eb;
    public static MainActivity instance;

    /**
     * True while an H5 tab is shown; only then do the key handlers forward events to the H5
     * runtime.
     */
    private boolean indexFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mainHanlder = new MainHandler(this);
        // Runs before setContentView, so the cache exists and holds a navigation status of 1
        // before any fragment is created.
        initH5();
        setContentView(R.layout.activity_main);
        rg_menu = (RadioGroup) findViewById(R.id.main_rg);
        mainNav = (FrameLayout) findViewById(R.id.main_nav);
        // The listener uses radio buttons that are assigned further down; it runs only when a
        // check changes, after they are set.
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                resetmenu();
                switch (checkedId) {
                    case R.id.mian_rb_mysz:
                        if (getResources() != null)
                            rb_mysz.setTextColor(getResources().getColor(
                                    R.color.theme_orange));
                        setMain(mysz, "mysz");
                        // Hides the webviews whose ids are stored under innerTabFaxianWebviewId
                        // and innerTabMyinfoWebviewId, then shows the launch webview. Each part
                        // sits in its own try/catch, so a missing webview is skipped.
                        if (CommonPlugin.indexWebview != null) {
                            CommonPlugin.indexWebview
                                    .executeScript("" +
                                            "try{var id = h5.storage.get('plus','innerTabFaxianWebviewId');if(id && id != ''){plus.webview.getWebviewById(id) && plus.webview.getWebviewById(id).hide('none');}id = h5.storage.get('plus','innerTabMyinfoWebviewId');if(id && id != ''){plus.webview.getWebviewById(id)&&plus.webview.getWebviewById(id).hide('none');}}catch(e){}" +
                                            "try{plus.webview.getLaunchWebview().show('none');}catch(e){}" +
                                            "");
                        }
                        break;

                    case R.id.mian_rb_store:
                        if (getResources() != null)
                            rb_store.setTextColor(getResources().getColor(
                                    R.color.theme_orange));
                        setMain(web1, "web1");
                        nowWeb = web1;
                        break;

                    case R.id.mian_rb_today:
                        if (getResources() != null)
                            rb_today.setTextColor(getResources().getColor(
                                    R.color.theme_orange));
                        // web2 is the same fragment as mysz, so the script does the switch. It
                        // hides the launch webview, then shows and reloads the stored
                        // innerTabFaxianWebviewId webview, or opens the found page when no such
                        // webview exists.
                        setMain(web2, "mysz");

                        if (CommonPlugin.indexWebview != null) {
                            CommonPlugin.indexWebview
                                    .executeScript("" +
                                            "try{plus.webview.getLaunchWebview().hide('none');var id = h5.storage.get('plus','innerTabFaxianWebviewId');if(id && plus.webview.getWebviewById(id)){plus.webview.getWebviewById(id).show('none');plus.webview.getWebviewById(id).reload(true);}else{h5.changePage('../found/indexFound.html',{transtion:'none',innerTabId:'faxian'});}}catch(e){}" +
                                            "");
                        } else {
                            // If the index webview is not ready yet, one retry runs on a Timer
                            // thread after 1000 ms; if it is still null then, no inner page
                            // changes.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (CommonPlugin.indexWebview != null) {
                                        CommonPlugin.indexWebview
                                                .executeScript("" +
                                                        "try{plus.webview.getLaunchWebview().hide('none');var id = h5.storage.get('plus','innerTabFaxianWebviewId');if(id && plus.webview.getWebviewById(id)){plus.webview.getWebviewById(id).show('none');plus.webview.getWebviewById(id).reload(true);}else{h5.changePage('../found/indexFound.html',{transtion:'none',innerTabId:'faxian'});}}catch(e){}" +
                                                        "");
                                    }
                                }
                            }, (long) 1000);
                        }
                        break;

                    case R.id.mian_rb_myinfo:
                        if (getResources() != null)
                            rb_myinfo.setTextColor(getResources().getColor(
                                    R.color.theme_orange));

                        // Same pattern as the previous tab, using innerTabMyinfoWebviewId and the
                        // user-center page.
                        setMain(myinfo, "mysz");

                        if (CommonPlugin.indexWebview != null) {
                            CommonPlugin.indexWebview
                                    .executeScript("" +
                                            "try{plus.webview.getLaunchWebview().hide('none');var id = h5.storage.get('plus','innerTabMyinfoWebviewId');if(id && plus.webview.getWebviewById(id)){plus.webview.getWebviewById(id).show('none');plus.webview.getWebviewById(id).reload(true);}else{h5.changePage('../userCenter/index.html',{transtion:'none',innerTabId:'myinfo'});}}catch(e){}" +
                                            "");
                        } else {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (CommonPlugin.indexWebview != null) {
                                        CommonPlugin.indexWebview
                                                .executeScript("" +
                                                        "try{plus.webview.getLaunchWebview().hide('none');var id = h5.storage.get('plus','innerTabMyinfoWebviewId');if(id && plus.webview.getWebviewById(id)){plus.webview.getWebviewById(id).show('none');plus.webview.getWebviewById(id).reload(true);}else{h5.changePage('../userCenter/index.html',{transtion:'none',innerTabId:'myinfo'});}}catch(e){}" +
                                                        "");
                                    }
                                }
                            }, (long) 1000);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        button = (Button) findViewById(R.id.bt);
        badgeView = new BadgeView(this);

        rb_mysz = (RadioButton) findViewById(R.id.mian_rb_mysz);
        rb_store = (RadioButton) findViewById(R.id.mian_rb_store);
        rb_today = (RadioButton) findViewById(R.id.mian_rb_today);
        rb_myinfo = (RadioButton) findViewById(R.id.mian_rb_myinfo);

        // The index fragment receives the saved state and the menu group.
        mysz = new IndexWebviewFragment(this, savedInstanceState, rg_menu);
        web1 = new WebSiteFragment("http://www.shop.example/tuiguangxiazai/pages/OneBuy/OBIndex.html?isShare=1");
        web2 = mysz;
        myinfo = mysz;

        // The first H5 tab is shown at start, which also sets indexFlag to true.
        setMain(mysz, "mysz");
    }

    public void initH5() {
        mainMainActivity = this;

        CacheUtil.init(this);
        CacheUtil.getInstance().putInt("common_navStatus", 1);
    }

    /**
     * The null check covers calls made before setContentView has assigned mainNav.
     */
    public void showNav() {
        if (mainNav != null) {
            mainNav.setVisibility(View.VISIBLE);
        }
    }

    public void hideNav() {
        if (mainNav != null) {
            // GONE also frees the bar's layout space, unlike INVISIBLE.
            mainNav.setVisibility(View.GONE);
        }
    }

    /**
     * Does not call super, so nothing, including fragment state, is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public void resetmenu() {
        rb_mysz.setTextColor(getResources().getColor(R.color.theme_normal));
        rb_myinfo.setTextColor(getResources().getColor(R.color.theme_normal));
        rb_store.setTextColor(getResources().getColor(R.color.theme_normal));
        rb_today.setTextColor(getResources().getColor(R.color.theme_normal));
    }

    /**
     * Swaps the fragment into main_fl under the given tag and sets indexFlag from that tag. "web1"
     * gives false, while "mysz", "web2" and "myinfo" give true; the tab handler passes only "mysz"
     * or "web1". commitAllowingStateLoss lets the commit run even after state has been saved,
     * where commit would throw.
     */
    private void setMain(Fragment f, String tag) {
        if (tag.equals("mysz") || tag.equals("web2") || tag.equals("myinfo")) {
            indexFlag = true;
        } else {
            indexFlag = false;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fl, f, tag)
                .commitAllowingStateLoss();
    }

    /**
     * When false, onBackPressed ignores the back action entirely.
     */
    public boolean canBack = true;

    /**
     * While the store page is added and visible, back goes to that page's JavaScript back callback
     * instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        if (canBack) {
            if (web1 != null && web1.isAdded() && web1.isVisible()) {
                web1.javascriptCallBack(web1.callBackForBackKey);
            } else {
                super.onBackPressed();
            }
        }
    }

    public void setBadgeView(LoginInfo loginInfo) {
        String uuid = SharedPreferencesUtil.getToken(this);
        if (TextUtils.isEmpty(uuid))
            return;
    }

    /**
     * super runs first, so a fragment-started request reaches its fragment; the rest of the method
     * uses the lower 16 bits. Example: 0x1012c gives fromFragment true and requestCode 0x12c,
     * which takes the capture branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super has already delivered a fragment's request to that fragment.
        boolean fromFragment = (requestCode >> 16) != 0;
        requestCode &= 0xffff; // a fragment's request: support library 28 puts (index+1)<<16 above its code
        // Only RESULT_OK reaches the handlers below; other result codes still reach CommonPlugin.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_LOGIN) {
                mysz.setData();
            } else if (requestCode == REQUESTCODE_UPDATEINFO) {
                // This branch and the ones after it use nowWeb, which holds a fragment once the
                // store tab has been checked.
                nowWeb.webView.reload();
            } else if (requestCode == REQUESTCODE_CAPTURE
                    || requestCode == 0x10000 + REQUESTCODE_CAPTURE) {
                // The capture result arrives in the "cap_result" extra and is passed on as a
                // string.
                String codeResult = data.getStringExtra("cap_result");
                nowWeb.sendcapture(codeResult);
            } else if (requestCode == REQUESTCODE_GETCONTACT
                    || requestCode == 0x10000 + REQUESTCODE_GETCONTACT) {
                nowWeb.getcontact(data);
            } else if (requestCode == REQUESTCODE_LAUNCHCAMERA
                    || requestCode == 0x10000 + REQUESTCODE_LAUNCHCAMERA) {
                nowWeb.onCameraResult(data);
            } else if (requestCode == REQUESTCODE_LAUNCHCHOOSEPICTURE
                    || requestCode == 0x10000 + REQUESTCODE_LAUNCHCHOOSEPICTURE) {
                // Exceptions from handling the chosen picture are discarded, so CommonPlugin is
                // still called.
                try {
                    nowWeb.onPictureChooseResult(data);
                } catch (Exception e) {
                }
            } else if (!fromFragment) {
                // Codes not matched above, from requests the activity started, are forwarded to
                // every fragment the support manager holds.
                List<Fragment> fragmentList = getSupportFragmentManager()
                        .getFragments();
                for (int i = 0; i < fragmentList.size(); i++) {
                    fragmentList.get(i).onActivityResult(requestCode,
                            resultCode, data);
                }
            }
        }
        // Runs for every result and result code, and receives the masked request code.
        CommonPlugin.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent sees each period this activity is in the
        // foreground.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * While indexFlag is set, key events go first to the index fragment's entry proxy, and default
     * handling runs only if the proxy does not consume them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (indexFlag && mysz != null) { // 第一界面
            flag = mysz
                    .getEntryProxy()
                    .onActivityExecute(
                            this,
                            ISysEventListener.SysEventType.onKeyDown,
                            new Object[]{Integer.valueOf(keyCode),
                                    event});
            if (!flag) {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            // Off the H5 tabs, back with the store page hidden asks the index webview's script to
            // exit and returns false without default handling. Other keys, and back while the
            // store page is shown, are handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && !(web1 != null && web1.isVisible())) {
                // If the index webview is null, no script runs and the method still returns false.
                if (CommonPlugin.indexWebview != null) {
                    CommonPlugin.indexWebview
                            .executeScript("try{h5.plus.exitApp();}catch(e){}"
                                    + "");
                }
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        }
        return flag;
    }

    /**
     * Mirrors onKeyDown's forwarding for key release; off the H5 tabs every key gets the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (indexFlag && mysz != null) {
            flag = mysz
                    .getEntryProxy()
                    .onActivityExecute(
                            this,
                            ISysEventListener.SysEventType.onKeyUp,
                            new Object[]{Integer.valueOf(keyCode),
                                    event});
            if (!flag) {
                flag = super.onKeyUp(keyCode, event);
            }
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * Same forwarding as onKeyDown and onKeyUp, for long presses.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (indexFlag && mysz != null) {
            flag = mysz
                    .getEntryProxy()
                    .onActivityExecute(
                            this,
                            ISysEventListener.SysEventType.onKeyLongPress,
                            new Object[]{Integer.valueOf(keyCode),
                                    event});
            if (!flag) {
                flag = super.onKeyLongPress(keyCode, event);
            }
        } else {
            flag = super.onKeyLongPress(keyCode, event);
        }
        return flag;
    }
}
