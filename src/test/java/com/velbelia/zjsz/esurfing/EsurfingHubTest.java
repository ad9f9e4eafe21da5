package com.velbelia.zjsz.esurfing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velbelia.zjsz.Host;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.server.CommonModule;
import com.velbelia.zjsz.server.TelecomModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The telecom hub (EsurfingActivity). */
@RunWith(RobolectricTestRunner.class)
public class EsurfingHubTest {
    private static final String P = "com.velbelia.zjsz.esurfing.activity.";

    @After
    public void tearDown() {
        CommonData.getInstance().setLoginer(null);
    }

    @Test
    public void theHubShowsAdvertsUsageAndIconsThatOpenTheScreensAndRecordsTheClick() throws Exception {
        Host host = new Host();
        CommonModule.reset();
        TelecomModule.reset();
        EsurfingTest.login(EsurfingTest.PHONE);
        host.start(P + "EsurfingActivity");
        String shown = host.dump();
        assertTrue(shown, shown.contains("#e_surfing_grid EsurfingGridView items=8"));
        assertEquals("1024", ((TextView) host.view("text_total_flow")).getText().toString());
        assertEquals("56.80", ((TextView) host.view("text_balance")).getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) host.view("e_surfing_viewpager")).getAdapter().getCount());
        assertEquals("10", CommonModule.clickRecords().get(0).modelId);

        host.item("e_surfing_grid", 1);
        assertEquals("CallServiceActivity", host.top().getClass().getSimpleName());
        host.back();
        host.item("e_surfing_grid", 3);
        assertEquals("56.80元", ((TextView) host.view("tel_balance")).getText().toString());
        host.back();
        host.click("frame_progressbar");
        assertEquals("PlusFlowActivity", host.top().getClass().getSimpleName());
    }
}
