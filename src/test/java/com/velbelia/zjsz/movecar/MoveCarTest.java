package com.velbelia.zjsz.movecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.R;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.movecar.activity.LocalePictureActivity;
import com.velbelia.zjsz.movecar.activity.MoveCarRecordActivity;
import com.velbelia.zjsz.movecar.activity.RecordDetailActivity;
import com.velbelia.zjsz.movecar.activity.UseFlowActivity;
import com.velbelia.zjsz.server.GooutModule;
import com.velbelia.zjsz.server.Json;
import com.velbelia.zjsz.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Move my car (form, photo, request, result dialog, records), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoveCarTest {
    private static final String TEL = "13900000009";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        GooutModule.reset();
        UserInfo user = new UserInfo();
        user.tel = TEL;
        CommonData.getInstance().setLoginer(user);
        host.start("com.velbelia.zjsz.movecar.activity.MoveCarActivity");
        host.settle(500);
    }

    private void submit(String plate) throws Exception {
        host.type("edit_carcode", plate);
        host.click("text_submit");
        host.settle(200);
    }

    @Test
    public void matchedRequestIsStoredAndShownInTheRecords() throws Exception {
        String d = host.dump();
        assertTrue(d, d.contains("#edit_tel EditText \"" + TEL + "\"") && d.contains("#edit_address EditText \"苏州市\"")
                && d.contains("\"小型汽车\""));
        host.click("locale_image"); // the camera answers; the photo is uploaded
        host.settle(800);
        assertTrue(host.dump().contains("toast: 上传成功"));
        submit("12345");
        JSONObject stored = GooutModule.requests().get(0);
        assertEquals("苏E12345", stored.getString("carno"));
        assertEquals("0", stored.getString("isoperate"));
        assertTrue(stored.getString("imageurl").endsWith(".jpg"));
        assertTrue(host.dump().contains("\"已匹配到车主信息,114客服正在为您转接车主,可能需要等待几分钟,请稍后.\""));

        host.click("dialog_button_ok"); // 查订单
        host.settle(800);
        assertTrue(host.top() instanceof MoveCarRecordActivity);
        d = host.dump();
        assertTrue(d, d.contains("#text_record_mark TextView \"苏E12345\"") && d.contains("#text_record_win TextView \"处理中\""));
        host.item("list_record", 0);
        assertTrue(host.top() instanceof RecordDetailActivity);
        assertTrue(host.dump().contains("#request_site TextView \"苏州市\""));
    }

    @Test
    public void unknownCarIsNotMatchedAndBadPlatesAreRefusedBeforeAnyRequest() throws Exception {
        host.click("locale_image");
        host.settle(800);
        submit("");
        assertTrue(host.dump().contains("toast: 车牌号不能为空"));
        submit("12/45"); // '/' sits just below the digits
        assertTrue(host.dump().contains("toast: 请输入数字或字母"));
        submit("1234");
        assertTrue(host.dump().contains("toast: 车牌号位数不对，请重新确认"));
        assertTrue(GooutModule.requests().isEmpty());
        assertTrue(!StubServer.LOG.toString().contains("moveCar"));

        submit("54321");
        assertEquals("2", GooutModule.requests().get(0).getString("isoperate"));
        assertTrue(host.dump().contains("\"未查到该车主的信息,万分抱歉,请核对车牌号是否输入正确后再进行查询.\""));
        host.back();
        submit("abcio"); // shown as ABC10: the plate sent is the one shown
        assertEquals("苏EABC10", GooutModule.requests().get(1).getString("carno"));
        host.back();
        submit("12345"); // a later match shows 查订单 again
        assertTrue(host.dump().contains("#dialog_button_ok Button \"查订单\""));
    }

    @Test
    public void withoutCarTypesTheFormIsRefused() throws Exception {
        StubServer.route("/api-v8.0.1/ws/movecar/getCarType", r -> {
            throw new Exception("down");
        });
        try {
            host.start("com.velbelia.zjsz.movecar.activity.MoveCarActivity");
            host.settle(500);
            host.click("locale_image");
            host.settle(800);
            submit("12345");
            assertTrue(host.dump().contains("toast: 获取车型失败"));
            assertTrue(GooutModule.requests().isEmpty());
        } finally {
            StubServer.route("/api-v8.0.1/ws/movecar/getCarType", r -> Json.ok(Json.array("goout-cartypes")));
        }
    }

    @Test
    public void recordsArePagedWithLoadMore() throws Exception {
        host.click("locale_image");
        host.settle(800);
        for (int i = 0; i < 11; i++) {
            submit("1111" + (i % 10)); // not matched: the form keeps its values
            host.back(); // closes the dialog
        }
        host.start("com.velbelia.zjsz.movecar.activity.MoveCarRecordActivity");
        host.settle(500);
        ListView list = (ListView) host.view("list_record");
        assertEquals(10 + 1, list.getAdapter().getCount()); // a page and the "load more" footer
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
        host.settle(500);
        assertEquals(11 + 1, list.getAdapter().getCount());
        android.view.View footer = a.getView(a.getCount() - 1, null, list);
        footer.performClick();
        host.settle(500);
        assertEquals("已加载全部数据", ((TextView) footer.findViewById(R.id.pull_to_load_text)).getText().toString());
    }

    @Test
    public void flowAndSamplePicturePages() throws Exception {
        host.click("text_flow");
        assertTrue(host.top() instanceof UseFlowActivity);
        host.click("text_menuback");
        host.click("text_image_max");
        assertTrue(host.top() instanceof LocalePictureActivity);
    }
}
