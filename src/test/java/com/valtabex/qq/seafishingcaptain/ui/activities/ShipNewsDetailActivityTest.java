/*
 * Tests opening one published ship news from the first tab of the main screen and checks every
 * detail field. A sign-up is made through the backend before login so the counts have something to
 * show.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N2: one ship news in detail, from its row in the 已发布 list. */
@RunWith(RobolectricTestRunner.class)
public class ShipNewsDetailActivityTest {
    private static final String CAPTAIN = "13800000012";

    @Test
    public void aRowOpensTheNewsWithItsSignUps() throws Exception {
        int id = publish(CAPTAIN, captain(CAPTAIN), day(3) + " 08:00", day(3) + " 18:00", "小公岛");
        // A sign-up for 2 people against the news's 10 places, so the screen should show 2 signed
        // up and 8 left.
        backend.call("customer/signUp", params("id", "" + id, "name", "李四", "mobile", "13900000001", "num", "2"));
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        RecyclerView list = tab(main, "0");
        rows(list, 1);
        row(list, 0).performClick();
        ShipNewsDetailActivity detail = open(main, ShipNewsDetailActivity.class);
        // The detail loads asynchronously, so the rest is checked only once the ship name 船0012
        // appears.
        assertTrue(until(() -> text(detail, R.id.detail_ship_name).equals("船0012")));
        assertEquals("船讯详情", text(detail, R.id.general_title));
        assertEquals("2人", text(detail, R.id.ship_detail_have_sign));
        assertEquals("8人", text(detail, R.id.ship_detail_remain));
        assertEquals("王船长", text(detail, R.id.detail_captain_name));
        // Times come back with seconds, so a news published for 08:00 shows as 08:00:00.
        assertEquals(day(3) + " 08:00:00", text(detail, R.id.detail_start_time));
        assertEquals("栈桥", text(detail, R.id.detail_boat_place));
        assertEquals("10人", text(detail, R.id.detail_people_num));
        assertEquals("￥200/人", text(detail, R.id.detail_price));
        assertEquals("￥100/人", text(detail, R.id.detail_deposit_price));
        assertEquals("拼船", text(detail, R.id.detail_ship_news_type));
    }
}
