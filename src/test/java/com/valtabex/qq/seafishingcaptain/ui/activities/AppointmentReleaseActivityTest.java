/*
 * Tests opening and closing booking days on the captain's calendar screen. Each test has a fresh
 * backend with one captain and one completed ship, and the screen, opened from the My tab, is
 * treated as ready once it shows that ship's name. A day counts as open when its cell's Calendar
 * tag carries the scheme 预约, and the backend's list of open days confirms each change. Failing
 * endpoints are switched on one at a time so that each request's error toast can be seen.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.ui.activities.ShipSteps.dayCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** P1 open a day for booking on the calendar, P2 close it again. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentReleaseActivityTest {
    private static final String CAPTAIN = "13800000051";
    private BackendServer backend;
    /**
     * Ship id used to seed and query open days.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
    }

    private CalendarView openCalendar() {
        AppointmentReleaseActivity release = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_appoint_release,
                AppointmentReleaseActivity.class);
        // Waiting for the ship name keeps the tests from clicking days before the ship list has
        // loaded.
        assertTrue(AppRun.waitFor(() -> text(release.getWindow().getDecorView(), R.id.select_appoint_ship).equals("海王号")));
        return release.findViewById(R.id.calendarView);
    }

    /**
     * dayCell returns the cell for the day the given number of days ahead. Its tag is the calendar
     * library's Calendar, whose scheme marks open days.
     */
    private static boolean marked(CalendarView calendar, int inDays) {
        return "预约".equals(((Calendar) dayCell(calendar, inDays).getTag()).getScheme());
    }

    private List<?> openDays() throws Exception {
        return (List<?>) backend.callAs(CAPTAIN, "captain/getShipAllAppoint", params("sId", sId), null, null).get("reData");
    }

    @Test
    public void theCaptainOpensADayForBooking() throws Exception {
        CalendarView calendar = openCalendar();
        // A closed future day opens a popup offering to release it, showing the date and both
        // deposit fields.
        dayCell(calendar, 3).performClick();
        View popup = AppRun.popup();
        assertEquals("是否要发布该预约日期！", text(popup, R.id.dialog_message));
        assertEquals(AppRun.day(3), text(popup, R.id.tv_appoint_date));
        ((EditText) popup.findViewById(R.id.edt_single_appoint)).setText("50");
        ((EditText) popup.findViewById(R.id.edt_whole_appoint)).setText("500");
        popup.findViewById(R.id.dialog_positive).performClick();
        AppRun.toast("发布预约成功！");
        // The mark appears asynchronously after the save, so the test polls for it.
        assertTrue(AppRun.waitFor(() -> marked(calendar, 3)));
        assertEquals(1, openDays().size());
    }

    @Test
    public void theCaptainClosesAnOpenDay() throws Exception {
        // Day four is opened directly in the backend so the calendar starts with it marked.
        backend.callAs(CAPTAIN, "captain/addAppointMay", params("sId", sId, "date", AppRun.day(4), "money1", "50",
                "money2", "500"), null, null);
        CalendarView calendar = openCalendar();
        assertTrue(AppRun.waitFor(() -> marked(calendar, 4)));
        dayCell(calendar, 4).performClick();
        View popup = AppRun.popup();
        assertEquals("该日期已有预约，是否取消！", text(popup, R.id.dialog_message));
        // For an open day, the popup asks to cancel and hides the deposit fields.
        assertFalse(popup.findViewById(R.id.edt_single_appoint).isShown());
        popup.findViewById(R.id.dialog_positive).performClick();
        AppRun.toast("取消该预约日期成功！");
        assertTrue(AppRun.waitFor(() -> !marked(calendar, 4)));
        assertEquals(0, openDays().size());
    }

    @Test
    public void aFailedRequestIsShown() throws Exception {
        // All three failing requests are expected to show this same network-error toast.
        String broken = "网络可能有些问题，请检查您的网络设置！";
        backend.callAs(CAPTAIN, "captain/addAppointMay", params("sId", sId, "date", AppRun.day(4), "money1", "50",
                "money2", "500"), null, null);
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        // The ship list fails first, then the open-day list, then the delete. Each time the screen
        // is opened anew with only one endpoint failing, and toasts are reset between rounds so
        // each check sees only its own toast.
        backend.failing.add("captain/getShipListInfo");
        AppRun.openFromMy(main, R.id.tv_appoint_release, AppointmentReleaseActivity.class);
        AppRun.toast(broken);
        ShadowToast.reset();
        backend.failing.remove("captain/getShipListInfo");
        backend.failing.add("captain/getShipAllAppoint");
        AppRun.openFromMy(main, R.id.tv_appoint_release, AppointmentReleaseActivity.class);
        AppRun.toast(broken);
        ShadowToast.reset();
        backend.failing.remove("captain/getShipAllAppoint");
        backend.failing.add("captain/deleteHaveAppointDate");
        CalendarView calendar = AppRun.openFromMy(main, R.id.tv_appoint_release, AppointmentReleaseActivity.class)
                .findViewById(R.id.calendarView);
        assertTrue(AppRun.waitFor(() -> marked(calendar, 4)));
        dayCell(calendar, 4).performClick();
        // Loading works in this round, so day four is marked and only the cancel request fails.
        // The day therefore stays open in the backend.
        AppRun.popup().findViewById(R.id.dialog_positive).performClick();
        AppRun.toast(broken);
        assertEquals(1, openDays().size());
    }

    @Test
    public void aDayWantsBothDepositsAndMustLieAhead() throws Exception {
        CalendarView calendar = openCalendar();
        // Day 0 is today. Both deposits are checked first, per-seat and then charter, and only
        // after that the date, which must be later than today.
        dayCell(calendar, 0).performClick();
        View popup = AppRun.popup();
        popup.findViewById(R.id.dialog_positive).performClick();
        AppRun.toast("请设置预约拼船的定金！");
        ((EditText) popup.findViewById(R.id.edt_single_appoint)).setText("50");
        popup.findViewById(R.id.dialog_positive).performClick();
        AppRun.toast("请设置预约包船的定金！");
        ((EditText) popup.findViewById(R.id.edt_whole_appoint)).setText("500");
        popup.findViewById(R.id.dialog_positive).performClick();
        AppRun.toast("预约日期必须大于当前日期！");
        // None of the three rejections opened the day.
        assertEquals(0, openDays().size());
    }
}
