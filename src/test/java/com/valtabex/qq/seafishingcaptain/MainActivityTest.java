/*
 * Each test gets a new backend and an organizer account, and is logged in through the real login
 * screen before it runs. The tests drive MainActivity with the AppRun helpers and read results
 * through Robolectric shadows. shown() finds the single visible tab fragment. push() builds a
 * second MainActivity from a JPush extra and returns the intent it starts.
 */
package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.ui.activities.DiyMessageActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MessageListActivity;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.TemplateFragment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import seafishing.backend.BackendServer;

/**
 * S1: the three main tabs; S2: the profile loaded at start and the push alias set; S3: an update offered at start;
 * S5: a double back press exits; S11: a push opens its message list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Stops the previous server first, so accounts, versions and notices from earlier tests do
        // not carry over.
        backend = AppRun.freshBackend();
        // Type 1 is the organizer; the profile test expects ConstantInfo.userType to be 1.
        AppRun.account("13800000002", "pass123", 1);
        main = AppRun.logIn("13800000002", "pass123");
    }

    /**
     * Counts only BaseFragment instances; fails if two are visible at once and returns null when
     * none is.
     */
    private Fragment shown() {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertTrue("two tabs shown", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        Fragment home = shown();
        assertTrue(home instanceof HomePageFragment);
        AppRun.click(main, R.id.rb_will_release);
        // The result of waitFor is ignored; the assert on the next line reports a timeout.
        AppRun.waitFor(() -> shown() instanceof TemplateFragment);
        assertTrue(shown() instanceof TemplateFragment);
        AppRun.click(main, R.id.rb_my);
        AppRun.waitFor(() -> shown() instanceof MyFragment);
        assertTrue(shown() instanceof MyFragment);
        AppRun.click(main, R.id.rb_have_release);
        // assertSame checks identity: returning to the first tab must reuse the original
        // HomePageFragment, not a new one.
        AppRun.waitFor(() -> shown() == home);
        assertSame(home, shown());
    }

    @Test
    public void profileIsLoadedAndThePushAliasIsTheUserId() {
        // The alias log comes only after the profile call returns, so ConstantInfo is filled by
        // the time it appears.
        assertTrue(AppRun.waitFor(() -> !ShadowLog.getLogsForTag("TAGSuccess").isEmpty()));
        assertEquals(1, ConstantInfo.userType);
        assertEquals("Set tag and alias success" + ConstantInfo.userId,
                ShadowLog.getLogsForTag("TAGSuccess").get(0).msg);
        assertFalse(ConstantInfo.phone.isEmpty());
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndItsApkHandedToTheInstaller() throws Exception {
        byte[] apk = "apk 1.8".getBytes("UTF-8");
        // Registers version 1.8 with its APK bytes before a second login, since the version check
        // runs when MainActivity starts.
        backend.call("admin/version", AppRun.params("versions", "1.8", "intro", "修复已知问题"), "app.apk", apk);
        MainActivity started = AppRun.logIn("13800000002", "pass123");
        Dialog update = ShellSteps.dialog("发现新版本 V1.8");
        assertEquals("修复已知问题", ShellSteps.message(update));
        ShellSteps.press(update, "立即更新");
        Intent install = AppRun.nextStarted(started);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Identical bytes prove that the file named in the install intent is the downloaded APK.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @SuppressWarnings("removal")
    @Test
    public void aSecondBackPressRightAfterTheFirstExits() {
        // The first press only shows a toast and leaves the activity open.
        main.onBackPressed();
        AppRun.toast("再次点击退出");
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test run: the exit is refused and seen as that refusal
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only when the second press did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the manager in finally so later tests are not blocked from exiting.
            System.setSecurityManager(before);
        }
        // finish() has run before the exit attempt.
        assertTrue(main.isFinishing());
    }

    private Intent push(String extra) {
        // Returns the activity the new MainActivity started, or null when it started none.
        Intent intent = new Intent(main, MainActivity.class).putExtra("cn.jpush.android.EXTRA", extra);
        return shadowOf(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void aSystemPushOpensTheSystemMessages() throws Exception {
        backend.call("admin/notice", AppRun.params("title", "停航通知", "message", "明日大风停航"));
        // Push type 0 must map to the "systemMes" list.
        Intent intent = new Intent(main, MainActivity.class).putExtra("cn.jpush.android.EXTRA", "{\"type\":0}");
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MessageListActivity list = AppRun.open(pushed, MessageListActivity.class);
        assertEquals("systemMes", list.getIntent().getStringExtra("MessageType"));
        assertEquals("系统消息", ((TextView) list.findViewById(R.id.general_title)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.system_recycle);
        // The single notice posted above must appear as one row.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1));
    }

    @Test
    public void eachPushTypeOpensItsListAndABadPushNone() {
        assertEquals("shipAdd", push("{\"type\":1}").getStringExtra("MessageType"));
        assertEquals("shipNew", push("{\"type\":4}").getStringExtra("MessageType"));
        // A missing type, text that is not JSON, or an intent without the push extra all start
        // nothing.
        assertNull(push("{\"kind\":1}"));
        assertNull(push("not json"));
        Intent noPush = new Intent(main, MainActivity.class).putExtra("from", "login");
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, noPush).setup().get()).getNextStartedActivity());
    }

    @Test
    public void aPushNotificationShowsItsTitleAndContent() {
        // The title and alert extras are combined into one "Title : … Content : …" line.
        Intent intent = new Intent(main, DiyMessageActivity.class)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "停航通知")
                .putExtra("cn.jpush.android.ALERT", "明日大风停航");
        DiyMessageActivity diy = Robolectric.buildActivity(DiyMessageActivity.class, intent).setup().get();
        assertEquals("消息通知", ((TextView) diy.findViewById(R.id.general_title)).getText().toString());
        assertEquals("Title : 停航通知  Content : 明日大风停航",
                ((TextView) diy.findViewById(R.id.diy_message)).getText().toString());
    }
}
