/*
 * Covers the captain's user list in two modes. Opened from the 我的 tab, it only lists customers.
 * Opened from a dedicated coupon's user picker, it shows checkboxes, a select-all control and a
 * confirm button whose label counts the picked users. Customers become users by signing up for the
 * captain's trips on the default ship made in setUp. The picker path hands the chosen ids back to
 * the coupon form. Other tests cover keeping a manual uncheck across a reload, retrying a failed
 * page, and confirming with an empty list.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.giveBack;
import static com.valtabex.qq.seafishingcaptain.AppRun.nextStarted;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.start;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.ui.activities.MyMenuSteps.answer;
import static com.valtabex.qq.seafishingcaptain.ui.activities.MyMenuSteps.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** U1 browse my users; U2 pick users for a dedicated coupon. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerActivityTest {
    private static final String CAPTAIN = "13800000012";
    private BackendServer backend;
    /**
     * Id of the captain's default ship, needed to publish the trips that customers sign up for.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海福号");
    }

    /** Two customers sign up for a trip of the captain's and so become the captain's users. */
    private void twoUsers() throws Exception {
        // One trip of the captain's, which both sign-ups below join, with one and two places.
        String news = MyMenuSteps.news(backend, CAPTAIN, sId, 86400, 90000, 100);
        customer(backend, "customer/signUp", "id", news, "name", "王五", "mobile", "13900000001", "num", "1");
        customer(backend, "customer/signUp", "id", news, "name", "李四", "mobile", "13900000002", "num", "2");
    }

    /** CouponsActivity · 添加 · 专用 → AddCouponsActivity(type 2) · 选择用户 → UserManagerActivity(coupons). */
    private UserManagerActivity pickUsersFor(AddCouponsActivity[] add) {
        // The one-element array lets the caller keep the coupon form, which giveBack later needs,
        // while the user screen is what is returned.
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        CouponsActivity coupons = AppRun.openFromMy(main, R.id.tv_coupons, CouponsActivity.class);
        click(coupons, R.id.tv_add_coupons);
        // Answering false to the type question picks the dedicated coupon, as the type extra 2
        // checked below confirms.
        answer("请选择要添加的优惠券类型。", false);
        Intent toAdd = nextStarted(coupons);
        assertEquals(2, toAdd.getIntExtra("type", 0));
        add[0] = start(AddCouponsActivity.class, toAdd);
        click(add[0], R.id.tv_coupons_user);
        Intent toUsers = nextStarted(add[0]);
        // The coupon form marks its request with whichPage set to coupons, and the list opened
        // this way shows the picking controls that the plain list hides.
        assertEquals("coupons", toUsers.getStringExtra("whichPage"));
        return start(UserManagerActivity.class, toUsers);
    }

    @Test
    public void myUsersAreListedWithoutCheckboxes() throws Exception {
        twoUsers();
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        UserManagerActivity screen = AppRun.openFromMy(main, R.id.tv_user_manager, UserManagerActivity.class);
        assertEquals("用户管理", text(screen.getWindow().getDecorView(), R.id.general_title));
        RecyclerView list = screen.findViewById(R.id.user_manager_recycle);
        rows(list, 2);
        View first = row(list, 0);
        // The later sign-up, 李四, is listed first.
        assertEquals("李四", text(first, R.id.user_name));
        assertEquals("13900000002", text(first, R.id.user_phone));
        assertEquals("王五", text(row(list, 1), R.id.user_name));
        // In plain mode each row's checkbox is gone and the bottom confirm bar is not shown.
        assertEquals(View.GONE, first.findViewById(R.id.user_check_select).getVisibility());
        assertFalse(screen.findViewById(R.id.bottom_rl).isShown());
        MyMenuSteps.pullUp(screen.findViewById(R.id.smart_layout));
        // Pulling up past the two users brings the no-more-users toast instead of another row.
        toast("没有更多用户了！");
    }

    @Test
    public void pickedUsersGoBackToTheDedicatedCoupon() throws Exception {
        twoUsers();
        AddCouponsActivity[] add = new AddCouponsActivity[1];
        UserManagerActivity screen = pickUsersFor(add);
        RecyclerView list = screen.findViewById(R.id.user_manager_recycle);
        rows(list, 2);
        row(list, 0).findViewById(R.id.ll_user_click).performClick();
        // Tapping a row checks it, and select-all then checks both, so the confirm label counts 1
        // and then 2.
        assertEquals("确定(1)", text(screen.getWindow().getDecorView(), R.id.user_confirm));
        click(screen, R.id.all_select);
        assertEquals("确定(2)", text(screen.getWindow().getDecorView(), R.id.user_confirm));
        click(screen, R.id.user_confirm);
        assertEquals(105, shadowOf(screen).getResultCode());
        // Result code 105 carries the picked ids as one string, with a comma after each id.
        assertEquals("2,1,", shadowOf(screen).getResultIntent().getStringExtra("uId"));
        giveBack(add[0], screen);
        assertEquals("已选择2位用户", text(add[0].getWindow().getDecorView(), R.id.tv_coupons_user));
        // The coupon form shows how many users were picked and copies that count, 2, into its
        // coupon number field.
        assertEquals("2", text(add[0].getWindow().getDecorView(), R.id.et_coupons_num));
    }

    @Test
    public void aRowUncheckedAfterSelectAllStaysUncheckedWhenTheListReloads() throws Exception {
        twoUsers();
        UserManagerActivity screen = pickUsersFor(new AddCouponsActivity[1]);
        RecyclerView list = screen.findViewById(R.id.user_manager_recycle);
        rows(list, 2);
        click(screen, R.id.all_select);
        // After select-all, unchecking row 0 leaves one user picked.
        row(list, 0).findViewById(R.id.ll_user_click).performClick();
        assertEquals("确定(1)", text(screen.getWindow().getDecorView(), R.id.user_confirm));
        MyMenuSteps.pullDown(screen.findViewById(R.id.smart_layout));
        rows(list, 2);
        // After the pull-down reload, the manual uncheck of row 0 survives and row 1 stays checked
        // from select-all.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.user_check_select)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.user_check_select)).isChecked());
    }

    @Test
    public void aFailedPageOfUsersIsAskedForAgain() throws Exception {
        String[] news = {MyMenuSteps.news(backend, CAPTAIN, sId, 86400, 90000, 100),
                MyMenuSteps.news(backend, CAPTAIN, sId, 172800, 176400, 100)};
        // Eleven customers, i from 10 to 20, alternate between the two trips, and appending i
        // keeps each mobile eleven digits long and distinct.
        for (int i = 10; i < 21; i++) {
            customer(backend, "customer/signUp", "id", news[i % 2], "name", "客" + i, "mobile", "139000000" + i, "num", "1");
        }
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        // The list request is made to fail before the screen opens, so the very first load already
        // meets the failure.
        backend.failing.add("captain/getUserManagerList");
        UserManagerActivity screen = AppRun.openFromMy(main, R.id.tv_user_manager, UserManagerActivity.class);
        MyMenuSteps.failedPagesComeAgain(backend, screen, screen.findViewById(R.id.user_manager_recycle),
                "captain/getUserManagerList", "您的网络可能有些问题，请检查您的网络设置！", "没有更多用户了！");
    }

    @Test
    public void withoutUsersTheListIsEmptyAndConfirmAsksForOne() {
        AddCouponsActivity[] add = new AddCouponsActivity[1];
        UserManagerActivity screen = pickUsersFor(add);
        // With no sign-ups, only the no-data placeholder shows.
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.ll_no_data).isShown()));
        click(screen, R.id.user_confirm);
        toast("请先选择您的用户！");
        // Confirming with nothing picked only toasts, and the screen stays open.
        assertFalse(screen.isFinishing());
    }
}
