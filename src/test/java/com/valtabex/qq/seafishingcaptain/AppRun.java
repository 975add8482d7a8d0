package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.ui.activities.LoginActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/**
 * Test helpers shared by all tests: the backend stand-in on the port that the app's base_url names, the state a
 * job starts from, the screens, lists and results as the user sees them, and waiting on the paused main looper
 * until what a call brings back has shown.
 */
public final class AppRun {
    /** A 2×2 PNG: the ship's picture, and the picture the gallery, the camera and the crop screen hand back. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGNQSFgARAwQCgAdjgSBQe+XXgAAAABJRU5ErkJggg==");

    private static BackendServer backend;

    private AppRun() {
    }

    /** A fresh backend stand-in for each test class run, on the app's port. */
    public static synchronized BackendServer freshBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        return backend;
    }

    /** A captain (type 0) or organizer (type 1) account with a default ship named after the mobile. */
    public static void account(String mobile, String password, int type) {
        backend.accounts.create(mobile, password, type, "船" + mobile.substring(7));
    }

    /** The app from its start: LoginActivity, the account's phone and password, 登录; answers the MainActivity it opens. */
    public static MainActivity logIn(String mobile, String password) {
        LoginActivity login = startApp();
        type(login, R.id.edt_input_phone, mobile);
        type(login, R.id.edt_input_pass, password);
        click(login, R.id.btn_login);
        return open(login, MainActivity.class);
    }

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** The account's default ship id, as the backend has it. */
    public static String defaultShip(BackendServer backend, String mobile) throws Exception {
        Map<?, ?> info = (Map<?, ?>) backend.callAs(mobile, "captain/getUserInfo", params(), null, null).get("reData");
        return String.valueOf(info.get("sId"));
    }

    /** The captain completes the default ship (as PerfectShipInfo sends it), so the account passes the audit. */
    public static String completeDefaultShip(BackendServer backend, String mobile, String name) throws Exception {
        String sId = defaultShip(backend, mobile);
        assertEquals(200, backend.callAs(mobile, "captain/modifyShipInfo", params("id", sId, "name", name,
                "shipmasterName", "王船长", "num", "12", "district", "大连市", "intro", "船只为20米长、5米宽的海钓船,时速18节，马力300匹",
                "slong", "20", "width", "5", "speed", "18", "power", "300"), "ship.png", PNG).get("reCode"));
        return sId;
    }

    /**
     * The captain publishes a 拼船 ship news of 10 seats on this ship, from start to end, with these other fields
     * (keys and values); answers its id.
     */
    public static String publishNews(BackendServer backend, String mobile, String sId, String start, String end,
                                     String... keysAndValues) throws Exception {
        Map<String, String> news = params("sId", sId, "type", "0", "publish", "0", "num", "10", "startDate", start,
                "endDate", end);
        news.putAll(params(keysAndValues));
        Map<String, Object> reply = backend.callAs(mobile, "captain/publishShipNews", news, null, null);
        assertEquals(reply.toString(), 200, reply.get("reCode"));
        return String.valueOf(reply.get("reData"));
    }

    /** The date so many days from today, "yyyy-MM-dd". */
    public static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The launcher screen, with the permissions it asks for already granted by the user. */
    public static LoginActivity startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CALL_PHONE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        // ButterKnife lets the next click through only once the main looper has run again
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 我的 tab, then one of its rows once it shows: answers the intent of the screen that row starts. */
    public static Intent openFromMy(Activity main, int rowId) {
        click(main, R.id.rb_my);
        assertTrue(waitFor(() -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown()));
        click(main, rowId);
        return nextStarted(main);
    }

    /** The 我的 tab, then one of its rows: the screen (of this class) that row opens. */
    public static <T extends Activity> T openFromMy(Activity main, int rowId, Class<T> screen) {
        return start(screen, openFromMy(main, rowId));
    }

    /** The screen that this one started (it must be of this class), created from the app's own intent. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, nextStarted(from));
    }

    /** The screen of this class, created and shown from the intent that starts it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The child has finished: its result goes back to the caller that started it, as the system hands it over. */
    public static void giveBack(Activity caller, Activity child) {
        assertTrue("still open: " + child, child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds this many rows. */
    public static void rows(RecyclerView list, int count) {
        until(() -> list.getAdapter().getItemCount() == count);
        assertEquals("rows", count, list.getAdapter().getItemCount());
    }

    /**
     * The shown row at this position of a list (RecyclerView, once it holds that row; ListView or GridView), laid
     * out as on the screen.
     */
    public static View row(ViewGroup list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            assertTrue("no row " + position, waitFor(() -> adapter.getItemCount() > position));
        }
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView
                : list.getChildAt(position);
    }

    /** The content of the popup window on top. */
    public static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** The next activity this one starts, waiting for the backend's answer that starts it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        assertTrue("no activity started", waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        assertTrue("no toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Runs the main looper with the clock moving, so posted layouts and frames happen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Like waitFor, with the clock moving so that layouts (such as a pager's pages) happen too. */
    public static boolean until(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Idles the main looper until the condition holds (at most 10 s); false when it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }

    /** Idles the main looper until the condition holds, at most the given milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
