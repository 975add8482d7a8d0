/*
 * Drives the withdraw screen under Robolectric against a fresh in-process backend. Before each
 * test a captain account is created with a completed default ship; each test then logs in and
 * opens the screen from the 我的 menu. The first test binds WeChat through the bind dialog,
 * withdraws with a six-digit PIN and checks the new balance. The second checks the empty-amount,
 * over-balance and unbound cases and unbinding. The third checks that the amount field takes only
 * one decimal point and that the PIN pad's finish key asks for the PIN when it is incomplete.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.popup;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/** M4 withdraw to WeChat, binding it first (through the Umeng sign-in stand-in) or unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private static final String CAPTAIN = "13800000015";
    private BackendServer backend;
    /**
     * Ship id returned by completeDefaultShip; completedTrip needs it to record trips that credit
     * the balance.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海福号");
    }

    /**
     * UMShareAPI holds the registered WeChat account across tests, so each test ends with none
     * registered. The unbound-bind check in the second test expects that state.
     */
    @After
    public void noWeChat() {
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, null);
    }

    private WithdrawActivity openWithdraw() {
        return AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_withdraw, WithdrawActivity.class);
    }

    @Test
    public void bindingWeChatThenAPinWithdrawsTheAmount() throws Exception {
        // Gives the captain the balance the screen shows below as 200.0 (2 and 100 here), so
        // withdrawing 50 is within it.
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        // A registered account with a unionid lets the bind dialog's WeChat sign-in return an id
        // that the app sends to the backend.
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, Collections.singletonMap("unionid", "wx-union-15"));
        WithdrawActivity screen = openWithdraw();
        View page = screen.getWindow().getDecorView();
        assertEquals("未绑定", text(page, R.id.bind_status));
        assertEquals("可用余额200.0元", text(page, R.id.can_user_money));
        click(screen, R.id.rl_bind_weixin);
        // The bind dialog appears asynchronously, so the test waits for its button before pressing
        // it.
        assertTrue(AppRun.waitFor(() -> popup().findViewById(R.id.btn_now_bind) != null));
        popup().findViewById(R.id.btn_now_bind).performClick();
        toast("绑定成功");
        assertEquals("已绑定", text(page, R.id.bind_status));
        type(screen, R.id.edt_withdraw_money, "50");
        // The withdraw radio starts checked, so tapping it does not just select it; it opens the
        // PIN popup taken below.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_click_withdraw)).isChecked());
        click(screen, R.id.rb_click_withdraw);
        View pin = popup();
        assertEquals("￥50", text(pin, R.id.withdraw_money));
        ViewGroup keys = pin.findViewById(R.id.KeyboardView_pay);
        // Row i % 3 and column i % 3 give the diagonal (0,0), (1,1), (2,2) for i = 0..2, and i =
        // 3..5 repeat it. Six presses fill the PIN, and the last one sends the withdrawal.
        for (int i = 0; i < 6; i++) {
            ((ViewGroup) keys.getChildAt(i % 3)).getChildAt(i % 3).performClick();   // 1 5 9 1 5 9
        }
        toast("提现成功，请注意查收");
        assertTrue(screen.isFinishing());
        // 200.0 minus the 50 withdrawn gives 150.0, checked both in the app's cached balance and
        // in the backend's user info.
        assertEquals("150.0", ConstantInfo.userBalance);   // what 我的 and 财务管理 show
        assertEquals(150.0, ((Number) ((java.util.Map<?, ?>) MyMenuSteps.as(backend, CAPTAIN, "captain/getUserInfo"))
                .get("money")).doubleValue(), 0);
    }

    @Test
    public void withdrawingChecksTheAmountAndTheBinding() throws Exception {
        // Binds directly on the backend so the screen opens already bound. No trip is completed,
        // so the balance stays at zero.
        MyMenuSteps.as(backend, CAPTAIN, "captain/bindWeixinOrQq", "type", "wx", "wxId", "wx-union-15");
        WithdrawActivity screen = openWithdraw();
        View page = screen.getWindow().getDecorView();
        assertEquals("已绑定", text(page, R.id.bind_status));
        // With the amount field still empty, the first check to fail is the missing amount.
        click(screen, R.id.rb_click_withdraw);
        toast("请输入提现金额！");
        // 999 exceeds the zero balance, so the balance label is replaced by the warning instead of
        // a toast.
        type(screen, R.id.edt_withdraw_money, "999");
        assertEquals("输入金额超过您的余额", text(page, R.id.can_user_money));
        click(screen, R.id.rl_bind_weixin);
        MyMenuSteps.answer("解除绑定后您将不能提现到微信，确定解除绑定？", true);
        toast("解除绑定成功");
        assertEquals("未绑定", text(page, R.id.bind_status));
        click(screen, R.id.rb_click_withdraw);
        toast("您必须要先绑定微信，才能提现哦");
        // After the reset in the @After method no WeChat account is registered, so binding reports
        // WeChat missing and leaves no dialog showing.
        click(screen, R.id.rl_bind_weixin);
        toast("您还没有安装微信!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAmountTakesOnePointAndTheFinishKeyHidesThePin() throws Exception {
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        MyMenuSteps.as(backend, CAPTAIN, "captain/bindWeixinOrQq", "type", "wx", "wxId", "wx-union-15");
        WithdrawActivity screen = openWithdraw();
        EditText amount = screen.findViewById(R.id.edt_withdraw_money);
        // Text with more than one point is refused as a whole and leaves the field empty.
        // Appending a second point to "1.5" is dropped the same way.
        amount.setText("1.2.3");
        assertEquals("", amount.getText().toString());
        amount.setText("1.5");
        amount.getText().append(".5");
        assertEquals("1.5", amount.getText().toString());
        click(screen, R.id.rb_click_withdraw);
        ViewGroup keys = popup().findViewById(R.id.KeyboardView_pay);
        ((ViewGroup) keys.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) keys.getChildAt(3)).getChildAt(2).performClick();   // 完成
        // One digit and then the finish key leave the PIN incomplete, so the popup asks for the
        // password.
        toast("请输入密码！");
    }
}
