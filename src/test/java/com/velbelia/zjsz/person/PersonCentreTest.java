package com.velbelia.zjsz.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.activity.instructor.InstructorActivity;
import com.velbelia.zjsz.activity.person.GoldRuleActivity;
import com.velbelia.zjsz.activity.person.MyActivDetailActivity;
import com.velbelia.zjsz.activity.person.MyOrderDetailActivity;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.UserModule;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My activities, bookings and ticket code, gold and the gold shop, usage figures. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {
    private static final String PKG = AccountTest.PKG;
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        UserModule.reset();
        AccountTest.login(host, "13800000001", "abc123");
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private int items(String id) {
        return ((AdapterView<?>) host.view(id)).getAdapter().getCount();
    }

    @Test
    public void myActivitiesBookingsAndTicketCode() throws Exception {
        host.start(PKG + "MyActivActivity");
        assertEquals(2, items("list_my_activ"));
        host.item("list_my_activ", 1);
        assertTrue(host.top() instanceof MyActivDetailActivity);
        assertEquals("平江路评弹专场", text("activ_name"));
        assertEquals("30元", text("apply_isfree"));
        host.back();
        host.back();

        host.start(PKG + "OrderFormActivity");
        assertEquals(2, items("list"));
        host.item("list", 0);
        assertTrue(host.top() instanceof MyOrderDetailActivity);
        assertEquals("松鹤楼", text("hotel_name"));
        assertEquals("4人", text("person_number"));
        host.back();
        host.back();

        host.start(PKG + "MyInfoActivity");
        assertTrue(text("get_text").contains("TC8826154"));
    }

    @Test
    public void goldSignInOncePerDayRulesAndExchange() throws Exception {
        host.start(PKG + "MyGoldActivity");
        assertEquals("100", text("text_gold"));
        assertEquals("暂无签到信息", ((TextView) host.view("linear_loading").findViewById(R.id.text_pro)).getText().toString());
        host.click("sign_in");
        host.settle(300);
        assertEquals("已签到", text("sign_in"));
        assertEquals("105", text("text_gold"));
        assertEquals(1, items("list_gold")); // one sign-in; a short first page drops the load-more footer
        host.click("gold_rule");
        assertTrue(host.top() instanceof GoldRuleActivity);
        host.back();
        host.back();
        host.start(PKG + "MyGoldActivity");
        assertFalse(host.view("sign_in").isEnabled());
        host.back();

        host.start(PKG + "StoreDetailActivity", "id=9", "name=电影票"); // no such item: the details fail to load
        host.click("order_exchange");
        assertEquals(View.VISIBLE, host.view("loading_error").getVisibility());
        host.back();
        host.start(PKG + "StoreDetailActivity", "id=2", "name=流量兑换");
        host.click("order_exchange");
        assertEquals("亲您的金币不足！", ShadowToast.getTextOfLatestToast());
        host.back();
        host.start(PKG + "StoreDetailActivity", "id=1", "name=电影票");
        assertEquals("50金币", text("store_gold"));
        host.click("order_exchange");
        host.click("button1");
        assertTrue(host.dump().contains("兑换成功！"));
        assertEquals(55, UserModule.account("13800000001").getInt("glod"));
    }

    @Test
    public void usageFiguresForTheMonthPicked() throws Exception {
        host.start("com.velbelia.zjsz.activity.instructor.InstructorActivity");
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text("text_date"));
        assertEquals(View.VISIBLE, host.view("loading_data_null").getVisibility());
        host.click("text_date_button");
        host.click("text_year_select_right");
        assertFalse(month(0).isEnabled()); // next year: no month can be picked
        for (int y = now.get(Calendar.YEAR) + 1; y > 2025; y--) {
            host.click("text_year_select_left");
        }
        assertEquals("2025年", text("text_year"));
        month(2).performClick();
        host.click("text_time_button");
        assertTrue(host.top() instanceof InstructorActivity);
        assertEquals("2025年03月", text("text_date"));
        assertEquals("用户数\n12个", text("text_user_number"));
        assertEquals(2, items("date_info_list"));
        assertEquals("13800000001", CommonData.getInstance().getLoginer().tel);
    }

    @Test
    public void aMonthWithoutFiguresClearsThoseOfTheMonthBefore() throws Exception {
        host.start("com.velbelia.zjsz.activity.instructor.InstructorActivity");
        host.click("text_date_button");
        for (int y = Calendar.getInstance().get(Calendar.YEAR); y > 2025; y--) {
            host.click("text_year_select_left");
        }
        month(2).performClick();
        host.click("text_time_button");
        assertEquals("用户数\n12个", text("text_user_number"));
        host.click("text_date_button");
        month(3).performClick();
        host.click("text_time_button");
        assertEquals("2025年04月", text("text_date"));
        assertEquals("", text("text_user_number"));
        assertEquals(0, items("date_info_list"));
    }

    /** The radio button of month {@code index} in the picker's grid. */
    private View month(int index) {
        AdapterView<?> grid = (AdapterView<?>) host.view("time_grid_list");
        View cell = grid.getAdapter().getView(index, null, (ViewGroup) grid);
        return cell.findViewById(R.id.radio_date_name);
    }
}
