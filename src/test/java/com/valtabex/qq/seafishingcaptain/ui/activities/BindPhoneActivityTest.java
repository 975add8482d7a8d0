/*
 * Covers the screen shown after a WeChat login that has no linked account: either binding an
 * existing phone account or registering a new organizer. Setup creates a phone account, registers
 * a WeChat identity for the login helper, starts the app and taps WeChat login to reach the bind
 * screen; the identity is cleared after each test. The two successful paths end by logging in with
 * WeChat again and checking that the main screen opens with ConstantInfo's session fields taken
 * from the linked account.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** A3: link a WeChat account to an existing phone account; A5: finish registering after a first WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private BackendServer backend;
    private LoginActivity login;
    /**
     * The bind screen is opened from login, and login stays underneath so tests can log in again
     * after binding.
     */
    private BindPhoneActivity bind;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000011", "pass123", 0);
        AccountSteps.weChat("wx-bind-1");
        login = AppRun.startApp();
        click(login, R.id.ll_weChat_login);
        bind = AppRun.open(login, BindPhoneActivity.class);
    }

    @After
    public void tearDown() {
        AccountSteps.weChat(null);
    }

    @Test
    public void bindAPhoneAccountThenWeChatLogsIn() {
        type(bind, R.id.input_bind_phone, "13800000011");
        // requestCode asks for a code and returns the one the backend issued, which the test then
        // types back in.
        String code = AccountSteps.requestCode(backend, bind, "13800000011");
        TextView codeButton = bind.findViewById(R.id.get_verification_code);
        // After the request, the code button shows a countdown in seconds and stays disabled.
        assertTrue(codeButton.getText().toString().matches("剩余\\d+秒"));
        assertFalse(codeButton.isEnabled());
        type(bind, R.id.edt_input_verification_code, code);
        click(bind, R.id.bind_next);
        toast("绑定成功，请去登录吧。");
        assertTrue(bind.isFinishing());

        click(login, R.id.ll_weChat_login);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
        assertEquals("wx-bind-1", ConstantInfo.wxId);
        assertEquals("13800000011", ConstantInfo.phone);
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() {
        // A five-digit number fails the format check, while a well-formed number that is not
        // registered is refused by the server.
        type(bind, R.id.input_bind_phone, "12345");
        click(bind, R.id.get_verification_code);
        toast("手机号输入不合法！");
        type(bind, R.id.input_bind_phone, "13800000099");
        click(bind, R.id.get_verification_code);
        toast("该手机号尚未注册，请先去注册吧！");
        // Advancing the main looper by 60 seconds lets the running countdown expire, so the button
        // offers to send a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", ((TextView) bind.findViewById(R.id.get_verification_code)).getText().toString());
        type(bind, R.id.input_bind_phone, "13800000011");
        AccountSteps.requestCode(backend, bind, "13800000011");
        // A code that cannot match is refused, and the screen stays open.
        type(bind, R.id.edt_input_verification_code, "000000x");
        click(bind, R.id.bind_next);
        toast("验证码不正确");
        assertFalse(bind.isFinishing());
    }

    @Test
    public void registerAnOrganizerForTheWeChatAccount() {
        click(bind, R.id.to_register);
        SelectUserRoleActivity role = AppRun.open(bind, SelectUserRoleActivity.class);
        click(role, R.id.rb_organizers);
        click(role, R.id.tv_next_step);
        RegisterActivity register = AppRun.open(role, RegisterActivity.class);
        assertEquals("组织者完善信息", ((TextView) register.findViewById(R.id.general_title)).getText().toString());
        // The organizer form hides the ship name field.
        assertEquals(View.GONE, register.findViewById(R.id.edt_input_ship_name).getVisibility());
        AccountSteps.register(backend, register, "13800000012", "newpass1", null);
        toast("注册成功");
        // Results are handed back down the stack, from register to the role picker and from there
        // to the bind screen.
        AppRun.giveBack(role, register);
        AppRun.giveBack(bind, role);

        click(login, R.id.ll_weChat_login);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
        assertEquals("13800000012", ConstantInfo.phone);
        // userType 1 is the organizer role chosen on the role screen.
        assertEquals(1, ConstantInfo.userType);
    }
}
