/*
 * Logs a new account into the main screen, opens the 我的 tab and checks the phone, zero balance and
 * zero points it shows. It then taps each menu row in turn and checks that the matching screen
 * opens, pairing rows and screens by index. Finally it opens the ship-news form inside the tab and
 * checks that the menu scroll view is hidden while the form shows and visible again after
 * returning to the tab.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ShellSteps;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointStatisticalActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointmentOrderActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.AppointmentReleaseActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.CouponsActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.FinancialManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MessageManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MyIntegralActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SystemSetActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.UserManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.VipUserManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.WithdrawActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 我的 tab: the account, and the screens it opens (their own jobs come in their areas). */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void theTabShowsTheAccountAndOpensEachScreen() throws Exception {
        AppRun.freshBackend();
        AppRun.account("13800000051", "pass123", 1);
        MainActivity main = AppRun.logIn("13800000051", "pass123");
        ShellSteps.myTab(main);
        assertEquals("13800000051", text(main, R.id.tv_my_phone));
        assertEquals("余额：￥0.0", text(main, R.id.tv_my_balance));
        assertEquals("积分：0", text(main, R.id.tv_my_integral));

        // Must match the screens list below in length and order, because row i is expected to open
        // screens.get(i).
        int[] rows = {R.id.tv_ship_manager, R.id.tv_user_manager, R.id.tv_vip_user_manager, R.id.tv_financial_manager,
                R.id.tv_integral_manager, R.id.tv_withdraw, R.id.tv_coupons, R.id.tv_appoint_release,
                R.id.tv_appoint_order, R.id.tv_appoint_statistical, R.id.ll_message_manager, R.id.tv_system_set};
        List<Class<? extends Activity>> screens = Arrays.asList(ShipManagerActivity.class, UserManagerActivity.class, VipUserManagerActivity.class,
                FinancialManagerActivity.class, MyIntegralActivity.class, WithdrawActivity.class, CouponsActivity.class,
                AppointmentReleaseActivity.class, AppointmentOrderActivity.class, AppointStatisticalActivity.class,
                MessageManagerActivity.class, SystemSetActivity.class);
        for (int i = 0; i < rows.length; i++) {
            AppRun.click(main, rows[i]);
            Activity screen = AppRun.open(main, screens.get(i));
            // Only the first two screens, ship manager and user manager, are checked for the
            // whichPage "my" extra.
            if (i < 2) {
                assertEquals("my", screen.getIntent().getStringExtra("whichPage"));
            }
        }

        // This row swaps the form into the tab instead of starting an activity, so the test waits
        // for the form's save button to exist.
        AppRun.click(main, R.id.tv_release_ship_news);
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.btn_save_ship_news) != null));
        assertEquals(View.GONE, main.findViewById(R.id.sv_my_menu).getVisibility());
        // Leaves the form through the have-released radio; reselecting the tab afterwards should
        // bring the menu back.
        AppRun.click(main, R.id.rb_have_release);
        ShellSteps.myTab(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sv_my_menu).getVisibility());
    }
}
