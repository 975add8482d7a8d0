package com.valtabex.qq.seafishingcaptain.ui.activities;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

import seafishing.backend.BackendServer;

/** Lane A helpers for the account screens: the register form, the SMS code, a signed-in WeChat app. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Fills RegisterActivity's form (ship name only when given), agrees to the terms and taps 注册. */
    static void register(BackendServer backend, Activity screen, String mobile, String password, String shipName) {
        AppRun.type(screen, R.id.edt_input_phone, mobile);
        AppRun.type(screen, R.id.edt_input_verification_code, requestCode(backend, screen, mobile));
        AppRun.type(screen, R.id.edt_input_pass, password);
        AppRun.type(screen, R.id.edt_confirm_pass, password);
        if (shipName != null) {
            AppRun.type(screen, R.id.edt_input_ship_name, shipName);
        }
        AppRun.click(screen, R.id.checkbox);
        AppRun.click(screen, R.id.btn_register);
    }

    /** Taps 获取验证码 and answers the code of the SMS, once the screen has the server's answer, which holds no code. */
    static String requestCode(BackendServer backend, Activity screen, String mobile) {
        AppRun.click(screen, R.id.get_verification_code);
        String[] code = new String[1];
        assertTrue("no SMS", AppRun.waitFor(() -> (code[0] = backend.accounts.lastCode(mobile)) != null));
        assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(screen, "latestCode") != null));
        assertNotEquals(code[0], ReflectionHelpers.getField(screen, "latestCode"));
        return code[0];
    }

    /** The WeChat app counts as installed, signed in with this openid (null: not installed). */
    static void weChat(String openid) {
        Map<String, String> info = null;
        if (openid != null) {
            info = new HashMap<>();
            info.put("openid", openid);
            info.put("unionid", "union-" + openid);
            info.put("screen_name", "钓友");
            info.put("profile_image_url", "");
            info.put("gender", "男");
        }
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, info);
    }
}
