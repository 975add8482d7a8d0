package com.valtabex.qq.seafishingcaptain.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/**
 * Lane D test steps: dialogs and lists as the user sees them, and the state a job starts from, prepared through the
 * backend stand-in as the captain or as customers.
 */
final class MyMenuSteps {
    private MyMenuSteps() {
    }

    /** Runs a path as this account and answers its reData; the call must succeed. */
    static Object as(BackendServer backend, String mobile, String path, String... keysAndValues) throws Exception {
        Map<String, Object> reply = backend.callAs(mobile, path, AppRun.params(keysAndValues), null, null);
        assertEquals(path + ": " + reply.get("message"), 200, reply.get("reCode"));
        return reply.get("reData");
    }

    /** Runs a customer's (or the operator's) path; the call must succeed. */
    static Object customer(BackendServer backend, String path, String... keysAndValues) throws Exception {
        Map<String, Object> reply = backend.call(path, AppRun.params(keysAndValues));
        assertEquals(path + ": " + reply.get("message"), 200, reply.get("reCode"));
        return reply.get("reData");
    }

    /** A ship news (拼船, price per seat) on the ship, starting and ending the given seconds from now; answers its id. */
    static String news(BackendServer backend, String mobile, String sId, int startIn, int endIn, int price) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return AppRun.publishNews(backend, mobile, sId, format.format(new Date(now + startIn * 1000L)),
                format.format(new Date(now + endIn * 1000L)), "realMoney", String.valueOf(price), "site", "大鹏湾");
    }

    /**
     * What a completed trip leaves the captain: a news starting in three seconds, one customer paying for the seats,
     * and, once it has ended, 完成船讯 (the money goes to the balance, the seats to the points).
     */
    static void completedTrip(BackendServer backend, String mobile, String sId, int seats, int price) throws Exception {
        completedTrips(backend, mobile, sId, 1, seats, price);
    }

    /** That many completed trips at once. */
    static void completedTrips(BackendServer backend, String mobile, String sId, int trips, int seats, int price)
            throws Exception {
        long ended = System.currentTimeMillis() + 5000;
        String[] ids = new String[trips];
        for (int i = 0; i < trips; i++) {
            ids[i] = news(backend, mobile, sId, 3, 4, price);
            customer(backend, "customer/signUp", "id", ids[i], "name", "赵六", "mobile", "13900000009", "num",
                    String.valueOf(seats));
        }
        while (System.currentTimeMillis() < ended) {
            Thread.sleep(100);
        }
        for (String id : ids) {
            as(backend, mobile, "captain/doneShipNews", "id", id);
        }
    }

    /** The 温馨提示 dialog on top: its message is checked and the button (确定 or 取消) tapped. */
    static void answer(String message, boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, AppRun.text(dialog.findViewById(android.R.id.content), R.id.dialog_common_message));
        dialog.findViewById(ok ? R.id.dialog_common_positive : R.id.dialog_common_negative).performClick();
    }

    /** A finger pulling the list up past its end (load more). */
    static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** A finger pulling the list down from its top (refresh); the move keeps it from tapping the row it started on. */
    static void pullDown(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * A list of 11 rows (two pages) whose first page has failed with this toast: a pull up wants no page yet; once the
     * first page is in, a next page that fails comes with the following pull up.
     */
    static void failedPagesComeAgain(BackendServer backend, Activity screen, RecyclerView list, String path,
                                     String failed, String noMore) {
        View layout = screen.findViewById(R.id.smart_layout);
        AppRun.toast(failed);
        pullUp(layout);
        AppRun.toast(noMore);
        backend.failing.remove(path);
        pullDown(layout);
        AppRun.rows(list, 10);
        failedNextPageComesAgain(backend, screen, list, path, failed);
    }

    /** With the first page of 10 in, a next page that fails is told and comes with the following pull up. */
    static void failedNextPageComesAgain(BackendServer backend, Activity screen, RecyclerView list, String path,
                                         String failed) {
        View layout = screen.findViewById(R.id.smart_layout);
        backend.failing.add(path);
        pullUp(layout);
        AppRun.toast(failed);
        backend.failing.remove(path);
        pullUp(layout);
        AppRun.rows(list, 11);
    }
}
