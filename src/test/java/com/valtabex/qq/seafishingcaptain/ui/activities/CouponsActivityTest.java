/*
 * Robolectric tests drive the captain's coupon screens end to end against a fresh backend from
 * AppRun.freshBackend. Each test seeds coupons or takes them through direct backend calls, then
 * opens CouponsActivity from the My menu and checks list rows, the filter popup, dialogs and
 * toasts. setUp creates the captain account and a completed default ship whose id every seeded
 * coupon is tied to, so it has to run before coupon(). The add flow moves through
 * AddCouponsActivity and ShipManagerActivity by started intents and returned results, and the
 * detail flow opens CouponsDetailActivity. The After hook sets both share accounts back to null,
 * so one test's registrations do not carry into the next.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.giveBack;
import static com.valtabex.qq.seafishingcaptain.AppRun.nextStarted;
import static com.valtabex.qq.seafishingcaptain.AppRun.open;
import static com.valtabex.qq.seafishingcaptain.AppRun.popup;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.rows;
import static com.valtabex.qq.seafishingcaptain.AppRun.start;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static com.valtabex.qq.seafishingcaptain.AppRun.toast;
import static com.valtabex.qq.seafishingcaptain.AppRun.type;
import static com.valtabex.qq.seafishingcaptain.ui.activities.MyMenuSteps.answer;
import static com.valtabex.qq.seafishingcaptain.ui.activities.MyMenuSteps.as;
import static com.valtabex.qq.seafishingcaptain.ui.activities.MyMenuSteps.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** C1 list and filter coupons, C2 add one, C3 delete, C4 issue to the platform, C5 share, C6 takers and users. */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {
    /**
     * Phone number of the captain account. It serves as the login, as the caller passed to as(),
     * and as the owner of the ship sId.
     */
    private static final String CAPTAIN = "13800000013";
    private BackendServer backend;
    /**
     * Id of the ship completed in setUp. coupon() binds every seeded coupon to it, and the detail
     * test posts its news under it.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        // The ship has to exist before any coupon is seeded, since addCoupons is sent with its
        // sId.
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海福号");
    }

    @After
    public void noSocialApps() {
        // This undoes the WEIXIN and QQ registrations made in the sharing test, so every test
        // starts with neither account set.
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, null);
    }

    /**
     * Seeds a coupon through the captain's addCoupons call with 5 pieces at 10 each, valid to
     * 2099-12-31, and returns the result of as() as a string. Later tests pass that string on as
     * the coupon id. The first test uses the uIds values "" and "1," to get the two kinds the
     * filter separates.
     */
    private String coupon(String uIds) throws Exception {
        return String.valueOf(as(backend, CAPTAIN, "captain/addCoupons", "sId", sId, "num", "5", "price", "10",
                "validity", "2099-12-31", "uIds", uIds));
    }

    private CouponsActivity openCoupons() {
        // Logs in and opens the coupon screen from the tv_coupons entry of the My menu.
        return AppRun.openFromMy(AppRun.logIn(CAPTAIN, "pass123"), R.id.tv_coupons, CouponsActivity.class);
    }

    private static RecyclerView list(CouponsActivity screen) {
        return screen.findViewById(R.id.rv_coupons);
    }

    private static void filter(CouponsActivity screen, int option) {
        // Opens the filter popup from the iv_filtrate icon, then clicks one of its options in the
        // popup that was just shown.
        click(screen, R.id.iv_filtrate);
        popup().findViewById(option).performClick();
    }

    @Test
    public void couponsAreListedAndFilteredByKind() throws Exception {
        coupon("");
        coupon("1,");
        CouponsActivity screen = openCoupons();
        // rows waits for the list to hold the given count; here that is two, one per seeded
        // coupon.
        rows(list(screen), 2);
        View general = row(list(screen), 1);
        assertEquals("通用\n优惠券", text(general, R.id.tv_coupons_type));
        assertEquals("海福号", text(general, R.id.tv_coupons_ship));
        assertEquals("*有效期2099-12-31*", text(general, R.id.tv_coupons_end_date));
        assertEquals("5", text(general, R.id.tv_coupons_remain_num));
        // The total is the face value times the count: 10.0 × 5 = 50.0.
        assertEquals("面值10.0元/数量5张/总额50.0元", text(general, R.id.tv_coupons_money_num_all));
        // Only the length of the creation time is pinned (16 characters), because its value
        // depends on when the test runs.
        assertEquals(16, text(general, R.id.tv_create_time).length());
        filter(screen, R.id.tv_select_general);
        rows(list(screen), 1);
        assertEquals("通用\n优惠券", text(row(list(screen), 0), R.id.tv_coupons_type));
        filter(screen, R.id.tv_select_single);
        // The row count stays at 1 after switching kind, so rows() alone could not tell the new
        // list from the old one. The test waits on the row's type text instead.
        assertTrue(AppRun.waitFor(() -> "专用\n优惠券".equals(text(row(list(screen), 0), R.id.tv_coupons_type))));
        filter(screen, R.id.tv_select_all);
        rows(list(screen), 2);
    }

    @Test
    public void aGeneralCouponIsAddedForAPickedShip() throws Exception {
        CouponsActivity screen = openCoupons();
        click(screen, R.id.tv_add_coupons);
        // Answering the type question with true leads to the general-coupon form, whose title is
        // checked next.
        answer("请选择要添加的优惠券类型。", true);
        AddCouponsActivity add = open(screen, AddCouponsActivity.class);
        assertEquals("添加通用优惠券", text(add.getWindow().getDecorView(), R.id.general_title));
        click(add, R.id.tv_coupons_ship);
        // Tapping the ship field starts ShipManagerActivity with whichPage set to coupons. The
        // test starts it from that intent, clicks the only ship, and giveBack hands the result
        // back to the form.
        Intent toShips = nextStarted(add);
        assertEquals("coupons", toShips.getStringExtra("whichPage"));
        ShipManagerActivity ships = start(ShipManagerActivity.class, toShips);
        rows(ships.findViewById(R.id.ship_manager_recycle), 1);
        row(ships.findViewById(R.id.ship_manager_recycle), 0).performClick();
        giveBack(add, ships);
        assertEquals("海福号", text(add.getWindow().getDecorView(), R.id.tv_coupons_ship));
        type(add, R.id.et_coupons_num, "20");
        type(add, R.id.et_coupons_price, "15");
        click(add, R.id.tv_coupons_validity);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December and the field reads 2099-12-31.
        picker.updateDate(2099, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> "2099-12-31".equals(text(add.getWindow().getDecorView(), R.id.tv_coupons_validity))));
        click(add, R.id.btn_add_coupons);
        toast("添加优惠券成功！");
        // The form ends with result code 110. The coupon screen receives it through giveBack
        // before its list shows the new coupon.
        assertEquals(110, shadowOf(add).getResultCode());
        giveBack(screen, add);
        rows(list(screen), 1);
        // The total is 15.0 × 20 = 300.0.
        assertEquals("面值15.0元/数量20张/总额300.0元", text(row(list(screen), 0), R.id.tv_coupons_money_num_all));
    }

    @Test
    public void theAddFormWantsAShipFirst() {
        CouponsActivity screen = openCoupons();
        click(screen, R.id.tv_add_coupons);
        answer("请选择要添加的优惠券类型。", true);
        AddCouponsActivity add = open(screen, AddCouponsActivity.class);
        // A count is typed but no ship is picked, so the form refuses and stays open.
        type(add, R.id.et_coupons_num, "20");
        click(add, R.id.btn_add_coupons);
        toast("请先选择船只！");
        assertFalse(add.isFinishing());
    }

    @Test
    public void aDeletedCouponLeavesTheList() throws Exception {
        coupon("");
        CouponsActivity screen = openCoupons();
        rows(list(screen), 1);
        row(list(screen), 0).findViewById(R.id.iv_delete).performClick();
        // The delete is confirmed in a dialog before the success toast appears.
        answer("删除后将无法恢复，请谨慎选择！", true);
        toast("删除优惠券成功！");
        rows(list(screen), 0);
        // With no rows left, the empty-data view is shown in place of the list.
        assertTrue(screen.findViewById(R.id.ll_no_data).isShown());
    }

    @Test
    public void anIssuedCouponShowsAsIssuedAndCanBeShared() throws Exception {
        coupon("");
        CouponsActivity screen = openCoupons();
        rows(list(screen), 1);
        View issue = row(list(screen), 0).findViewById(R.id.coupons_provide);
        // Before issuing, the issue control is clickable and the share icon is hidden; after a
        // confirmed issue the two swap.
        assertTrue(issue.isClickable());
        assertFalse(row(list(screen), 0).findViewById(R.id.iv_share_coupons).isShown());
        issue.performClick();
        answer("确定将该优惠券发放到平台吗？", true);
        toast("发放优惠券成功！");
        // The row is refreshed after the toast, so the test waits for the click state to change.
        assertTrue(AppRun.waitFor(() -> !row(list(screen), 0).findViewById(R.id.coupons_provide).isClickable()));
        assertTrue(row(list(screen), 0).findViewById(R.id.iv_share_coupons).isShown());
    }

    @Test
    public void sharingAGeneralCouponToastsForEveryPlatformButWeChat() throws Exception {
        // The coupon is issued straight through the backend, so the share icon is already there
        // when the screen opens.
        as(backend, CAPTAIN, "captain/sendCoupons", "id", coupon(""));
        CouponsActivity screen = openCoupons();
        rows(list(screen), 1);
        View share = row(list(screen), 0).findViewById(R.id.iv_share_coupons);
        share.performClick();
        popup().findViewById(R.id.wx).performClick();
        // With no WEIXIN account registered, sharing there shows the failure toast.
        toast("WEIXIN 分享失败啦");
        UMShareAPI.registerAccount(SHARE_MEDIA.WEIXIN, Collections.singletonMap("unionid", "wx-1"));
        UMShareAPI.registerAccount(SHARE_MEDIA.QQ, Collections.singletonMap("openid", "qq-1"));
        ShadowToast.reset();
        share.performClick();
        popup().findViewById(R.id.wx).performClick();
        // waitFor with a condition that never holds just lets time pass, so any late toast would
        // be counted. None may show for WEIXIN once its account is registered.
        AppRun.waitFor(() -> false, 300);
        assertEquals(0, ShadowToast.shownToastCount());
        share.performClick();
        popup().findViewById(R.id.qq).performClick();
        // With a QQ account registered, the QQ share shows the success toast.
        toast("QQ 分享成功啦");
    }

    @Test
    public void theDetailCountsWhoTookAndWhoUsedTheCoupon() throws Exception {
        String id = coupon("");
        as(backend, CAPTAIN, "captain/sendCoupons", "id", id);
        // The coupon has 5 pieces, and two customers take one each after it is issued.
        customer(backend, "customer/takeCoupon", "id", id, "name", "王五", "mobile", "13900000001");
        customer(backend, "customer/takeCoupon", "id", id, "name", "李四", "mobile", "13900000002");
        String news = MyMenuSteps.news(backend, CAPTAIN, sId, 86400, 90000, 100);
        // The news item on the ship lets the second taker sign up with the coupon, which marks
        // that coupon as used.
        customer(backend, "customer/signUp", "id", news, "name", "李四", "mobile", "13900000002", "num", "1", "coupon", id);
        CouponsActivity screen = openCoupons();
        rows(list(screen), 1);
        // 3 remain, which is 5 pieces − 2 taken; using one does not lower the count further.
        assertEquals("3", text(row(list(screen), 0), R.id.tv_coupons_remain_num));
        row(list(screen), 0).findViewById(R.id.rl_item_coupons).performClick();
        CouponsDetailActivity detail = open(screen, CouponsDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        assertEquals("优惠券详情", text(page, R.id.general_title));
        RecyclerView takers = detail.findViewById(R.id.recycle_coupons_detail);
        rows(takers, 2);
        // Two were taken and one of them used, matching the two takeCoupon calls and the single
        // signUp.
        assertEquals("2张", text(page, R.id.tv_receive_num));
        assertEquals("1张", text(page, R.id.tv_use_num));
        assertEquals("王五", text(row(takers, 0), R.id.item_user_name));
        assertEquals("13900000001", text(row(takers, 0), R.id.item_user_phone));
        assertEquals("已领取", text(row(takers, 0), R.id.item_coupons_state));
        // The second taker, who signed up with the coupon, shows as used; the first shows only as
        // taken.
        assertEquals("已使用", text(row(takers, 1), R.id.item_coupons_state));
    }
}
