/*
 * Drives the password-reset screen end to end under Robolectric. setUp gives a fresh backend one
 * captain account, starts the app at the login screen and taps the forget-password link. The first
 * test resets the password with a verification code obtained through AccountSteps, then logs in
 * with the new password from the same login activity. The second checks that an unregistered phone
 * is refused and that confirming without a code is rejected while the screen stays open.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** A7: reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {
    private BackendServer backend;
    private LoginActivity login;
    private ForgetPassActivity forget;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000031", "pass123", 0);
        login = AppRun.startApp();
        click(login, R.id.forget_password);
        // The reset screen is opened from the intent the login activity started, so login stays
        // alive underneath and the first test reuses it after the reset finishes.
        forget = AppRun.open(login, ForgetPassActivity.class);
    }

    @Test
    public void resetThePasswordThenLogInWithIt() {
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.general_title)).getText().toString());
        type(forget, R.id.edt_input_phone, "13800000031");
        type(forget, R.id.edt_input_verification_code, AccountSteps.requestCode(backend, forget, "13800000031"));
        type(forget, R.id.edt_input_pass, "newpass2");
        type(forget, R.id.edt_confirm_pass, "newpass2");
        click(forget, R.id.btn_ok);
        toast("密码修改成功");
        // A successful reset closes the screen, which hands control back to the login activity
        // used below.
        assertTrue(forget.isFinishing());

        type(login, R.id.edt_input_phone, "13800000031");
        type(login, R.id.edt_input_pass, "newpass2");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeIsRefused() {
        type(forget, R.id.edt_input_phone, "13800000039");
        click(forget, R.id.get_verification_code);
        toast("该手机号尚未注册");
        // The code field is still empty here, so the confirm step stops at the code check.
        click(forget, R.id.btn_ok);
        toast("验证码不正确！");
        assertFalse(forget.isFinishing());
    }
}
