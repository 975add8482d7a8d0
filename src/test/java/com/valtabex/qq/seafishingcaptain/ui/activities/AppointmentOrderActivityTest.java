/*
 * Tests the booking-link screen, which opens a day for booking when needed and then builds a share
 * link. Setup gives the captain a completed ship and uploads a share image, then opens the screen
 * from the My tab, so each test starts on the form. The built link is read from the log under the
 * Order tag. The WeChat account registered for sharing is cleared after each test so it cannot
 * leak into other tests.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import seafishing.backend.BackendServer;

/** P3 a booking link: the day is opened when it was not yet, then the link is shared. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentOrderActivityTest {
    private static final String CAPTAIN = "13800000061";
    private BackendServer backend;
    private String sId;
    /**
     * The form under test, opened fresh in setUp.
     */
    private AppointmentOrderActivity order;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
        // Uploads the image that sharing uses, taking the PNG bytes from the shared helper.
        backend.callAs(CAPTAIN, "captain/addShareFlagPic", params(), "logo.png", AppRun.PNG);
        order = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_appoint_order, AppointmentOrderActivity.class);
    }

    @After
    public void tearDown() {
        // Registering null removes the WeChat account a test may have set.
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Taps a form row and types the value into the input dialog it opens, the same path a user
     * takes, so the form's checks apply to the value.
     */
    private void enter(int rowId, String value) {
        AppRun.click(order, rowId);
        Dialog input = ShipSteps.dialog();
        ((EditText) input.findViewById(R.id.dialog_input_edit)).setText(value);
        input.findViewById(R.id.dialog_input_positive).performClick();
    }

    @Test
    public void aNewDayIsOpenedAndItsLinkShared() throws Exception {
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, Collections.singletonMap("openid", "wx-61"));
        // The boolean is true here, where day five has not been opened, and false in the test that
        // opens day five first.
        ShipSteps.orderForm(order, 0, true, 5);
        enter(R.id.appoint_people_num, "4");
        enter(R.id.appoint_single_money, "50");
        enter(R.id.appoint_whole_money, "800");
        // Because the day is not open yet, releasing first asks to open it and only then builds
        // the link.
        AppRun.click(order, R.id.release_order);
        Dialog confirm = ShipSteps.dialog();
        assertEquals("确定要将该日期设置为可预约吗？", AppRun.text(confirm.getWindow().getDecorView(), R.id.dialog_common_message));
        ShipSteps.tap(confirm, R.id.dialog_common_positive);
        AppRun.toast("预约日期发布成功！");
        // The link carries the ship id, ship name, captain name, t=0 with n=4 from the people
        // count, and the day; both names are URL-encoded as UTF-8.
        assertEquals("http://www.seafishing.example/fenxiang/reserve.html?id=" + sId + "&sn=" + URLEncoder.encode("海王号", "utf-8")
                + "&o=" + URLEncoder.encode("王船长", "utf-8") + "&t=0&n=4&d=" + AppRun.day(5),
                ShadowLog.getLogsForTag("Order").get(0).msg);
        List<?> days = (List<?>) backend.callAs(CAPTAIN, "captain/getShipAllAppoint", params("sId", sId), null, null).get("reData");
        // Confirming really did open the day in the backend.
        assertEquals(1, days.size());
        View board = AppRun.popup();
        // Counts the test-tagged log lines so the next wait can detect a new load after the share
        // board is dismissed.
        int loads = ShadowLog.getLogsForTag("test").size();
        board.findViewById(R.id.share_dismiss).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowLog.getLogsForTag("test").size() > loads));
        AppRun.click(order, R.id.release_order);
        View again = AppRun.popup();
        // Releasing again shows a new share board instance rather than reusing the dismissed one.
        assertNotSame(board, again);
        again.findViewById(R.id.wx_circle).performClick();
        AppRun.toast("WEIXIN_CIRCLE 分享成功啦");
    }

    @Test
    public void theLinkCarriesTheCaptainNameTyped() throws Exception {
        backend.callAs(CAPTAIN, "captain/addAppointMay", params("sId", sId, "date", AppRun.day(5), "money1", "50",
                "money2", "500"), null, null);
        ShipSteps.orderForm(order, 0, false, 5);
        // Waits for a test-tagged log line that mentions day five, which shows the already-open
        // day was loaded before the name is typed.
        assertTrue(AppRun.waitFor(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.contains(AppRun.day(5)))));
        enter(R.id.input_skipper_name, "李船长");
        AppRun.click(order, R.id.release_order);
        // With the day already open, the link carries t=1 and no people count, and it uses the
        // captain name that was typed.
        assertEquals("http://www.seafishing.example/fenxiang/reserve.html?id=" + sId + "&sn=" + URLEncoder.encode("海王号", "utf-8")
                + "&o=" + URLEncoder.encode("李船长", "utf-8") + "&t=1&d=" + AppRun.day(5),
                ShadowLog.getLogsForTag("Order").get(0).msg);
    }

    @Test
    public void aLinkWantsAShipDepositsAndPeople() {
        // Checks run ship first, then the per-seat deposit. A people count of 0 is refused as soon
        // as it is entered.
        AppRun.click(order, R.id.release_order);
        AppRun.toast("请先选择船只");
        ShipSteps.orderForm(order, 0, true, 5);
        AppRun.click(order, R.id.release_order);
        AppRun.toast("请设置拼船预约定金");
        enter(R.id.appoint_people_num, "0");
        AppRun.toast("预约人数必须大于0！");
    }
}
