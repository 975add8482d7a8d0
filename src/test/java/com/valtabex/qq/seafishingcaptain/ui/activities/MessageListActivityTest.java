/*
 * Tests the captain's ship-add and ship-news message boxes. Each test first seeds the backend with
 * either an organizer's request to add the captain's ship or a published news. box then logs the
 * captain in, opens the message manager and taps one box row to reach MessageListActivity.
 * Approving, refusing or failing an approval is checked on the row's status and also, through
 * organizerShips, on the organizer's ship list in the backend. Tapping an unread news message
 * marks it read.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** G3: approve or refuse an organizer's request to add my ship; G4: mark a ship-news message read. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    private static final String CAPTAIN = "13800000091";
    private static final String ORGANIZER = "13800000092";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        AppRun.account(ORGANIZER, "pass123", 1);
    }

    /** The captain logs in and opens one box from 我的 → 消息管理. */
    private MessageListActivity box(int row) {
        // box logs in afresh on every call, so the backend must already be seeded when a test
        // calls it.
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        MessageManagerActivity messages = ShellSteps.messages(main);
        click(messages, row);
        return AppRun.open(messages, MessageListActivity.class);
    }

    /** The organizer's ships, as the organizer's own ship list shows them. */
    @SuppressWarnings("unchecked")
    private int organizerShips() throws Exception {
        // Calls the ship list path as the organizer and counts the reData entries; an approved
        // request takes this from 0 to 1.
        return ((List<Map<String, Object>>) backend.callAs(ORGANIZER, "captain/getShipListInfo",
                AppRun.params(), null, null).get("reData")).size();
    }

    @Test
    public void approveAnOrganizersRequest() throws Exception {
        ShellSteps.askToAddShip(backend, ORGANIZER, CAPTAIN);
        MessageListActivity list = box(R.id.rl_ship_add_message);
        assertEquals("船只消息", text(list.getWindow().getDecorView(), R.id.general_title));
        RecyclerView rows = list.findViewById(R.id.ship_add_recycle);
        rows(rows, 1);
        View row = row(rows, 0);
        assertEquals("未处理", text(row, R.id.message_read_status));
        row.findViewById(R.id.ll_click_message).performClick();
        Dialog ask = ShellSteps.dialog("温馨提示");
        assertEquals("同意组织者添加您的船只吗？", ShellSteps.message(ask));
        // Pressing the agree button sends the approval for the request in this row.
        ShellSteps.press(ask, "同意");
        toast("您已同意！");
        // The row stays in the list and only its status changes; waitFor polls because the change
        // follows the backend reply.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1
                && "已处理".equals(text(row(rows, 0), R.id.message_read_status))));
        assertEquals(1, organizerShips());
    }

    @Test
    public void anApprovalThatFailsSaysSo() throws Exception {
        ShellSteps.askToAddShip(backend, ORGANIZER, CAPTAIN);
        MessageListActivity list = box(R.id.rl_ship_add_message);
        RecyclerView rows = list.findViewById(R.id.ship_add_recycle);
        rows(rows, 1);
        // The failure is set after the list has loaded, so only the approval call fails.
        backend.failing.add("captain/agreeAddShip");
        row(rows, 0).findViewById(R.id.ll_click_message).performClick();
        ShellSteps.press(ShellSteps.dialog("温馨提示"), "同意");
        toast("网络可能有些问题，请检查您的网络设置！");
        // A failed approval must leave the organizer with no ships.
        assertEquals(0, organizerShips());
    }

    @Test
    public void refusingMarksTheRequestHandledAndAddsNoShip() throws Exception {
        ShellSteps.askToAddShip(backend, ORGANIZER, CAPTAIN);
        MessageListActivity list = box(R.id.rl_ship_add_message);
        RecyclerView rows = list.findViewById(R.id.ship_add_recycle);
        rows(rows, 1);
        row(rows, 0).findViewById(R.id.ll_click_message).performClick();
        // Refusing also marks the request handled, but the ship count below stays 0.
        ShellSteps.press(ShellSteps.dialog("温馨提示"), "不同意");
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1
                && "已处理".equals(text(row(rows, 0), R.id.message_read_status))));
        assertEquals(0, organizerShips());
    }

    @Test
    public void tapAnUnreadShipNewsMessage() throws Exception {
        // Publishing the news is what puts the single unread message in the ship-news box.
        AppRun.publishNews(backend, CAPTAIN, AppRun.completeDefaultShip(backend, CAPTAIN, "海鸥号"), "2030-05-01 06:00",
                "2030-05-01 18:00", "realMoney", "300", "site", "东极岛");
        MessageListActivity list = box(R.id.rl_ship_message);
        RecyclerView rows = list.findViewById(R.id.ship_news_recycle);
        rows(rows, 1);
        View row = row(rows, 0);
        assertEquals("船讯发布成功", text(row, R.id.message_type));
        assertEquals("未读", text(row, R.id.message_read_status));
        row.findViewById(R.id.ll_click_message).performClick();
        // Tapping an unread news message reports it read, and the row's status then turns to read.
        toast("已阅读");
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1
                && "已读".equals(text(row(rows, 0), R.id.message_read_status))));
    }
}
