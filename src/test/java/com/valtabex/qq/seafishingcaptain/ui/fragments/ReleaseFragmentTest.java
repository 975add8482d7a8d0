/*
 * Uses the NewsSteps helpers to set up a captain with a ship and log in from the 我的 tab. The first
 * test fills the ship-news form and checks every field of the preview screen. The second checks
 * the form's validation in order: a boat must be chosen before saving or picking a start date, and
 * the start date must be after today and within three months. It also checks that choosing a day
 * that already has appointments shows a warning with their head count.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipNewsLookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N5: fill in a new ship news (我的 → 发布船讯) up to its preview. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseFragmentTest {
    private static final String CAPTAIN = "13800000013";

    @Test
    public void theFilledFormIsPreviewed() throws Exception {
        captain(CAPTAIN);
        // The 3 is the day offset used for the start and end times asserted below as day(3).
        ShipNewsLookActivity look = previewNews(logIn(CAPTAIN, "pass123"), 3);
        assertEquals("船讯预览", text(look, R.id.general_title));
        assertEquals("船0013", text(look, R.id.release_ship_name));
        assertEquals("王船长", text(look, R.id.release_captain_name));
        // Start and end keep the form's 08:00 and 18:00 times on the same day.
        assertEquals(day(3) + " 08:00", text(look, R.id.release_start_time));
        assertEquals(day(3) + " 18:00", text(look, R.id.release_end_time));
        assertEquals("栈桥\n山东省青岛市市南区太平路12号", text(look, R.id.release_boat_place));
        assertEquals("小公岛", text(look, R.id.release_fish_place));
        assertEquals("10人", text(look, R.id.release_people_num));
        assertEquals("￥200/人", text(look, R.id.release_price));
        assertEquals("黑鲷", text(look, R.id.release_main_fish));
        assertEquals("沙蚕", text(look, R.id.release_fish_foods));
        assertEquals("路亚", text(look, R.id.release_fishing_method));
        assertEquals("铅坠:10g  鱼竿:3m  鱼钩:5号", text(look, R.id.release_equipment_info));
    }

    @Test
    public void aBoatComesFirstAndTheStartDateIsChecked() throws Exception {
        String sId = captain(CAPTAIN);
        // Opens appointments for the captain's ship on day 5, and the next call books 2 people on
        // that day. Those 2 are what the warning further down reports.
        reData(CAPTAIN, "captain/addAppointMay", "sId", sId, "date", day(5), "money1", "50", "money2", "500");
        backend.call("customer/appoint", params("sId", sId, "date", day(5), "type", "0", "num", "2", "name", "张三",
                "mobile", "13900000002"));
        MainActivity main = logIn(CAPTAIN, "pass123");
        // Opens the ship-news form inside the 我的 tab without starting an activity.
        View form = my(main, true);
        tap(form.findViewById(R.id.btn_save_ship_news));
        toast("请必须选择船只！");
        tap(form.findViewById(R.id.select_start_time));
        toast("请先选择船只！");
        pick(main, form.findViewById(R.id.select_which_boat), ShipManagerActivity.class, s -> firstShip(s));
        tap(form.findViewById(R.id.select_start_time));
        // Day offset 0 is today, which the "must be after today" rule rejects.
        pickDateTime(0, 8, 0);
        toast("船讯日期必须大于当前日期！");
        tap(form.findViewById(R.id.select_start_time));
        // 100 days ahead is past the three-month limit.
        pickDateTime(100, 8, 0);
        toast("抱歉，您只能发3个月以内的船讯！");
        tap(form.findViewById(R.id.select_start_time));
        // Day 5 passes both checks but has the 2 booked people, so a confirm dialog appears. The
        // date is kept only after it is confirmed.
        pickDateTime(5, 8, 0);
        assertEquals("您这个行程日期有2人预约拼船！\n请记得预留2个船位", answer(true));
        assertEquals(day(5) + " 08:00", text(form, R.id.select_start_time));
    }
}
