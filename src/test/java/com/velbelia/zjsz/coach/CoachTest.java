package com.velbelia.zjsz.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galtaria.app.PaymentTask;
import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.CoachModule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Coach tickets (query, passengers, order, payment, my orders, notice) and public orders. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest {
    private static final String PKG = "com.velbelia.zjsz.";
    private static final String TEL = "13800000001";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        CoachModule.reset();
        UserInfo user = new UserInfo();
        user.tel = TEL;
        user.token = "coach-token";
        CommonData.getInstance().setLoginer(user);
        CommonModule.bindToken(user.token, TEL);
    }

    @After
    public void tearDown() {
        PaymentTask.paid = false;
        PayTask.paid = false;
    }

    @Test
    public void queryPicksStationCityAndDateThenPagesDaysWithinTheWeek() throws Exception {
        host.start(PKG + "coach.activity.CoachTicketActivity");
        host.click("linear_start_city");
        host.settle(500);
        host.item("list_station", 1);
        assertEquals("苏州南站", text("start_city_name"));
        host.click("linear_end_city");
        host.settle(500);
        host.item("list_city", 4);
        assertEquals("上海市", text("end_city_name"));
        host.click("layout_start_off_time");
        host.item("list_calendar", 1);
        assertEquals(day(1), text("start_time"));

        host.click("query_btn");
        host.settle(500);
        assertEquals("苏州南站-上海", text("text_title"));
        assertEquals(1, rows("coach_list"));
        host.click("linear_today");
        host.settle(300);
        assertEquals(day(0), text("text_time"));
        assertEquals("今天", text("attuale_time"));
        host.click("linear_today");
        assertEquals(day(0), text("text_time"));
        for (int i = 0; i < 8; i++) {
            host.click("text_tomorrow");
        }
        assertEquals(day(7), text("text_time"));
    }

    @Test
    public void queryWithoutDestinationIsRefused() throws Exception {
        host.start(PKG + "coach.activity.CoachTicketActivity");
        host.click("query_btn");
        host.settle(500);
        assertEquals("QueryCoachActivity", host.top().getClass().getSimpleName());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.view("loading_error").getVisibility());
    }

    @Test
    public void passengersAreAddedCheckedAndEdited() throws Exception {
        host.start(PKG + "coach.activity.PassengerChooseActivity");
        host.settle(500);
        addPassenger("张三", "12345");
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        host.back();
        for (int i = 0; i < 4; i++) {
            addPassenger("乘客" + i, "32050119900101001" + i);
        }
        assertEquals(4, rows("passenger_list"));
        for (int i = 0; i < 4; i++) {
            clickInRow("passenger_list", i, "linear_check");
        }
        host.click("text_time_ok");
        assertEquals("至多添加3名乘客", ShadowToast.getTextOfLatestToast());
        clickInRow("passenger_list", 3, "linear_check");

        clickInRow("passenger_list", 0, "image_modif");
        assertEquals("乘客0", text("passenger_name_edit"));
        host.type("passenger_name_edit", "李四");
        host.click("submit_btn");
        host.settle(500);
        TextView name = (TextView) rowView("passenger_list", 0).findViewById(com.velbelia.zjsz.R.id.text_name);
        assertEquals("李四", name.getText().toString());
    }

    @Test
    public void orderOffersThreeWaysToPayEachEndingUnpaidThenClosesAfterFifteenMinutes() throws Exception {
        String orderId = order("南京市", 0, 1);
        assertEquals("BestPayActivity", host.top().getClass().getSimpleName());
        assertEquals("￥55", text("order_price"));
        assertEquals("苏州北站-南京", text("order_info"));

        host.click("pay_btn");
        host.settle(500);
        List<Map<String, String>> taken = CoachModule.gatewayOrders();
        assertEquals(orderId, taken.get(0).get("ORDERSEQ"));
        assertEquals("55.00", taken.get(0).get("ORDERAMOUNT"));
        host.click("layout_alipay");
        host.click("pay_btn");
        host.settle(300);
        assertEquals("BestPayActivity", host.top().getClass().getSimpleName());

        host.click("layout_bestpay_web");
        WebView page = (WebView) host.view("train_wing_pay");
        assertEquals("http://127.0.0.1:8090/api-website/web/pay/buspay?orderNo=" + orderId + "&money=55",
                shadowOf(page).getLastLoadedUrl());
        host.failLoad(page); // the pay page fails to load
        assertEquals(View.VISIBLE, host.view("linear_loading").getVisibility());
        assertEquals("网络不给力", text("text_pro"));
        host.js("payFail", "clickOnClose");
        assertEquals("BestPayActivity", host.top().getClass().getSimpleName());

        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        host.settle(100);
        assertEquals("CoachOrderActivity", host.top().getClass().getSimpleName());
        assertEquals("0", CoachModule.order(orderId).getString("ispay"));
    }

    @Test
    public void paidOrderShowsSeatPickupAndItineraryCodes() throws Exception {
        String orderId = order("南京市", 0, 2);
        CoachModule.markPaid(orderId);
        PaymentTask.paid = true;
        host.click("pay_btn");
        host.settle(800);
        assertEquals("MyCoachOrderDetailsActivity", host.top().getClass().getSimpleName());
        JSONObject stored = CoachModule.order(orderId);
        assertEquals(stored.getString("bus_seatno"), text("text_seat_no"));
        assertEquals("R" + orderId, text("take_no"));
        assertEquals(stored.getString("bus_passwd"), text("take_password"));
        assertEquals("I" + orderId, text("journey_no"));
        assertEquals(stored.getString("bus_itinerary_passwd"), text("journey_password"));
        assertEquals("￥110", text("text_coach_privce"));
        assertEquals(2, rows("waybill_list"));
    }

    @Test
    public void myOrdersSendUnpaidToPaymentAndPaidToDetail() throws Exception {
        String paid = order("杭州市", 0, 1);
        String unpaid = order("南京市", 0, 1);
        CoachModule.markPaid(paid);
        host.start(PKG + "coach.activity.MyCoachOrderActivity");
        host.settle(500);
        assertEquals(2, rows("list_coach"));
        clickInRow("list_coach", 0, "text_go_pay");
        assertEquals("BestPayActivity", host.top().getClass().getSimpleName());
        host.back();
        clickInRow("list_coach", 1, "text_go_pay");
        host.settle(500);
        assertEquals("MyCoachOrderDetailsActivity", host.top().getClass().getSimpleName());
        assertEquals(paid, text("order_no"));
        assertEquals("0", CoachModule.order(unpaid).getString("ispay"));
    }

    @Test
    public void seatsRunOutAndTheOrderIsRefused() throws Exception {
        order("南京市", 2, 2);
        host.start(PKG + "coach.activity.QueryCoachActivity", "startCity=苏州北站", "areaCode=01320500AAA",
                "stationCode=003", "endCity=南京市", "startTime=" + day(0));
        host.settle(500);
        TextView left = (TextView) rowView("coach_list", 2).findViewById(com.velbelia.zjsz.R.id.text_isvote);
        assertEquals("0", left.getText().toString());
        host.item("coach_list", 2);
        host.click("layout_pasenger");
        host.settle(500);
        clickInRow("passenger_list", 0, "linear_check");
        host.click("text_time_ok");
        host.click("linear_pay");
        host.settle(500);
        assertEquals("余票不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CoachModule.orderCount());
    }

    @Test
    public void noticeHasFourTabs() throws Exception {
        host.start(PKG + "coach.activity.BuyTicketNoticeActivity");
        host.settle(300);
        assertTrue(host.dump().contains("每单最多3名乘客"));
        host.click("radiobutton_refund");
        host.settle(500);
        assertTrue(host.dump().contains("退票费"));
        host.click("radiobutton_flow");
        host.settle(500);
        assertTrue(host.dump().contains("凭取票号和取票密码到车站取票乘车"));
    }

    @Test
    public void publicOrderLoadsAndEachWayToPayEndsUnpaid() throws Exception {
        host.start(PKG + "bestpay.activity.PublicPayActivity", "orderId=P1001");
        host.settle(500);
        assertEquals("流量包500M", text("order_name"));
        assertEquals("￥30.00", text("order_price"));
        assertEquals("翼支付立减5元", text("bestpay_discount_info"));
        host.click("pay_btn");
        host.settle(500);
        assertEquals("P1001", CoachModule.gatewayOrders().get(0).get("ORDERSEQ"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("PublicPayActivity", host.top().getClass().getSimpleName());

        host.click("layout_bestpay_web");
        host.click("pay_btn");
        assertEquals("BestPayWebView", host.top().getClass().getSimpleName());
        WebView web = Host.findAll(host.top().getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("P1001"));
        host.back();

        host.start(PKG + "bestpay.activity.PublicPayActivity", "orderId=P9999");
        host.settle(500);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderPayLoadsACoachOrderAndEndsUnpaid() throws Exception {
        String orderId = order("南京市", 0, 1);
        host.start(PKG + "coach.activity.OrderPayActivity", "orderId=" + orderId);
        host.settle(500);
        assertEquals("￥55", text("order_price"));
        host.click("pay_btn");
        host.settle(500);
        assertEquals(1, CoachModule.gatewayOrders().size());
        assertEquals("OrderPayActivity", host.top().getClass().getSimpleName());
        assertFalse("1".equals(CoachModule.order(orderId).getString("ispay")));
    }

    @Test
    public void picksMadeBeforeAPassengerIsAddedAreNotOrdered() throws Exception {
        host.start(PKG + "coach.activity.QueryCoachActivity", "startCity=苏州北站", "areaCode=01320500AAA",
                "stationCode=003", "endCity=南京市", "startTime=" + day(0));
        host.settle(500);
        host.item("coach_list", 0);
        host.click("layout_pasenger");
        host.settle(500);
        addPassenger("乘客0", "320501199001010010");
        clickInRow("passenger_list", 0, "linear_check");
        addPassenger("乘客1", "320501199001010011");
        clickInRow("passenger_list", 1, "linear_check");
        host.click("text_time_ok");
        assertEquals("CoachOrderActivity", host.top().getClass().getSimpleName());
        assertEquals("￥55", text("text_order_price"));
        assertEquals(1, rows("passenger_list"));
    }

    @Test
    public void payingAnOrderThatDidNotLoadShowsAMessage() throws Exception {
        host.start(PKG + "coach.activity.OrderPayActivity", "orderId=C9999");
        host.settle(500);
        host.click("pay_btn");
        assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
        assertEquals("OrderPayActivity", host.top().getClass().getSimpleName());

        host.start(PKG + "bestpay.activity.PublicPayActivity", "orderId=P9999");
        host.settle(500);
        host.click("pay_btn");
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());
        assertEquals("PublicPayActivity", host.top().getClass().getSimpleName());
        assertEquals(0, CoachModule.gatewayOrders().size());
    }

    // ---- the app's own screens, as a person uses them ----

    /** Queries today's coaches to {@code city}, orders coach {@code row} for {@code count} passengers; returns the order id. */
    private String order(String city, int row, int count) throws Exception {
        host.start(PKG + "coach.activity.QueryCoachActivity", "startCity=苏州北站", "areaCode=01320500AAA",
                "stationCode=003", "endCity=" + city, "startTime=" + day(0));
        host.settle(500);
        host.item("coach_list", row);
        host.click("layout_pasenger");
        host.settle(500);
        for (int i = rows("passenger_list"); i < count; i++) {
            addPassenger("乘客" + i, "32050119900101001" + i);
        }
        for (int i = 0; i < count; i++) {
            clickInRow("passenger_list", i, "linear_check");
        }
        host.click("text_time_ok");
        host.click("linear_pay");
        host.settle(500);
        return host.top().getIntent().getStringExtra("orderId");
    }

    private void addPassenger(String name, String id) throws Exception {
        host.click("add_passenger");
        host.type("passenger_name_edit", name);
        host.type("passenger_code_edit", id);
        host.click("submit_btn");
        host.settle(500);
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private int rows(String listId) {
        ListView list = (ListView) host.view(listId);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private View rowView(String listId, int n) {
        ListView list = (ListView) host.view(listId);
        return list.getAdapter().getView(n, null, list);
    }

    private void clickInRow(String listId, int n, String viewId) throws Exception {
        View row = rowView(listId, n);
        row.findViewById(row.getResources().getIdentifier(viewId, "id", "com.velbelia.zjsz")).performClick();
        host.settle(300);
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
