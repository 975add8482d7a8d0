/*
 * Robolectric tests of the captain's finance screens: the balance, the month-by-month earnings
 * list with paging and a year wheel, and the bank withdrawal form with its SMS code. setUp gives
 * each test a fresh backend, the captain account and a completed ship; trips completed on that
 * ship through MyMenuSteps fill the balance and the earnings. The finance screen is built with an
 * ActivityController, so tests can pause and resume it and see the balance reread after a
 * withdrawal. The withdrawal helpers run in order: withdrawalForm opens the form, askCode gets the
 * code the backend sent, and bankForm fills the rest.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.open;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import seafishing.backend.BackendServer;

/** M1 my balance, M2 earnings month by month, M3 withdraw to a bank card. */
@RunWith(RobolectricTestRunner.class)
public class FinancialManagerActivityTest {
    private static final String CAPTAIN = "13800000014";
    private BackendServer backend;
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海福号");
    }

    private ActivityController<FinancialManagerActivity> openFinance() {
        // Here openFromMy returns the intent from the My menu entry rather than an activity. The
        // screen is built from it so the controller stays with the test.
        Intent intent = AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_financial_manager);
        return Robolectric.buildActivity(FinancialManagerActivity.class, intent).setup();
    }

    private static String balance(FinancialManagerActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.user_balance);
    }

    /** 提现 on the finance screen: the bank withdrawal form. */
    private static TemporaryWithdrawActivity withdrawalForm(FinancialManagerActivity finance) {
        click(finance, R.id.user_withdrawal);
        return open(finance, TemporaryWithdrawActivity.class);
    }

    /** 获取验证码 with the account's phone; answers the code the SMS brings once the app has the server's answer. */
    private String askCode(TemporaryWithdrawActivity form) {
        type(form, R.id.ed_register_phone, CAPTAIN);
        click(form, R.id.get_verification_code);
        // Two waits happen in order: first the backend has recorded a code for the phone, then the
        // form's private latestCode field is set, read by reflection. This way the code is typed
        // only after the form has the server's answer.
        assertTrue(AppRun.waitFor(() -> backend.finance.sentCode(CAPTAIN) != null));
        assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(form, "latestCode") != null));
        return backend.finance.sentCode(CAPTAIN);
    }

    /** The bank withdrawal form's amount, bank, card number and card holder. */
    private static void bankForm(TemporaryWithdrawActivity form, String money) {
        type(form, R.id.ed_withdraw_money, money);
        type(form, R.id.ed_bank_name, "招商银行");
        type(form, R.id.ed_bank_card_number, "6225880000000001");
        type(form, R.id.ed_people_name, "张三");
    }

    @Test
    public void theBalanceIsWhatCompletedTripsBrought() throws Exception {
        // The completed trip gives a balance of 2 × 100 = 200.0, as checked below.
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        FinancialManagerActivity screen = openFinance().get();
        assertEquals("财务管理", text(screen.getWindow().getDecorView(), R.id.general_title));
        assertTrue(AppRun.waitFor(() -> "￥ 200.0".equals(balance(screen))));
    }

    @Test
    public void earningsAreListedForTheChosenMonth() throws Exception {
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        // The captain binds a WEIXIN id and withdraws 0.4, so the list holds an outgoing -0.4 row
        // beside the trip's +200.0.
        MyMenuSteps.as(backend, CAPTAIN, "captain/bindWeixinOrQq", "type", "wx", "wxId", "wx-union-14");
        MyMenuSteps.as(backend, CAPTAIN, "captain/userWithdrawMoney", "money", "0.4");
        FinancialManagerActivity finance = openFinance().get();
        click(finance, R.id.earnings_detail);
        EarningsDetailActivity screen = open(finance, EarningsDetailActivity.class);
        View page = screen.getWindow().getDecorView();
        assertEquals("收益明细", text(page, R.id.general_title));
        // The screen opens on the current month, in the same yyyy-MM form as the date label.
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        assertEquals(month, text(page, R.id.select_date_earn));
        RecyclerView list = screen.findViewById(R.id.user_earn_recycle);
        rows(list, 2);
        // The withdrawal sits in row 0 and the trip in row 1.
        assertEquals("-0.4", text(row(list, 0), R.id.item_earn_money));
        View trip = row(list, 1);
        assertEquals("完成船讯", text(trip, R.id.item_earn_type));
        assertEquals("大鹏湾海钓", text(trip, R.id.item_type_desc));
        assertEquals("+200.0", text(trip, R.id.item_earn_money));
        assertTrue(text(trip, R.id.item_earn_date).startsWith("时间：" + month));
        // The totals split income (200.0) from withdrawals (0.4) instead of netting them.
        assertEquals("200.0", text(page, R.id.tv_get_money));
        assertEquals("0.4", text(page, R.id.tv_withdraw_money));
        // Both entries fit on the first page, so pulling up for more gives the no-more toast.
        MyMenuSteps.pullUp(screen.findViewById(R.id.smart_layout));
        toast("没有更多内容了！");

        click(screen, R.id.select_date_earn);
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker year = wheel.findViewById(R.id.dialog_wheel_year);
        // The wheel's change listener is called directly with the year before the current one, as
        // a user's scroll would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() - 1);
        wheel.findViewById(R.id.dialog_wheel_ok).performClick();
        // This is the same month one year earlier, built from the yyyy-MM string. That month holds
        // no entries, so the list empties and the no-data view shows.
        String lastYear = (Integer.parseInt(month.substring(0, 4)) - 1) + month.substring(4);
        assertEquals(lastYear, text(page, R.id.select_date_earn));
        rows(list, 0);
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.ll_no_data).isShown()));
    }

    @Test
    public void aFailedFirstPageOfEarningsIsReportedAndLoadMoreThenStops() {
        FinancialManagerActivity finance = openFinance().get();
        // The failure is set after the finance screen opens, so only the earnings request is hit.
        backend.failing.add("captain/getEarnDetail");
        click(finance, R.id.earnings_detail);
        EarningsDetailActivity screen = open(finance, EarningsDetailActivity.class);
        toast("网络连接超时！");
        // Even with the failure removed, a pull after a failed first page gives the no-more toast
        // instead of loading.
        backend.failing.remove("captain/getEarnDetail");
        MyMenuSteps.pullUp(screen.findViewById(R.id.smart_layout));
        toast("没有更多内容了！");
    }

    @Test
    public void aNextPageOfEarningsThatFailedIsLoadedOnTheNextPull() throws Exception {
        // With 11 trips the first page shows 10 rows and leaves one for the next page.
        // failedNextPageComesAgain makes that next page fail once, then checks that a later pull
        // loads it.
        MyMenuSteps.completedTrips(backend, CAPTAIN, sId, 11, 1, 100);
        FinancialManagerActivity finance = openFinance().get();
        click(finance, R.id.earnings_detail);
        EarningsDetailActivity screen = open(finance, EarningsDetailActivity.class);
        RecyclerView list = screen.findViewById(R.id.user_earn_recycle);
        rows(list, 10);
        MyMenuSteps.failedNextPageComesAgain(backend, screen, list, "captain/getEarnDetail", "网络连接超时！");
    }

    @Test
    public void aBankWithdrawalLowersTheBalanceAndKeepsTheCard() throws Exception {
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        ActivityController<FinancialManagerActivity> controller = openFinance();
        FinancialManagerActivity finance = controller.get();
        assertTrue(AppRun.waitFor(() -> "￥ 200.0".equals(balance(finance))));
        TemporaryWithdrawActivity form = withdrawalForm(finance);
        assertEquals("银行卡提现", text(form.getWindow().getDecorView(), R.id.general_title));
        String code = askCode(form);
        // While the code countdown runs, the button is disabled and its label shows the remaining
        // time.
        assertFalse(form.findViewById(R.id.get_verification_code).isEnabled());
        assertTrue(text(form.getWindow().getDecorView(), R.id.get_verification_code).startsWith("剩余"));
        type(form, R.id.ed_input_code, code);
        bankForm(form, "50");
        click(form, R.id.commit_withdraw);
        toast("提现申请已提交，请等待到账");
        assertTrue(form.isFinishing());
        // Pausing and resuming the finance screen makes it reload the balance: 200.0 − 50 = 150.0.
        controller.pause().resume();
        assertEquals("￥ 150.0", balance(finance));
        // A new finance screen shows the same balance. Its withdrawal form comes back with the
        // bank name filled in and the card number no longer focusable, as the card was kept.
        FinancialManagerActivity again = openFinance().get();
        assertTrue(AppRun.waitFor(() -> "￥ 150.0".equals(balance(again))));
        TemporaryWithdrawActivity next = withdrawalForm(again);
        assertEquals("招商银行", text(next.getWindow().getDecorView(), R.id.ed_bank_name));
        assertFalse(next.findViewById(R.id.ed_bank_card_number).isFocusable());
    }

    @Test
    public void theWithdrawalFormChecksTheCodeAndTheBalance() {
        FinancialManagerActivity finance = openFinance().get();
        TemporaryWithdrawActivity form = withdrawalForm(finance);
        String code = askCode(form);
        // The checks come in order: code, then amount, then amount against balance. Each toast is
        // checked before the next field is filled.
        click(form, R.id.commit_withdraw);
        toast("验证码不正确！");
        type(form, R.id.ed_input_code, code);
        click(form, R.id.commit_withdraw);
        toast("请输入提现金额！");
        // A lone dot counts as no amount at all.
        type(form, R.id.ed_withdraw_money, ".");
        click(form, R.id.commit_withdraw);
        toast("请输入提现金额！");
        // No trips were completed in this test, so the balance cannot cover 10.
        bankForm(form, "10");
        click(form, R.id.commit_withdraw);
        toast("提现金额不能大于您的余额！");
        assertFalse(form.isFinishing());
    }

    /** The server checks the typed code; a withdrawal it refuses, or that fails, leaves balance and card as they were. */
    @Test
    public void aWithdrawalTheServerRefusesOrThatFailsChangesNothing() throws Exception {
        MyMenuSteps.completedTrip(backend, CAPTAIN, sId, 2, 100);
        ActivityController<FinancialManagerActivity> controller = openFinance();
        FinancialManagerActivity finance = controller.get();
        assertTrue(AppRun.waitFor(() -> "￥ 200.0".equals(balance(finance))));
        TemporaryWithdrawActivity form = withdrawalForm(finance);
        String code = askCode(form);
        // This types any code other than the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(form, R.id.ed_input_code, code.equals("000000") ? "111111" : "000000");
        bankForm(form, "50");
        click(form, R.id.commit_withdraw);
        toast("验证码不正确！");
        assertFalse(form.isFinishing());
        // With the right code typed, the request now reaches a server call set to fail.
        backend.failing.add("captain/beginWithdrawToBankCard");
        type(form, R.id.ed_input_code, code);
        click(form, R.id.commit_withdraw);
        toast("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
        assertFalse(form.isFinishing());
        // The form is finished by hand, since it stays open after both errors.
        form.finish();
        controller.pause().resume();
        assertEquals("￥ 200.0", balance(finance));
        TemporaryWithdrawActivity next = withdrawalForm(finance);
        // An empty bank name shows that no card was kept.
        assertEquals("", text(next.getWindow().getDecorView(), R.id.ed_bank_name));
    }
}
