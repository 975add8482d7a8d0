/*
 * Tests the captain's view of who signed up for one ship news. setUp publishes a news on a
 * completed default ship and signs up two customers online (2 and 1 seats, the second naming a
 * referrer). It also adds one offline entry of 3 people, logs in, checks that the news row counts
 * 6 and taps that count to open the sign-up screen. The tests read the online and offline tabs and
 * replace the offline adapter's data. They also confirm the refund, call and delete actions
 * through the common dialog.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.ui.adapters.HaveSignOffLineAdapter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** P8 who signed up for a ship news, P9 a refund, P10 a call, P13 deleting an offline sign-up. */
@RunWith(RobolectricTestRunner.class)
public class HaveSignUserActivityTest {
    private static final String CAPTAIN = "13800000081";
    private BackendServer backend;
    private HaveSignUserActivity signed;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        // The returned news id is what both online sign-ups and the offline entry attach to.
        String news = ShipSteps.publishNews(backend, CAPTAIN, AppRun.completeDefaultShip(backend, CAPTAIN, "海王号"), 3);
        backend.call("customer/signUp", params("id", news, "name", "张三", "mobile", "13900000001", "num", "2"));
        backend.call("customer/signUp", params("id", news, "name", "李四", "mobile", "13900000002", "num", "1",
                "referrer", "海钓俱乐部"));
        backend.callAs(CAPTAIN, "captain/addOffLineUser", params("fId", news, "name", "王五", "num", "3",
                "mobile", "13900000003", "price", "100", "date", AppRun.day(0)), null, null);
        View news0 = ShipSteps.newsRow(AppRun.logIn(CAPTAIN, "pass123"));
        // 6 is the 2 + 1 online seats plus the 3 people of the offline entry.
        assertEquals("已报名：6人", text(news0, R.id.item_ship_info_have_sign_num));
        news0.findViewById(R.id.item_ship_info_have_sign_num).performClick();
        // The sign-up screen is started from the activity that hosts the news row, so it is looked
        // up through that row's context.
        signed = AppRun.open((android.app.Activity) news0.getContext(), HaveSignUserActivity.class);
    }

    /**
     * Reads a text view anywhere in the sign-up screen's window, for values that sit outside the
     * list rows.
     */
    private String shown(int id) {
        return text(signed.getWindow().getDecorView(), id);
    }

    /**
     * Taps a row's button, checks the message of the dialog that appears and presses its positive
     * button; the same row is returned so a caller can keep using it.
     */
    private View confirm(View row, int id, String message) {
        row.findViewById(id).performClick();
        Dialog dialog = ShipSteps.dialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_common_message));
        ShipSteps.tap(dialog, R.id.dialog_common_positive);
        return row;
    }

    @Test
    public void theCaptainSeesWhoSignedUpOnlineAndOffline() {
        // Both tabs read 3: the online count is the 2 + 1 seats, the offline count the single
        // entry's 3 people.
        assertEquals("线上报名(3)", shown(R.id.tv_on_line));
        assertEquals("线下报名(3)", shown(R.id.tv_off_line));
        View first = row(signed.findViewById(R.id.have_sign_recycle), 0);
        // The first row's 600.0 for 2 seats means 300 a seat, so the 3 online seats give the 900.0
        // total; the offline 100 is not part of it.
        assertEquals("900.0", shown(R.id.total_ship_money));
        assertEquals("900.0", shown(R.id.can_withdraw_money));
        assertEquals("组织者：海钓俱乐部", shown(R.id.organization_name));
        // The referred sign-up took 1 seat, which is the recommended-seat count shown for its
        // organizer.
        assertEquals("推荐船位：1个", shown(R.id.organization_num));
        assertEquals("姓名：张三", text(first, R.id.item_have_sign_user_name));
        assertEquals("船费：600.0元", text(first, R.id.single_item_ship_money));
        AppRun.click(signed, R.id.rl_off_line);
        View offline = row(signed.findViewById(R.id.line_off_recycle), 0);
        assertEquals("姓名：王五", text(offline, R.id.tv_off_name));
        assertEquals("人数：3人", text(offline, R.id.tv_off_num));
        assertEquals("预收：100.0元", text(offline, R.id.tv_off_money));
        assertEquals("报名日期：" + AppRun.day(0), text(offline, R.id.tv_off_date));
    }

    @Test
    public void aRowShowsTheDateOfItsOwnEntry() {
        AppRun.click(signed, R.id.rl_off_line);
        RecyclerView list = signed.findViewById(R.id.line_off_recycle);
        // Reads the loaded offline row once before the data is replaced, so the replacement is
        // checked on a list that has already shown the backend's entry.
        row(list, 0);
        OffLineUserBean.ReDataBean entry = new OffLineUserBean.ReDataBean();
        entry.setName("赵六");
        // An empty mobile is an edge case the row must survive while still showing the name and
        // the date.
        entry.setMobile("");
        entry.setDate(AppRun.day(1));
        ((HaveSignOffLineAdapter) list.getAdapter()).setData(Collections.singletonList(entry));
        View shown = row(list, 0);
        assertEquals("姓名：赵六", text(shown, R.id.tv_off_name));
        assertEquals("报名日期：" + AppRun.day(1), text(shown, R.id.tv_off_date));
    }

    @Test
    public void theCaptainRefundsASignedUpUser() {
        RecyclerView list = signed.findViewById(R.id.have_sign_recycle);
        confirm(row(list, 0), R.id.captain_return_money, "确定要给该报名用户退款吗？");
        AppRun.toast("退款成功！");
        // Refunding the first user leaves only the 1-seat sign-up, so waitFor polls until both the
        // row count and the tab label have caught up.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1 && shown(R.id.tv_on_line).equals("线上报名(1)")));
        assertEquals("姓名：李四", text(row(list, 0), R.id.item_have_sign_user_name));
    }

    @Test
    public void theCaptainCallsASignedUpUser() {
        confirm(row(signed.findViewById(R.id.have_sign_recycle), 0), R.id.item_have_sign_call_phone, "确定给该报名用户打电话确认吗？");
        Intent call = AppRun.nextStarted(signed);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the mobile of the first row's sign-up.
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void theCaptainDeletesAnOfflineSignUp() {
        AppRun.click(signed, R.id.rl_off_line);
        RecyclerView list = signed.findViewById(R.id.line_off_recycle);
        confirm(row(list, 0), R.id.iv_delete_off_sign, "删除后将无法恢复，请谨慎选择！");
        AppRun.toast("删除线下报名成功！");
        // Deleting the only offline entry empties the list and the tab count, and the no-data view
        // then shows.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 0 && shown(R.id.tv_off_line).equals("线下报名(0)")));
        assertTrue(signed.findViewById(R.id.ll_no_data_one).isShown());
    }
}
