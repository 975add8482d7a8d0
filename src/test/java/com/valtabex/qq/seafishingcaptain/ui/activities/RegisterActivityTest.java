/*
 * Exercises registration from the login screen through the role choice to the captain form. The
 * backend starts fresh and already holds one account on 13800000021, which the duplicate-phone
 * check relies on. Each test reaches the form through captainForm, so the role screen sits between
 * login and the form, and results are handed back down that stack with giveBack in that order.
 * Backend failures are forced per path through backend.failing, and toasts are checked in the
 * order the form raises them.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** A4: register a captain or organizer account; A6: read the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private BackendServer backend;
    private LoginActivity login;
    /**
     * Kept so the form's result can be passed back through it to the login screen.
     */
    private SelectUserRoleActivity role;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account("13800000021", "pass123", 0);
        login = AppRun.startApp();
        click(login, R.id.register_account);
        role = AppRun.open(login, SelectUserRoleActivity.class);
    }

    private RegisterActivity captainForm() {
        click(role, R.id.tv_captain);
        return AppRun.open(role, RegisterActivity.class);
    }

    /**
     * Sends a whole back press, key down then key up, so a screen that reacts to either half sees
     * it.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void registerACaptainThenLogInWithTheFilledInPassword() {
        RegisterActivity register = captainForm();
        assertEquals("船长注册", ((TextView) register.findViewById(R.id.general_title)).getText().toString());
        AccountSteps.register(backend, register, "16600000022", "newpass1", "海鸥号");
        toast("注册成功");
        // Only the phone is kept in shared preferences. The password reaches the login form
        // through the returned result, not through storage.
        assertEquals("16600000022", MyApplication.getSharedreferences().getString("userPhone", ""));
        assertFalse(MyApplication.getSharedreferences().contains("userPassword"));
        // Results go back one screen at a time, form to role to login, and fill in the phone and
        // password there.
        AppRun.giveBack(role, register);
        AppRun.giveBack(login, role);
        assertEquals("16600000022", ((EditText) login.findViewById(R.id.edt_input_phone)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.edt_input_pass)).getText().toString());

        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(login).getComponent().getClassName());
        // 0 matches the type that AppRun.account is given for captain accounts in these tests.
        assertEquals(0, ConstantInfo.userType);
        assertEquals("16600000022", ConstantInfo.phone);
    }

    @Test
    public void theFormRefusesMistakes() {
        RegisterActivity register = captainForm();
        // The checks fire in a fixed order: agreement, then code, then (on the code request)
        // whether the phone is taken, then password length, matching passwords and ship name. Each
        // step fixes one fault to reach the next.
        click(register, R.id.btn_register);
        toast("请先同意遵守用户协议");
        click(register, R.id.checkbox);
        click(register, R.id.btn_register);
        toast("验证码不正确！");
        type(register, R.id.edt_input_phone, "13800000021");
        click(register, R.id.get_verification_code);
        toast("该手机号已注册");
        type(register, R.id.edt_input_phone, "13800000023");
        type(register, R.id.edt_input_verification_code, AccountSteps.requestCode(backend, register, "13800000023"));
        // Five characters, one short of the six-character minimum that is refused below.
        type(register, R.id.edt_input_pass, "12345");
        // Moving focus to the confirm field shows the password hint.
        register.findViewById(R.id.edt_confirm_pass).requestFocus();
        assertEquals(View.VISIBLE, register.findViewById(R.id.pass_prompt).getVisibility());
        type(register, R.id.edt_confirm_pass, "12345");
        click(register, R.id.btn_register);
        toast("密码长度不得小于6位");
        type(register, R.id.edt_input_pass, "123456");
        click(register, R.id.btn_register);
        toast("两次新密码输入不一致");
        type(register, R.id.edt_confirm_pass, "123456");
        click(register, R.id.btn_register);
        toast("请填写船名！");
        // Every refusal above leaves the form open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void aFailedCodeRequestIsToldAndCanBeTriedAgain() {
        RegisterActivity register = captainForm();
        type(register, R.id.edt_input_phone, "13800000024");
        // The first request checks whether the phone is registered, so failing it stops before any
        // code is asked for.
        backend.failing.add("captain/judgePhoneRegister");
        click(register, R.id.get_verification_code);
        toast("网络可能有些问题，请检查您的网络设置！");
        // Clears recorded toasts, so the same message must be raised again by the second failure.
        ShadowToast.reset();
        backend.failing.clear();
        backend.failing.add("captain/getRegisterCode");
        click(register, R.id.get_verification_code);
        toast("网络可能有些问题，请检查您的网络设置！");
        TextView codeButton = register.findViewById(R.id.get_verification_code);
        // After the failed code request, the button's text offers a new request.
        assertEquals("重新获取验证码", codeButton.getText().toString());
        backend.failing.clear();
        // With no failure left, a code of exactly six digits comes back.
        assertTrue(AccountSteps.requestCode(backend, register, "13800000024").matches("\\d{6}"));
    }

    @Test
    public void theAgreementOpensInTheWebViewAndBackWalksItsHistory() {
        RegisterActivity register = captainForm();
        click(register, R.id.click_agreement);
        UserRegisterAgreementActivity agreement = AppRun.open(register, UserRegisterAgreementActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.general_title)).getText().toString());
        WebView web = agreement.findViewById(R.id.agreement_web);
        String address = "http://www.seafishing.example/index/index/disclaimer_ship";
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        // The progress bar is shown once the page load has started.
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.progressbar).getVisibility());
        // the page in the web view's history, then a link the user follows in it
        shadowOf(web).pushEntryToHistory(address);
        shadowOf(web).pushEntryToHistory(address + "#privacy");
        // With two history entries, the first back press steps the web view back once and keeps
        // the screen open. With one entry left, the second press finishes the screen.
        pressBack(agreement);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(agreement.isFinishing());
        pressBack(agreement);
        assertTrue(agreement.isFinishing());
    }
}
