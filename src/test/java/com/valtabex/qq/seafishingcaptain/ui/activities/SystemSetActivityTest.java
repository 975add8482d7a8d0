/*
 * Checks the system settings screen reached from the 我的 tab against a fresh backend. It covers
 * dialling customer service after a confirm dialog, or only asking for the phone permission when
 * it is denied. It also covers clearing the cache and the size label that follows, the manual
 * version check with and without a newer version registered, and logging out. Each test logs in as
 * the account made in setUp, so every case starts from the main screen.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import seafishing.backend.BackendServer;

/** S6 call customer service, S7 clear the cache, S8 check for an update by hand, S9 log out. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
    /**
     * Fresh for each test, and only the version test registers data on it, so the other tests see
     * no newer version.
     */
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000071", "pass123", 1);
        main = AppRun.logIn("13800000071", "pass123");
    }

    /** 我的 → 系统设置. */
    private SystemSetActivity settings() {
        ShellSteps.myTab(main);
        click(main, R.id.tv_system_set);
        return AppRun.open(main, SystemSetActivity.class);
    }

    @Test
    public void callCustomerService() {
        SystemSetActivity settings = settings();
        click(settings, R.id.rl_custom_sever);
        ShellSteps.press(ShellSteps.dialog("温馨提示"), "确定");
        Intent call = AppRun.nextStarted(settings);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming dials the fixed service number directly with ACTION_CALL.
        assertEquals(Uri.parse("tel:13000000000"), call.getData());
    }

    @Test
    public void withoutThePhonePermissionItIsAskedForAndNothingDialled() {
        // The permission is denied before the screen opens, so the confirm tap can only request
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        SystemSetActivity settings = settings();
        click(settings, R.id.rl_custom_sever);
        ShellSteps.press(ShellSteps.dialog("温馨提示"), "确定");
        assertEquals(100, shadowOf(settings).getLastRequestedPermission().requestCode);
        // The permission request is taken off the queue here, and the queue is then empty, proving
        // that no ACTION_CALL followed it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void clearTheCache() throws Exception {
        // 4096 bytes give the cache a size whose label cannot start with 0 before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "pictures.tmp"))) {
            out.write(new byte[4096]);
        }
        SystemSetActivity settings = settings();
        assertFalse(text(settings, R.id.clear_cache).startsWith("0"));
        click(settings, R.id.rl_clear_cache);
        Dialog confirm = ShellSteps.dialog("友情提示");
        assertEquals("确定要清除本应用的缓存吗？", ShellSteps.message(confirm));
        ShellSteps.press(confirm, "确定");
        toast("清理完成");
        // Once the completion toast has shown, the label reads zero and the file is gone.
        assertEquals("0.0Byte", text(settings, R.id.clear_cache));
        assertFalse(new File(main.getCacheDir(), "pictures.tmp").exists());
    }

    @Test
    public void cacheWrittenWhileClearingStillEndsTheWait() throws Exception {
        File old = new File(main.getCacheDir(), "pictures.tmp");
        Files.write(old.toPath(), new byte[4096]);
        SystemSetActivity settings = settings();
        click(settings, R.id.rl_clear_cache);
        ShellSteps.press(ShellSteps.dialog("友情提示"), "确定");
        // Waiting for the old file to vanish places the next write after the delete.
        assertTrue(AppRun.waitFor(() -> !old.exists()));
        // a picture the app caches in the meantime
        Files.write(new File(main.getCacheDir(), "image.tmp").toPath(), new byte[4096]);
        toast("清理完成");
        // The label counts what is on disk when the clearing ends: the 4096 bytes written
        // afterwards show as 4096 / 1024 = 4.00KB, not zero.
        assertEquals("4.00KB", text(settings, R.id.clear_cache));
        // The wait dialog kept in the screen's dialog field must be dismissed even though the
        // cache is not empty again.
        assertFalse(ReflectionHelpers.<Dialog>getField(settings, "dialog").isShowing());
    }

    @Test
    public void aNewerVersionIsOfferedByHand() throws Exception {
        // Registers version 1.9 with its intro and a one-byte package, so the backend has a
        // version to offer.
        backend.call("admin/version", AppRun.params("versions", "1.9", "intro", "新增预约统计"), "app.apk", new byte[]{1});
        SystemSetActivity settings = settings();
        // The label shows the installed version, not the one registered on the backend.
        assertEquals("V1.77", text(settings, R.id.version_update));
        // the screen's own version check has come back (the user taps a moment after opening it)
        assertTrue(AppRun.waitFor(() -> ReflectionHelpers.<Boolean>getField(settings, "isUploadFlag")));
        click(settings, R.id.rl_version_update);
        // The offer dialog is titled with the new version and carries the intro as its message.
        assertEquals("新增预约统计", ShellSteps.message(ShellSteps.dialog("发现新版本 V1.9")));
    }

    @Test
    public void noNewerVersionSaysSo() {
        SystemSetActivity settings = settings();
        click(settings, R.id.rl_version_update);
        // No version was registered on this fresh backend, so the manual check only toasts.
        toast("暂时还没有新版本哟！");
    }

    @Test
    public void logOut() {
        SystemSetActivity settings = settings();
        click(settings, R.id.btn_exit);
        Dialog confirm = ShellSteps.dialog("友情提示");
        assertEquals("您确定要退出登录吗？", ShellSteps.message(confirm));
        ShellSteps.press(confirm, "确定");
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());
        // The default x differs from the expected empty string, so this proves the cookie key was
        // written empty rather than left absent.
        assertEquals("", MyApplication.getSharedreferences().getString("cookie", "x"));
        // Both the settings screen and the main screen beneath it must be finishing once the login
        // screen is started.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
