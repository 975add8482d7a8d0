/*
 * Runs DataManager against a fresh backend for each test. Each test registers an account through
 * the SMS-code request, then logs in with a salted password hash. It then calls getUserInfo on the
 * same DataManager without passing any credentials, so the result depends on the earlier login
 * made through that instance.
 */
package com.valtabex.qq.seafishingcaptain.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.utils.CXAESUtil;
import com.valtabex.qq.seafishingcaptain.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seafishing.backend.BackendServer;

/** The service layer against the backend stand-in over loopback: register, salted login, user info. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private DataManager dataManager;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        Context context = RuntimeEnvironment.getApplication();
        dataManager = new DataManager(context);
    }

    /**
     * Blocks until the observable's first emission, then parses the response body as JSON so a
     * test can read reCode, reData or message.
     */
    private JSONObject json(rx.Observable<okhttp3.ResponseBody> call) throws Exception {
        return new JSONObject(call.toBlocking().first().string());
    }

    private void register(String mobile, String password) throws Exception {
        // Builds the check value as md5(md5(mobile) + first five digits of the mobile) and keeps
        // the first 10 hex characters. For 13912345678, the appended digits are 13912.
        String nmb = MD5Utils.md5(MD5Utils.md5(mobile) + mobile.substring(0, 5)).substring(0, 10);
        assertEquals(200, json(dataManager.getRegisterCode(mobile, nmb)).getInt("reCode"));
        // The code is read straight from the backend's accounts rather than from an SMS.
        String code = backend.accounts.lastCode(mobile);
        JSONObject reply = json(dataManager.toRegisterAccount(mobile,
                CXAESUtil.Encrypt(password, "AES_KEY_16_CHARS"), "0", "海鹰号", code));
        assertEquals(200, reply.getInt("reCode"));
    }

    private JSONObject login(String mobile, String password) throws Exception {
        // A salt is fetched for every login, and the password is sent as md5(salt +
        // md5(password)), so the hash changes whenever the salt does.
        String salt = json(dataManager.getSalt()).getString("reData");
        return json(dataManager.toLoginAccount(mobile, MD5Utils.md5(salt + MD5Utils.md5(password))));
    }

    @Test
    public void registeredAccountLogsInAndReadsItsInfo() throws Exception {
        register("13912345678", "secret1");
        assertEquals(200, login("13912345678", "secret1").getInt("reCode"));
        UserInfoBean info = dataManager.getUserInfo().toBlocking().first();
        assertEquals(200, info.getReCode());
        assertEquals("13912345678", info.getReData().getMobile());
        assertEquals(0, info.getReData().getType());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServerMessage() throws Exception {
        register("13912345679", "secret1");
        JSONObject reply = login("13912345679", "secret2");
        assertNotEquals(200, reply.getInt("reCode"));
        assertEquals("用户名或密码错误", reply.getString("message"));
        // After the refused login, user info is refused as well.
        assertNotEquals(200, dataManager.getUserInfo().toBlocking().first().getReCode());
    }
}
