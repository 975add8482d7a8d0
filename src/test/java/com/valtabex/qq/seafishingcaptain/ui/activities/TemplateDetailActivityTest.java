/*
 * Publishes a ship news from the detail screen of one captain's template, reached through the
 * templates list. The tests cover a full publish with picked times and an edited head count. They
 * also check the order of checks before publishing: missing start, missing end, start after end,
 * then a warning about existing bookings. The rest cover a failed detail load that leaves the time
 * fields inert, and failures of the booking check and of the publish call. Declining the closing
 * legal reminder starts another screen instead of publishing.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** T5: publish a ship news from a template. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailActivityTest {
    private static final String CAPTAIN = "13800000020";

    /**
     * Opens the only template's detail and waits until the people count shows 10人, so the detail
     * has loaded before any field is touched.
     */
    private static TemplateDetailActivity detail(MainActivity main) {
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.ll_template).performClick();
        TemplateDetailActivity detail = open(main, TemplateDetailActivity.class);
        assertTrue(until(() -> text(detail, R.id.release_people_num).equals("10人")));
        return detail;
    }

    /** Taps a time field and picks the date so many days ahead at this hour. */
    private static void time(TemplateDetailActivity detail, int field, int days, int hour) {
        tap(detail.findViewById(field));
        pickDateTime(days, hour, 0);
    }

    @Test
    public void aTemplateWithDatesAndPeopleIsPublished() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        MainActivity main = logIn(CAPTAIN, "pass123");
        TemplateDetailActivity detail = detail(main);
        assertEquals("￥100/人", text(detail, R.id.deposit_price));
        assertEquals("￥200/人", text(detail, R.id.release_price));
        time(detail, R.id.release_start_time, 3, 8);
        time(detail, R.id.release_end_time, 3, 18);
        tap(detail.findViewById(R.id.release_people_num));
        // The head count is changed from the template's 10 to 8 through the input dialog.
        input("8");
        tap(detail.findViewById(R.id.template_release_now));
        assertEquals("请确保您发布的信息符合相关\n法律法规要求", answer(true));
        toast("发布船讯成功");
        // Accepting the legal reminder publishes, and the main screen is started again.
        assertEquals(MainActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        Map<?, ?> news = (Map<?, ?>) ShipNewsLookActivityTest.news(CAPTAIN).get(0);
        // The backend holds the picked day at 08:00 and the edited count 8 as the remaining
        // places.
        assertEquals(day(3) + " 08:00:00", news.get("startDate"));
        assertEquals(8, news.get("surplusNum"));
    }

    @Test
    public void timesAreCheckedAndBookingsAskFirst() throws Exception {
        String sId = captain(CAPTAIN);
        template(CAPTAIN, sId, "周末小公岛");
        // A day-3 setting and a customer appointment of type 1 on day 3 give the trip date an
        // existing booking.
        reData(CAPTAIN, "captain/addAppointMay", "sId", sId, "date", day(3), "money1", "50", "money2", "500");
        backend.call("customer/appoint", params("sId", sId, "date", day(3), "type", "1", "name", "张三",
                "mobile", "13900000002"));
        TemplateDetailActivity detail = detail(logIn(CAPTAIN, "pass123"));
        tap(detail.findViewById(R.id.template_release_now));
        // With no times set, publishing fails on the start time first.
        toast("请选择出船时间");
        time(detail, R.id.release_start_time, 3, 18);
        // Picking a start on the booked day raises the booking notice at once, before any publish
        // tap.
        assertEquals("您这个行程日期有包船预约！", answer(true));
        tap(detail.findViewById(R.id.template_release_now));
        toast("请选择结束时间");
        time(detail, R.id.release_end_time, 3, 8);
        tap(detail.findViewById(R.id.template_release_now));
        // An end at 08:00 on the same day as an 18:00 start is refused, and moving the end to day
        // 4 lets the check pass.
        toast("开始时间不能大于结束时间");
        time(detail, R.id.release_end_time, 4, 8);
        tap(detail.findViewById(R.id.template_release_now));
        // Valid times reach the booking confirm, which names the day and comes before the legal
        // reminder.
        assertEquals(day(3) + "已有用户预约，发布船讯后预约用户需付尾款，确定要发布吗？", answer(true));
        assertEquals("请确保您发布的信息符合相关\n法律法规要求", answer(false));
        // Declining the reminder starts UserManagerActivity instead of publishing.
        assertEquals(UserManagerActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void aFailedLoadSaysSoAndTheTimesWaitForIt() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        MainActivity main = logIn(CAPTAIN, "pass123");
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        rows(list, 1);
        backend.failing.add("captain/getTemplateDetail");
        row(list, 0).findViewById(R.id.ll_template).performClick();
        TemplateDetailActivity detail = open(main, TemplateDetailActivity.class);
        toast("网络可能有些问题，请检查您的网络设置！");
        tap(detail.findViewById(R.id.release_start_time));
        tap(detail.findViewById(R.id.release_end_time));
        // Taps on the time fields do nothing while the detail is missing, so the start field keeps
        // its placeholder.
        assertEquals("请选择", text(detail, R.id.release_start_time));
    }

    @Test
    public void aFailedCheckOrPublishSaysSoAndMyUsersGetTheEditedCount() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        TemplateDetailActivity detail = detail(logIn(CAPTAIN, "pass123"));
        time(detail, R.id.release_start_time, 3, 8);
        time(detail, R.id.release_end_time, 3, 18);
        tap(detail.findViewById(R.id.release_people_num));
        input("8");
        // A failing booking check shows the network toast before the legal reminder ever appears.
        backend.failing.add("captain/adjustDurationAppoint");
        tap(detail.findViewById(R.id.template_release_now));
        toast("网络可能有些问题，请检查您的网络设置！");
        backend.failing.remove("captain/adjustDurationAppoint");
        backend.failing.add("captain/publishShipNews");
        // Clearing earlier toasts keeps the next toast check from matching the first failure's
        // identical text.
        ShadowToast.reset();
        tap(detail.findViewById(R.id.template_release_now));
        assertEquals("请确保您发布的信息符合相关\n法律法规要求", answer(true));
        // This time the reminder comes first, and the network toast follows it, from the failed
        // publish call.
        toast("网络可能有些问题，请检查您的网络设置！");
        tap(detail.findViewById(R.id.template_release_now));
        assertEquals("请确保您发布的信息符合相关\n法律法规要求", answer(false));
        // The started screen receives the edited count 8, not the template's 10.
        assertEquals("8", nextStarted(detail).getStringExtra("num"));
    }
}
