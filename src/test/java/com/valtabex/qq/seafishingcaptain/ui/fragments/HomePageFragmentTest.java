/*
 * Logs captains into the main screen against a fresh backend and checks the home tab's behavior.
 * The first account is shown a one-time prompt that opens the ship-completion screen. Once the
 * prompt has been answered, even by cancelling, a FirstOne preference is stored and later logins
 * skip it. The last test swaps the backend after the list has loaded, so the next pull-to-refresh
 * finds the session gone. The app then toasts, clears the stored cookie, starts the login screen
 * and finishes the main screen.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.ui.activities.LoginActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.PerfectShipInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** S4: a captain is prompted once to complete the ship; S10: sent back to login when the session is gone. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Two accounts that differ only in the last argument. The prompt tests use the first, and
        // the session test uses the second.
        AppRun.freshBackend();
        AppRun.account("13800000041", "pass123", 0);
        AppRun.account("13800000042", "pass123", 1);
    }

    @Test
    public void anIncompleteCaptainIsAskedToCompleteTheShip() {
        MainActivity main = AppRun.logIn("13800000041", "pass123");
        Dialog prompt = ShellSteps.dialog("温馨提示");
        assertEquals("您需要完善船只信息才可以发布船讯", ShellSteps.message(prompt));
        ShellSteps.press(prompt, "完善");
        // Pressing the prompt's action starts PerfectShipInfoActivity with the page it came from
        // and the current ship id from ConstantInfo.
        Intent next = AppRun.nextStarted(main);
        assertEquals(PerfectShipInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginPage", next.getStringExtra("WhichPage"));
        assertEquals(ConstantInfo.sId, next.getStringExtra("sId"));
    }

    @Test
    public void thePromptComesOnlyOnceEvenWhenCancelled() {
        MainActivity main = AppRun.logIn("13800000041", "pass123");
        ShellSteps.press(ShellSteps.dialog("温馨提示"), "取消");
        // Cancelling starts no screen, but it still sets FirstOne, and that flag is what
        // suppresses the prompt on the next login.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(MyApplication.getSharedreferences().getBoolean("FirstOne", false));
        // A second login builds a new main screen. The wait below makes sure its loads have
        // finished, so a missing prompt means it was suppressed and not just not yet shown. Four
        // logs are two loads on each of the two logins.
        AppRun.logIn("13800000041", "pass123");
        // both profile loads of the new main screen (its own and the home tab's) have come back
        assertTrue(AppRun.waitFor(() -> ShadowLog.getLogsForTag("Json").size() >= 4));
        assertNull(ShellSteps.showing("温馨提示"));
    }

    @Test
    public void aListLoadAfterTheSessionIsGoneLeadsToLogin() throws Exception {
        MainActivity main = AppRun.logIn("13800000042", "pass123");
        SmartRefreshLayout list = main.findViewById(R.id.smart_layout);
        // The initial load must finish first; otherwise the pull below would not start a new
        // refresh.
        assertTrue(AppRun.waitFor(() -> !list.isRefreshing()));
        // Replacing the backend loses the logged-in session, so the next list load is rejected.
        AppRun.freshBackend();
        // the user pulls the list down to refresh it
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Releasing 600 px below the touch-down point (y 50 to 650) is the pull-down that starts
        // the refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 650, 0));
        AppRun.toast("登陆过期，请重新登陆");
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
        // The default "x" is returned only when the key is missing, so an empty result means the
        // cookie was written back as empty.
        assertEquals("", MyApplication.getSharedreferences().getString("cookie", "x"));
        assertTrue(main.isFinishing());
    }
}
