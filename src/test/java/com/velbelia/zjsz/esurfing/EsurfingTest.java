package com.velbelia.zjsz.esurfing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activity.person.LoginActivity;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.esurfing.activity.BusinessHallMapActivity;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.esurfing.activity.FlowBagDetailsActivity;
import com.velbelia.zjsz.esurfing.activity.PlusFlowActivity;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.TelecomModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Data usage, data packs, plans, service numbers, halls, broadband, balance. */
@RunWith(RobolectricTestRunner.class)
public class EsurfingTest {
    private static final String P = "com.velbelia.zjsz.esurfing.activity.";
    public static final String PHONE = "18912345678";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        TelecomModule.reset();
        login(PHONE);
    }

    @After
    public void tearDown() {
        CommonData.getInstance().setLoginer(null);
        CommonData.getInstance().setEsurfing(false);
    }

    public static void login(String phone) {
        UserInfo user = new UserInfo();
        user.token = "t-" + phone;
        user.tel = phone;
        CommonModule.bindToken(user.token, phone);
        CommonData.getInstance().setLoginer(user);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void plusFlowShowsUsageTakesTheReferrerOnceAndGivesEachFreePackOnce() throws Exception {
        CommonData.getInstance().setEsurfing(true);
        host.start(P + "PlusFlowActivity");
        assertEquals("1024", text("text_total_flow"));
        assertEquals("301", text("text_used_flow"));
        assertEquals("723", text("text_surplus_flow"));
        assertEquals("100", text("text_give_size"));
        assertEquals(View.VISIBLE, host.view("layout_is_esurfing").getVisibility());

        host.type("referrer_phone_edit", "13312340000");
        host.click("submit_btn");
        assertEquals(View.GONE, host.view("layout_is_esurfing").getVisibility());
        assertEquals("13312340000", TelecomModule.referrerOf(PHONE).getString("referrerTel"));

        host.click("linear_give");
        assertEquals("领取成功", toast());
        host.click("linear_give");
        assertEquals("您已领取过该流量包", toast());

        host.back();
        host.start(P + "PlusFlowActivity");
        assertEquals("1124", text("text_total_flow"));
        assertEquals(View.GONE, host.view("layout_is_esurfing").getVisibility());
        host.click("linear_intent_bag");
        assertEquals("上网包", text("text_name"));
    }

    @Test
    public void aPackIsOrderedAfterTheConfirmAndShowsInTheHistoryAndPlans() throws Exception {
        host.start(P + "FlowBagListActivity", "tag=0", "name=上网包", "phone=");
        assertTrue(host.dump().contains("items=2"));
        host.item("list_flowbag", 1);
        assertTrue(host.top() instanceof FlowBagDetailsActivity);
        assertEquals("500M上网包", text("text_name"));
        assertEquals(PHONE, text("user_phone_edit"));

        host.click("linear_ok");
        host.click("dialog_button_ok");
        assertEquals(0, TelecomModule.orders().size());
        host.click("linear_ok");
        host.click("dialog_button_cancel");
        assertEquals("订购成功", toast());
        assertEquals("b2", TelecomModule.orders().get(0).getString("flowbagId"));

        host.start(P + "FlowBagHistoryActivity", "phone=");
        String history = host.dump();
        assertTrue(history, history.contains("500M上网包") && history.contains("订购成功"));

        host.start(P + "FlowSetMealActivity", "phone=");
        String plans = host.dump();
        assertTrue(plans, plans.contains("国内流量") && plans.contains("500M上网包") && plans.contains("剩余500M"));
        host.start(P + "SetMealActivity", "phone=");
        assertTrue(host.dump().contains("已用120分钟"));
    }

    @Test
    public void serviceNumbersAndHallsNearestFirstWithTheMap() throws Exception {
        host.start(P + "CallServiceActivity", "phone=");
        String numbers = host.dump();
        assertTrue(numbers, numbers.contains("10000") && numbers.contains("号码百事通"));

        host.start(P + "BusinessHallActivity");
        GridOrList halls = new GridOrList(host.view("list_business_hall"));
        assertEquals(4, halls.count());
        assertTrue(halls.row(0).contains("新区营业厅"));
        assertTrue(halls.row(0).contains("米"));
        host.click("text_hall_map");
        assertTrue(host.top() instanceof BusinessHallMapActivity);
    }

    @Test
    public void broadbandRefusesAnEmptyFieldThenBooksAndListsTheAppointment() throws Exception {
        host.start(P + "BroadBandActivity", "phone=" + PHONE);
        GridView grid = (GridView) host.view("broadband_grid");
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        host.type("user_name_edit", "张三");
        host.type("user_code_edit", "320501199001011234");
        host.type("user_phone_edit", "13312340000");
        host.click("submit_btn");
        assertEquals("地址不能为空", toast());
        assertEquals(0, TelecomModule.appointments().size());

        host.type("user_site_edit", "苏州市人民路1号");
        host.click("submit_btn");
        assertEquals("申请成功", toast());
        assertEquals("k2", TelecomModule.appointments().get(0).getString("typeId"));

        host.click("text_apply_record");
        host.type("user_phone_edit", "13312340000");
        host.click("text_search");
        assertEquals("为您找到1条申请记录", text("text_record_number"));
        assertTrue(host.dump().contains("光纤宽带100M"));
    }

    @Test
    public void balanceOpensTheTopUpLink() throws Exception {
        host.start(P + "CXHFZHActivity", "balance=56.80", "linkUrl=http://www.portal.example/topup");
        assertEquals("56.80元", text("tel_balance"));
        host.click("top_up_btn");
        assertTrue(host.top() instanceof EsurfingLinkActivity);
    }

    @Test
    public void aLinkThatFailsToLoadKeepsItsNoticeAndOnlyBackClosesIt() throws Exception {
        String url = "http://www.portal.example/topup";
        host.start(P + "EsurfingLinkActivity", "modelId=10", "name=话费充值", "linkUrl=" + url);
        WebView web = (WebView) host.view("web_esurfing");
        host.failLoad(web);
        assertEquals(View.VISIBLE, host.view("linear_loading").getVisibility());
        assertEquals("网络不给力", text("text_pro"));

        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        host.settle(300);
        assertTrue(host.top() instanceof EsurfingLinkActivity);
        assertFalse(host.top().isFinishing());
        host.back();
        assertFalse(host.top() instanceof EsurfingLinkActivity);
    }

    @Test
    public void aNumberOfAnotherCarrierGetsTheNonTelecomPaneAndNoOrder() throws Exception {
        login("13812345678");
        host.start(P + "PlusFlowActivity");
        assertEquals(View.VISIBLE, host.view("loading_no_esurfing").getVisibility());
        host.start(P + "FlowBagDetailsActivity", "flowbagId=b1", "phone=");
        host.click("linear_ok");
        host.click("dialog_button_cancel");
        assertEquals("订购失败", toast());
        assertEquals(0, TelecomModule.orders().size());
    }

    @Test
    public void withNeitherLoginNorPhoneTheDataScreenOpensLogin() throws Exception {
        CommonData.getInstance().setLoginer(null);
        CommonData.getInstance().setGetPhone(false);
        Activity flow = Robolectric.buildActivity(PlusFlowActivity.class).setup().get();
        assertTrue(flow.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    /** The rows of a list as the adapter builds them. */
    private static final class GridOrList {
        final android.widget.AdapterView<?> view;

        GridOrList(View v) {
            view = (android.widget.AdapterView<?>) v;
        }

        int count() {
            return view.getAdapter().getCount();
        }

        String row(int n) {
            StringBuilder sb = new StringBuilder();
            for (TextView t : Host.findAll(view.getAdapter().getView(n, null, view), TextView.class)) {
                sb.append(t.getText()).append(' ');
            }
            return sb.toString();
        }
    }
}
