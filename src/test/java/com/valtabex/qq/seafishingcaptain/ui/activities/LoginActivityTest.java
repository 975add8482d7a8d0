/*
 * Covers logging in with a phone and password and through WeChat or QQ. setUp gives a fresh
 * backend one captain account. tearDown clears the WeChat id that AccountSteps.weChat sets, so it
 * does not carry into the next test. Tests check what a successful login stores in preferences and
 * ConstantInfo, and the toasts for empty fields, a wrong password and failing backend paths. They
 * also check the handoff to phone binding for an unbound WeChat account and the refusals when the
 * apps are missing.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** A1: log in with phone and password; A2: log in with WeChat or QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.freshBackend();
        AppRun.account("13800000001", "pass123", 0);
    }

    @After
    public void tearDown() {
        AccountSteps.weChat(null);
    }

    @Test
    public void logInOpensTheMainScreenAndKeepsThePhone() {
        MainActivity main = AppRun.logIn("13800000001", "pass123");
        toast("登录成功！");
        assertEquals("13800000001", MyApplication.getSharedreferences().getString("userPhone", ""));
        // Only the phone is remembered; the password must not be written to preferences.
        assertFalse(MyApplication.getSharedreferences().contains("userPassword"));
        assertEquals("13800000001", ConstantInfo.phone);
        // userType 0 matches the account type created in setUp, and the shown released tab marks
        // the captain's main screen.
        assertEquals(0, ConstantInfo.userType);
        assertTrue(main.findViewById(R.id.rb_have_release).isShown());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = AppRun.startApp();
        // Each click stops at the first problem: an empty phone first, then an empty password,
        // then the backend rejecting the wrong password.
        click(login, R.id.btn_login);
        toast("手机号不能为空！");
        type(login, R.id.edt_input_phone, "13800000001");
        click(login, R.id.btn_login);
        toast("密码不能为空！");
        type(login, R.id.edt_input_pass, "wrong1");
        click(login, R.id.btn_login);
        toast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void failedLoginCallsAreTold() throws Exception {
        // This freshBackend replaces the one from setUp, so the account is created again before
        // its two login paths are set to fail.
        BackendServer backend = AppRun.freshBackend();
        AppRun.account("13800000001", "pass123", 0);
        backend.failing.add("captain/loginAccount");
        backend.failing.add("captain/threePartLogin");
        LoginActivity login = AppRun.startApp();
        type(login, R.id.edt_input_phone, "13800000001");
        type(login, R.id.edt_input_pass, "pass123");
        click(login, R.id.btn_login);
        toast("网络可能有些问题，请检查您的网络设置！");
        // Clears the recorded toasts so the next check sees only the WeChat attempt's message.
        ShadowToast.reset();
        // A WeChat id lets the flow pass authorization and reach the failing threePartLogin call.
        AccountSteps.weChat("wx-login-2");
        click(login, R.id.ll_weChat_login);
        toast("网络可能有些问题，请检查您的网络设置！");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatLoginOfAnUnboundAccountAsksToBindAPhone() {
        AccountSteps.weChat("wx-login-1");
        LoginActivity login = AppRun.startApp();
        click(login, R.id.ll_weChat_login);
        Intent next = AppRun.nextStarted(login);
        toast("授权成功，去绑定账号吧！");
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen gets the platform wx, the id from authorization, a union id of the form
        // union-<id> and the register mode.
        assertEquals("wx", next.getStringExtra("bindType"));
        assertEquals("wx-login-1", next.getStringExtra("bindId"));
        assertEquals("union-wx-login-1", next.getStringExtra("unionid"));
        assertEquals("threePartRegister", next.getStringExtra("whichRegister"));
        assertEquals("钓友", ConstantInfo.threeNickName);
    }

    @Test
    public void weChatAndQqLoginNeedTheirApps() {
        // No WeChat id is set and QQ is registered with null; the test expects both buttons to
        // report their app as missing.
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, null);
        LoginActivity login = AppRun.startApp();
        click(login, R.id.ll_weChat_login);
        toast("您还没有安装微信!");
        click(login, R.id.ll_qq_login);
        toast("您还没有安装QQ!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
