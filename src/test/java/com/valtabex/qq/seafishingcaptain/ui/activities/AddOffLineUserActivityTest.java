/*
 * Robolectric tests for the offline sign-up form, each against a fresh backend. In setup, a
 * captain gets a complete default ship and one published news. Adding starts from the news row's
 * offline icon on the main screen. Editing starts from the offline list in HaveSignUserActivity,
 * with the sign-up first seeded directly through the captain/addOffLineUser call. The tests check
 * the form's toasts, its count limits, phone validation, the result handed back, and how the lists
 * reflect the change.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** P11 add an offline sign-up from the news list, P12 edit one; the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AddOffLineUserActivityTest {
    private static final String CAPTAIN = "13800000091";
    private BackendServer backend;
    /**
     * Id of the news published in setup; it is sent as fId when seeding offline sign-ups.
     */
    private String news;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        news = ShipSteps.publishNews(backend, CAPTAIN, AppRun.completeDefaultShip(backend, CAPTAIN, "海王号"), 3);
    }

    /**
     * Seeds a sign-up without the UI, with an empty mobile, price 100 and a date two days back, so
     * a later edit can be shown to keep that date.
     */
    private void offline(String name, String num) throws Exception {
        backend.callAs(CAPTAIN, "captain/addOffLineUser", params("fId", news, "name", name, "num", num,
                "mobile", "", "price", "100", "date", AppRun.day(-2)), null, null);
    }

    @Test
    public void theCaptainAddsAnOfflineSignUpAndTheNewsListFollows() {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        View row = ShipSteps.newsRow(main);
        row.findViewById(R.id.img_off_line_sign).performClick();
        AddOffLineUserActivity form = AppRun.open(main, AddOffLineUserActivity.class);
        // A new form is prefilled with today's date.
        assertEquals(AppRun.day(0), text(form, R.id.tv_date));
        // The count starts at 1, so two taps make 3.
        AppRun.click(form, R.id.iv_add_num);
        AppRun.click(form, R.id.iv_add_num);
        assertEquals("3", text(form, R.id.tv_off_line_num));
        AppRun.type(form, R.id.et_user_name, "王五");
        AppRun.type(form, R.id.et_user_phone, "13900000003");
        AppRun.type(form, R.id.et_user_deposit, "100");
        AppRun.click(form, R.id.btn_commit);
        AppRun.toast("添加线下报名成功！");
        assertTrue(AppRun.waitFor(form::isFinishing));
        // Pausing and resuming the main activity gives the news list the chance to reload. The
        // test then waits for the row to show the new count.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnResume(main);
        assertTrue(AppRun.waitFor(() -> text(ShipSteps.newsRow(main), R.id.item_ship_info_have_sign_num).equals("已报名：3人")));
        // Three signed up plus seven left means the published news has 10 seats.
        assertEquals("剩余：7人", text(ShipSteps.newsRow(main), R.id.item_ship_info_remain_people));
    }

    @Test
    public void theCaptainEditsAnOfflineSignUp() throws Exception {
        offline("王五", "3");
        View news0 = ShipSteps.newsRow(AppRun.logIn(CAPTAIN, "pass123"));
        news0.findViewById(R.id.item_ship_info_have_sign_num).performClick();
        HaveSignUserActivity signed = AppRun.open((android.app.Activity) news0.getContext(), HaveSignUserActivity.class);
        AppRun.click(signed, R.id.rl_off_line);
        row(signed.findViewById(R.id.line_off_recycle), 0).findViewById(R.id.iv_edit_off_sign).performClick();
        AddOffLineUserActivity form = AppRun.open(signed, AddOffLineUserActivity.class);
        assertEquals("王五", text(form, R.id.et_user_name));
        // The seeded price of 100 comes back as the decimal text 100.0.
        assertEquals("100.0", text(form, R.id.et_user_deposit));
        // A blank name is refused with a toast, and the form stays open for the retry below.
        AppRun.type(form, R.id.et_user_name, "");
        AppRun.click(form, R.id.btn_commit);
        AppRun.toast("请输入姓名");
        AppRun.type(form, R.id.et_user_name, "王小五");
        // Lowers the seeded count from 3 to 2, which the list row and the 线下报名(2) tab count check
        // below.
        AppRun.click(form, R.id.iv_reduce_num);
        AppRun.click(form, R.id.btn_commit);
        AppRun.toast("修改线下报名成功！");
        // The form must have set result code 132 before giveBack hands the result to
        // HaveSignUserActivity, which then refreshes its list.
        assertEquals(132, shadowOf(form).getResultCode());
        AppRun.giveBack(signed, form);
        View edited = row(signed.findViewById(R.id.line_off_recycle), 0);
        assertTrue(AppRun.waitFor(() -> text(edited, R.id.tv_off_name).equals("姓名：王小五")));
        assertEquals("人数：2人", text(edited, R.id.tv_off_num));
        // Editing leaves the seeded date two days back unchanged.
        assertEquals("报名日期：" + AppRun.day(-2), text(edited, R.id.tv_off_date));
        assertTrue(AppRun.waitFor(() -> text(signed.getWindow().getDecorView(), R.id.tv_off_line).equals("线下报名(2)")));
    }

    @Test
    public void theCountStaysWithinTheSeatsLeftAndThePhoneMustBeValid() throws Exception {
        // Nine of the 10 seats are taken, so 1 is left. From the starting count of 1, reducing is
        // refused, and adding to 2 goes over the seats left.
        offline("王五", "9");
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        ShipSteps.newsRow(main).findViewById(R.id.img_off_line_sign).performClick();
        AddOffLineUserActivity form = AppRun.open(main, AddOffLineUserActivity.class);
        AppRun.click(form, R.id.iv_reduce_num);
        AppRun.toast("数量不能小于1");
        AppRun.click(form, R.id.iv_add_num);
        AppRun.toast("报名人数不能大于剩余人数");
        AppRun.type(form, R.id.et_user_name, "赵六");
        // The short number is refused, so the form must still be open afterwards.
        AppRun.type(form, R.id.et_user_phone, "12345");
        AppRun.click(form, R.id.btn_commit);
        AppRun.toast("手机号输入不合法！");
        assertFalse(form.isFinishing());
    }
}
