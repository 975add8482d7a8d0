/*
 * Exercises the captain's booking statistics: the list of days that have bookings, one day's
 * bookings, cancelling a booking and calling the customer. Each test starts from a fresh backend
 * with one captain and one completed ship, whose id is kept for seeding. Bookings are made
 * directly through the backend before any screen opens, first opening the day and then booking two
 * seats as a customer, so the screens show them on first load. Failures are simulated by adding
 * endpoint names to the backend's failing set.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.day;
import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** P4 days with bookings, P5 the bookings of a day, P6 cancelling one, P7 calling the customer. */
@RunWith(RobolectricTestRunner.class)
public class AppointStatisticalActivityTest {
    private static final String CAPTAIN = "13800000071";
    private BackendServer backend;
    /**
     * Id of the captain's ship, needed by every booking and news call.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
    }

    /** A customer books two seats on a day the captain opened (deposit 50 a seat). */
    private void booked(int inDays, String name, String mobile) throws Exception {
        // money1 is 50 and money2 is 500. Two seats at the 50 deposit give the booking amount of
        // 100.0 checked later.
        backend.callAs(CAPTAIN, "captain/addAppointMay", params("sId", sId, "date", day(inDays), "money1", "50",
                "money2", "500"), null, null);
        // reCode 200 is the backend's success code. Asserting it here stops a test from continuing
        // without its booking.
        assertEquals(200, backend.call("customer/appoint", params("sId", sId, "date", day(inDays), "type", "0", "num", "2",
                "name", name, "mobile", mobile)).get("reCode"));
    }

    private AppointStatisticalActivity openStatistics() {
        return AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_appoint_statistical, AppointStatisticalActivity.class);
    }

    /** 预约统计, then the row of the first day: the bookings of that day. */
    private View firstBooking() {
        AppointStatisticalActivity days = openStatistics();
        row(days.findViewById(R.id.appoint_recycle), 0).findViewById(R.id.ll_appoint_date).performClick();
        AppointSingleDateActivity day = AppRun.open(days, AppointSingleDateActivity.class);
        return row(day.findViewById(R.id.single_appoint_recycle), 0);
    }

    @Test
    public void theDaysWithBookingsAreListed() throws Exception {
        // The days are booked out of order, the later one first, to show that the list sorts days
        // ascending rather than by creation.
        booked(5, "李四", "13900000002");
        booked(3, "张三", "13900000001");
        AppointStatisticalActivity days = openStatistics();
        assertEquals("预约统计", text(days.getWindow().getDecorView(), R.id.general_title));
        RecyclerView list = days.findViewById(R.id.appoint_recycle);
        assertEquals(day(3), text(row(list, 0), R.id.item_appoint_time));
        assertEquals(day(5), text(row(list, 1), R.id.item_appoint_time));
        // Once rows exist, the no-data placeholder stays hidden.
        assertFalse(days.findViewById(R.id.ll_no_data).isShown());
    }

    @Test
    public void aFailedLoadIsShownAndAPullLoadsAgain() throws Exception {
        booked(3, "张三", "13900000001");
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        // The failure is switched on after login but before the screen opens, so the screen's
        // first load fails.
        backend.failing.add("captain/getAppointDateList");
        AppointStatisticalActivity days = AppRun.openFromMy(main, R.id.tv_appoint_statistical, AppointStatisticalActivity.class);
        AppRun.toast("网络异常，请稍后重试！");
        SmartRefreshLayout pull = days.findViewById(R.id.smart_layout);
        // A failed load must not leave the pull indicator spinning.
        assertFalse(pull.isRefreshing());
        backend.failing.remove("captain/getAppointDateList");
        // A programmatic pull repeats the load, now with the endpoint working again.
        pull.autoRefresh();
        assertEquals(day(3), text(row(days.findViewById(R.id.appoint_recycle), 0), R.id.item_appoint_time));
    }

    @Test
    public void theBookingsOfADayShowWhoPaidWhat() throws Exception {
        booked(3, "张三", "13900000001");
        View booking = firstBooking();
        // Right after booking, the status reads as deposit paid.
        assertEquals("已付预款", text(booking, R.id.appoint_pay_status));
        assertEquals("张三   13900000001", text(booking, R.id.item_appoint_name_phone));
        assertEquals("预约船只：海王号", text(booking, R.id.item_appoint_ship));
        assertEquals("预约时间：" + day(3), text(booking, R.id.item_appoint_time));
        assertEquals("预约船位：2人", text(booking, R.id.item_appoint_position));
        // 100.0 is two seats times the deposit of 50.
        assertEquals("预约金额：￥100.0", text(booking, R.id.item_appoint_money));
    }

    @Test
    public void theCaptainCancelsABookingAndTheDepositGoesBack() throws Exception {
        booked(3, "张三", "13900000001");
        View booking = firstBooking();
        booking.findViewById(R.id.cancel_appoint).performClick();
        Dialog confirm = ShipSteps.dialog();
        assertEquals("您确定要取消预约吗？取消预约会将预约金退还给用户。",
                text(confirm.getWindow().getDecorView(), R.id.dialog_common_message));
        // Confirming refunds the deposit. The row changes asynchronously to refunded, and its
        // cancel button disappears.
        ShipSteps.tap(confirm, R.id.dialog_common_positive);
        AppRun.toast("取消船约成功！");
        assertTrue(AppRun.waitFor(() -> text(booking, R.id.appoint_pay_status).equals("已退款")));
        assertFalse(booking.findViewById(R.id.cancel_appoint).isShown());
    }

    @Test
    public void aFailedCancelIsShown() throws Exception {
        booked(3, "张三", "13900000001");
        View booking = firstBooking();
        backend.failing.add("captain/cancelAppointment");
        booking.findViewById(R.id.cancel_appoint).performClick();
        ShipSteps.tap(ShipSteps.dialog(), R.id.dialog_common_positive);
        AppRun.toast("网络异常，请稍后重试！");
        // When the cancel fails, the row keeps its paid status.
        assertEquals("已付预款", text(booking, R.id.appoint_pay_status));
    }

    @Test
    public void onceANewsIsOutTheCaptainMayKeepTheDeposit() throws Exception {
        booked(3, "张三", "13900000001");
        // Once a news item is published for the booked day, the booking waits for the balance, and
        // cancelling offers a choice instead of a plain confirmation.
        ShipSteps.publishNews(backend, CAPTAIN, sId, 3);
        View booking = firstBooking();
        assertEquals("等待付尾款", text(booking, R.id.appoint_pay_status));
        booking.findViewById(R.id.cancel_appoint).performClick();
        Dialog choice = ShipSteps.dialog();
        assertEquals("您已发布该日期船讯,确定要把预约金退还给用户吗？", text(choice.getWindow().getDecorView(), R.id.dialog_common_message));
        // The negative button still cancels but keeps the deposit, so the captain's balance reads
        // 100.0, the deposit for two seats.
        ShipSteps.tap(choice, R.id.dialog_common_negative);
        AppRun.toast("取消船约成功！");
        Map<?, ?> me = (Map<?, ?>) backend.callAs(CAPTAIN, "captain/getUserInfo", params(), null, null).get("reData");
        assertEquals(100.0, (Double) me.get("money"), 0.001);
    }

    @Test
    public void theCaptainCallsTheCustomer() throws Exception {
        booked(3, "张三", "13900000001");
        View booking = firstBooking();
        booking.findViewById(R.id.img_phone_appoint).performClick();
        Dialog confirm = ShipSteps.dialog();
        assertEquals("确定给该预约用户打电话吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_common_message));
        ShipSteps.tap(confirm, R.id.dialog_common_positive);
        // The call intent is started from the day screen, the activity that hosts the row.
        Intent call = AppRun.nextStarted((android.app.Activity) booking.getContext());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }
}
