/*
 * Tests the message manager screen, which shows a dot for each box holding unread items. setUp
 * seeds an admin notice for the system box and an organizer's add-ship request for the ship-add
 * box. It then clears the three ConstantInfo flags, logs the captain in and opens the manager. The
 * tests check which dots and flags turn on, what opening a box passes on and clears, the system
 * box contents, the toasts when loading fails, and the empty ship-news box.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** G1: which message boxes hold unread items; G2: read a message box. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerActivityTest {
    private MessageManagerActivity messages;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000061", "pass123", 0);
        AppRun.account("13800000062", "pass123", 1);
        backend.call("admin/notice", AppRun.params("title", "停航通知", "message", "明日大风停航"));
        ShellSteps.askToAddShip(backend, "13800000062", "13800000061");
        // The flags are static and outlive a test, so they are cleared before the new screen sets
        // them from its loads.
        ConstantInfo.systemFlag = ConstantInfo.shipAddFlag = ConstantInfo.shipNewFlag = false;
        MainActivity main = AppRun.logIn("13800000061", "pass123");
        messages = ShellSteps.messages(main);
    }

    @Test
    public void boxesWithUnreadItemsShowADot() {
        View system = messages.findViewById(R.id.view_dot_system);
        View shipAdd = messages.findViewById(R.id.view_dot_ship_add);
        // Only the system and ship-add boxes have items, so their dots show while the ship-news
        // dot stays invisible.
        assertTrue(AppRun.waitFor(() -> system.getVisibility() == View.VISIBLE && shipAdd.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, messages.findViewById(R.id.view_dot_ship).getVisibility());
        assertTrue(ConstantInfo.systemFlag && ConstantInfo.shipAddFlag && !ConstantInfo.shipNewFlag);
        click(messages, R.id.rl_ship_add_message);
        // Opening a box passes its type in the MessageType extra and hides only that box's dot.
        assertEquals("shipAdd", AppRun.nextStarted(messages).getStringExtra("MessageType"));
        assertEquals(View.INVISIBLE, shipAdd.getVisibility());
        assertEquals(View.VISIBLE, system.getVisibility());
    }

    @Test
    public void readTheSystemBox() {
        click(messages, R.id.rl_system_message);
        MessageListActivity list = AppRun.open(messages, MessageListActivity.class);
        assertEquals("系统消息", text(list.getWindow().getDecorView(), R.id.general_title));
        RecyclerView rows = list.findViewById(R.id.system_recycle);
        rows(rows, 1);
        View row = row(rows, 0);
        assertEquals("停航通知", text(row, R.id.message_type));
        assertEquals("明日大风停航", text(row, R.id.message_content));
        assertEquals("未读", text(row, R.id.message_read_status));
    }

    @Test
    public void eachBoxThatFailsToLoadSaysSo() {
        // the boxes opened in setUp have loaded
        assertTrue(AppRun.waitFor(() -> ConstantInfo.systemFlag && ConstantInfo.shipAddFlag));
        // getMessage is set to fail only after the first screen's loads, so only the new screen
        // built below is affected.
        backend.failing.add("captain/getMessage");
        ShadowToast.reset();
        Robolectric.buildActivity(MessageManagerActivity.class).setup();
        // Each of the new screen's three box loads fails and toasts, giving exactly 3.
        assertTrue(AppRun.waitFor(() -> ShadowToast.shownToastCount() == 3));
        assertEquals("网络可能有些问题，请检查您的网络设置！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyBoxSaysSo() {
        click(messages, R.id.rl_ship_message);
        MessageListActivity list = AppRun.open(messages, MessageListActivity.class);
        assertEquals("船讯消息", text(list.getWindow().getDecorView(), R.id.general_title));
        View empty = list.findViewById(R.id.ll_no_data);
        // No news was published, so the ship-news box has nothing and its no-data view shows.
        assertTrue(AppRun.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.ship_news_recycle)).getAdapter().getItemCount());
    }
}
