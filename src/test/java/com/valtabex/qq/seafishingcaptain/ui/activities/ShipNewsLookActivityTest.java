/*
 * Tests the two publish paths from the news preview. Publishing to the platform is followed by a
 * check of what the backend stored. Publishing to chosen users needs a user picked from the list.
 * The publish dialog is answered with answer(true) for the platform and answer(false) for chosen
 * users.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N6 publish the previewed ship news to the platform, N7 to chosen users only. */
@RunWith(RobolectricTestRunner.class)
public class ShipNewsLookActivityTest {
    private static final String CAPTAIN = "13800000014";

    /** The captain's published news as the backend keeps them, newest first. */
    static List<?> news(String mobile) throws Exception {
        // Reads page 1 of type 0 from the backend and returns its data list.
        return (List<?>) ((Map<?, ?>) reData(mobile, "captain/getMyShipNewsInfo", "type", "0", "page", "1")).get("data");
    }

    @Test
    public void publishingToThePlatformGoesBackToTheMainScreen() throws Exception {
        captain(CAPTAIN);
        // Previews a news 3 days ahead; its stored row is checked below.
        ShipNewsLookActivity look = previewNews(logIn(CAPTAIN, "pass123"), 3);
        tap(look.findViewById(R.id.btn_release_now));
        assertEquals("您想把船讯发布到哪里？", answer(true));
        toast("发布船讯成功");
        assertEquals(MainActivity.class.getName(), nextStarted(look).getComponent().getClassName());
        Map<?, ?> row = (Map<?, ?>) news(CAPTAIN).get(0);
        assertEquals("小公岛", row.get("site"));
        assertEquals(day(3) + " 08:00:00", row.get("startDate"));
        // The stored price and remaining places come back as numbers, 200 and 10, not as strings.
        assertEquals(200, row.get("realMoney"));
        assertEquals(10, row.get("surplusNum"));
    }

    @Test
    public void publishingToChosenUsersNeedsOneChosen() throws Exception {
        // An older news with one sign-up gives the user list the one row that can be picked.
        int old = publish(CAPTAIN, captain(CAPTAIN), day(1) + " 08:00", day(1) + " 18:00", "灵山岛");
        backend.call("customer/signUp", params("id", "" + old, "name", "李四", "mobile", "13900000001", "num", "1"));
        ShipNewsLookActivity look = previewNews(logIn(CAPTAIN, "pass123"), 3);
        tap(look.findViewById(R.id.btn_release_now));
        answer(false);
        UserManagerActivity users = open(look, UserManagerActivity.class);
        RecyclerView list = users.findViewById(R.id.user_manager_recycle);
        rows(list, 1);
        tap(users.findViewById(R.id.user_confirm));
        toast("请先选择您的用户！");
        row(list, 0).performClick();
        assertEquals("确定(1)", text(users, R.id.user_confirm));
        tap(users.findViewById(R.id.user_confirm));
        toast("发布船讯成功");
        assertEquals(MainActivity.class.getName(), nextStarted(users).getComponent().getClassName());
        // Two news: the older one plus the one just published.
        assertEquals(2, news(CAPTAIN).size());
    }
}
