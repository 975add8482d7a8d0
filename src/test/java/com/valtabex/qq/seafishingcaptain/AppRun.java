package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valtabex.qq.seafishingcaptain.ui.activities.LoginActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/**
 * Test helpers: the backend stand-in on the port that the app's base_url names, and waiting on the paused main
 * looper until what a call brings back has shown.
 */
public final class AppRun {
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
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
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
