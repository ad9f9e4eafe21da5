package com.velbelia.zjsz.allsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.activ.bean.Commont;
import com.velbelia.zjsz.basemodule.bean.UserInfo;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.goout.bean.BusAbb;
import com.velbelia.zjsz.goout.bean.PoiPoint;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.SearchModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The all-city search, its place lists, station and route results, tag lists, place detail. */
@RunWith(RobolectricTestRunner.class)
public class AllSearchTest {
    static final String PKG = "com.velbelia.zjsz.allsearch.activity.";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        CommonModule.reset();
        SearchModule.reset();
        CommonData.getInstance().setLoginer(null);
    }

    private String top() {
        return host.top().getClass().getSimpleName();
    }

    private int rows(String list) {
        ListView l = (ListView) host.view(list);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void search(String query) throws Exception {
        host.type("allsearch_edit", query);
        host.click(host.top().getClass().getSimpleName().equals("AllSearchIntegrationActivity") ? "text_allsearch_submit" : "base_search");
    }

    /** Clicks without following, and returns the screen the click asked for (a screen another test covers). */
    private Intent clickAsks(String id) {
        host.view(id).performClick();
        return shadowOf(host.top()).getNextStartedActivityForResult().intent;
    }

    @Test
    public void searchRoutesEachKindOfAnswer() throws Exception {
        host.start(PKG + "AllSearchIntegrationActivity");
        search("1路");
        assertEquals("TrainsitLineDetailActivity", top());
        assertEquals("1路", ((BusAbb) host.top().getIntent().getSerializableExtra("line")).name);
        host.back();
        search("三香广场到观前街");
        assertEquals("TrainsitChangeSearchActivity", top());
        assertEquals("观前街", ((PoiPoint) host.top().getIntent().getSerializableExtra("end")).name);
        host.back();
        search("乐桥");
        assertEquals("TrainsitPointDetailActivity", top());
        host.back();
        search("天气");
        assertEquals("WeatherActivity", top());
        assertEquals("苏州", host.top().getIntent().getStringExtra("city"));
        host.back();
        search("明天会下雨吗");
        assertEquals("WebModelActivity", top());
        assertTrue(host.top().getIntent().getStringExtra("weburl").startsWith("http://m.baidu.com/s?word=%E6%98%8E%E5%A4%A9"));
    }

    @Test
    public void tilesOpenTheirListsAndVoiceHandsOver() throws Exception {
        Activity search = host.start(PKG + "AllSearchIntegrationActivity");
        assertEquals("com.velbelia.zjsz.meishi.activity.MeiShiActivity", clickAsks("relative_allsearch_food").getComponent().getClassName());
        assertEquals("com.velbelia.zjsz.travel.activity.SceneActivity", clickAsks("relative_allsearch_scene").getComponent().getClassName());
        host.click("relative_allsearch_hotel");
        assertEquals("AllSearchTagsActivity", top());
        assertEquals("酒店", text("text_title"));
        assertEquals(2, rows("list_meishi"));
        host.back();
        host.click("text_voice_submit");
        assertTrue(search.isFinishing());
        assertEquals(4, shadowOf(search).getResultCode());
        assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("companyId", 0));
    }

    @Test
    public void placesAreGroupedByTagAndSearchAgain() throws Exception {
        host.start(PKG + "AllSearchIntegrationActivity");
        search("观前");
        assertEquals("AllSearchMoreListActivity", top());
        assertTrue(host.dump().contains("松鹤楼"));
        host.item("list_type", 2);
        assertTrue(host.dump().contains("观前如家酒店"));
        assertFalse(host.dump().contains("松鹤楼"));
        host.click("text_bike_map");
        assertEquals("AllSearchMapActivity", top());
        assertEquals(1, ((java.util.List<?>) host.top().getIntent().getSerializableExtra("businessList")).size());
        host.back();
        search("苏州");
        assertEquals(2, host.depth() - 1);
        String dump = host.dump();
        assertTrue(dump, dump.contains("苏州国际马拉松"));
        host.item("list_type", 1);
        assertTrue(host.dump().contains("苏州图书馆"));
        host.item("list_type", 0);
        host.item("list_line_fragment", 0);
        assertEquals("CityActivDetailActivity", top());
    }

    @Test
    public void stationWithShopsShowsPlatformsAndRoutesToAShop() throws Exception {
        host.start(PKG + "AllSearchIntegrationActivity");
        search("乐桥附近的公共服务");
        assertEquals("AllSearchTrainsitPointDetailActivity", top());
        ViewPager pager = (ViewPager) host.view("viewpager_trainsit");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("周边商家", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        host.settle(300);
        assertEquals(2, rows("list_line_fragment"));
        host.item("list_line_fragment", 0);
        assertEquals("TrainsitChangeSearchActivity", top());
        assertEquals("苏州市立医院", ((PoiPoint) host.top().getIntent().getSerializableExtra("end")).name);
    }

    @Test
    public void routeWithShopsShowsPlansAndShops() throws Exception {
        host.start(PKG + "AllSearchIntegrationActivity");
        search("三香广场到观前街附近的美食");
        assertEquals("AllSearchTrainsitChangeActivity", top());
        assertEquals("观前街", text("text_changesearch_end"));
        assertTrue(rows("list_change_search") > 0);
        assertEquals(1, rows("list_change_shops"));
        host.item("list_change_shops", 0);
        assertEquals("AllSearchMoreDetailActivity", top());
        assertEquals("松鹤楼", text("text_menu_name"));
    }

    @Test
    public void tagListFiltersByTypeAndShowsTheMap() throws Exception {
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PKG + "AllSearchTagsActivity").putExtra("tagId", 2)
                .putExtra("mLatitude", "31.2990").putExtra("mLongitude", "120.5853"));
        assertEquals("生活服务", text("text_title"));
        assertEquals(3, rows("list_meishi"));
        assertEquals("三香路工商银行", ((TextView) ((ListView) host.view("list_meishi")).getAdapter().getView(0, null, null)
                .findViewById(com.velbelia.zjsz.R.id.name)).getText().toString());
        host.item("list_type", 1);
        assertEquals(1, rows("list_meishi"));
        host.item("list_categray", 0);
        assertEquals(3, rows("list_meishi"));
        host.click("text_bike_map");
        assertEquals("AllSearchTagMapActivity", top());
        assertFalse(host.top().isFinishing());
    }

    @Test
    public void tagMapStartsAgainWithItsOwnIntent() throws Exception {
        host.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), PKG + "AllSearchTagsActivity").putExtra("tagId", 2)
                .putExtra("mLatitude", "31.2990").putExtra("mLongitude", "120.5853"));
        host.click("text_bike_map");
        host.start(host.top().getIntent()); // recreated, as on a rotation: the same intent again
        assertEquals("AllSearchTagMapActivity", top());
        assertEquals(3, ((java.util.List<?>) host.top().getIntent().getSerializableExtra("businessList")).size());
    }

    @Test
    public void placeDetailShowsPhotosDialsAndTakesComments() throws Exception {
        host.start(PKG + "AllSearchMoreDetailActivity", "id=B01");
        assertEquals("松鹤楼", text("text_menu_name"));
        assertEquals("观前街72号", text("more_site"));
        assertEquals(2, ((ViewPager) host.view("viewpager")).getAdapter().getCount());
        assertEquals("tel:0512-67700688", clickAsks("text_more_tel").getDataString());
        Intent nav = clickAsks("text_more_map");
        assertEquals("120.6225", nav.getStringExtra("longitude"));
        assertEquals("暂无评论", text("pull_to_load_text"));

        host.type("edit_commont_content", "好吃");
        host.click("text_commont_submit");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        UserInfo u = new UserInfo();
        u.token = "tok1";
        u.tel = "13800000001";
        CommonData.getInstance().setLoginer(u);
        CommonModule.bindToken(u.token, u.tel);
        host.click("text_commont_submit");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("discuss_list"));
        Commont c = (Commont) ((ListView) host.view("discuss_list")).getItemAtPosition(1);
        assertEquals("好吃", c.commMark);
        assertEquals("13800000001", c.userName);
    }

    @Test
    public void keywordListAndCategoryBrowse() throws Exception {
        host.start(PKG + "AllSearchListActivity", "searchcontent=观前", "longitude=120.5853", "latitude=31.2990");
        assertEquals(3, rows("list_allsearchlist_search"));
        host.type("edit_allsearchlist_search", "银行");
        host.settle(300);
        assertEquals(1, rows("list_allsearchlist_search"));
        EditText edit = (EditText) host.view("edit_allsearchlist_search");
        edit.setText("观"); // typed quickly: "观"'s answer comes after the list was cleared for "观前"
        edit.setText("观前");
        host.settle(600);
        assertEquals(3, rows("list_allsearchlist_search"));
        host.click("img_allsearchlist_del"); // an empty box keeps the query: "load more" finds no more 观前
        ((View) host.view("pull_to_load_text").getParent()).performClick();
        host.settle(300);
        assertEquals(3, rows("list_allsearchlist_search"));
        host.start(PKG + "AllSearchTypeActivity", "type=2", "longitude=120.5853", "latitude=31.2990");
        assertEquals("银行", ((TextView) host.view("check_typesearch_categray")).getText().toString());
        assertEquals(1, rows("list_typesearchlist"));
        host.item("list_typesearch_item", 1);
        assertEquals(1, rows("list_typesearchlist"));
        assertTrue(host.dump().contains("乐桥邮局"));
    }
}
