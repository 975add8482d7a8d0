package com.valtabex.qq.seafishingcaptain.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/**
 * Lane D test steps: the 我的 menu rows, list rows and dialogs as the user sees them, and the state a job starts
 * from, prepared through the backend stand-in as the captain or as customers.
 */
final class MyMenuSteps {
    private MyMenuSteps() {
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs a path as this account and answers its reData; the call must succeed. */
    static Object as(BackendServer backend, String mobile, String path, String... keysAndValues) throws Exception {
        Map<String, Object> reply = backend.callAs(mobile, path, params(keysAndValues), null, null);
        assertEquals(path + ": " + reply.get("message"), 200, reply.get("reCode"));
        return reply.get("reData");
    }

    /** Runs a customer's (or the operator's) path; the call must succeed. */
    static Object customer(BackendServer backend, String path, String... keysAndValues) throws Exception {
        Map<String, Object> reply = backend.call(path, params(keysAndValues));
        assertEquals(path + ": " + reply.get("message"), 200, reply.get("reCode"));
        return reply.get("reData");
    }

    /** Fills in the captain's default ship (with a picture), so it passes the audit; answers its id. */
    static String approvedShip(BackendServer backend, String mobile, String name) throws Exception {
        String sId = String.valueOf(((Map<?, ?>) as(backend, mobile, "captain/getUserInfo")).get("sId"));
        Map<String, Object> reply = backend.callAs(mobile, "captain/modifyShipInfo", params("id", sId, "name", name,
                "num", "10", "shipmasterName", "张船长", "district", "南山区", "intro", "海钓船", "slong", "20",
                "width", "5", "speed", "15", "power", "300"), "ship.png", new byte[]{1, 2, 3});
        assertEquals(200, reply.get("reCode"));
        return sId;
    }

    /** A ship news (拼船, price per seat) on the ship, starting and ending the given seconds from now; answers its id. */
    static String news(BackendServer backend, String mobile, String sId, int startIn, int endIn, int price) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return String.valueOf(as(backend, mobile, "captain/publishShipNews", "sId", sId, "type", "0", "publish", "0",
                "startDate", format.format(new Date(now + startIn * 1000L)),
                "endDate", format.format(new Date(now + endIn * 1000L)), "num", "10", "realMoney", String.valueOf(price),
                "site", "大鹏湾"));
    }

    /**
     * What a completed trip leaves the captain: a news starting in three seconds, one customer paying for the seats,
     * and, once it has ended, 完成船讯 (the money goes to the balance, the seats to the points).
     */
    static void completedTrip(BackendServer backend, String mobile, String sId, int seats, int price) throws Exception {
        long ended = System.currentTimeMillis() + 5000;
        String id = news(backend, mobile, sId, 3, 4, price);
        customer(backend, "customer/signUp", "id", id, "name", "赵六", "mobile", "13900000009", "num", String.valueOf(seats));
        while (System.currentTimeMillis() < ended) {
            Thread.sleep(100);
        }
        as(backend, mobile, "captain/doneShipNews", "id", id);
    }

    /** The 我的 tab, then one of its rows: answers the screen that row opens. */
    static Intent openFromMy(MainActivity main, int rowId) {
        AppRun.click(main, R.id.rb_my);
        assertTrue(AppRun.waitFor(() -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown()));
        AppRun.click(main, rowId);
        return AppRun.nextStarted(main);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's intent result handed back to the screen that started it for a result. */
    static void giveBack(Activity caller, Intent started, Activity child) {
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits until the list shows this many rows. */
    static void rows(RecyclerView list, int count) {
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** The row at this position, laid out as on the screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The 温馨提示 dialog on top: its message is checked and the button (确定 or 取消) tapped. */
    static void answer(String message, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.findViewById(android.R.id.content), R.id.dialog_common_message));
        dialog.findViewById(ok ? R.id.dialog_common_positive : R.id.dialog_common_negative).performClick();
    }

    /** A finger pulling the list up past its end (load more). */
    static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
