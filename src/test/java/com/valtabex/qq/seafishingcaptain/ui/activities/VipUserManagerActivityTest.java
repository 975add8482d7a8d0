/*
 * Exercises the VIP member list, opened from the 我的 tab, for a captain with one default ship.
 * Members are seeded through the captain's backend calls or added through the add form, whose ship
 * choice goes through the ship list screen. Adding and topping up each end with a result that,
 * handed back to the list, reloads it. Further tests cover the confirm before dialling a member,
 * the permission request when dialling is denied, retries of failed list and bill pages, and a
 * member's bills with a trip payment taken from the balance.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.click;
import static com.valtabex.qq.seafishingcaptain.AppRun.giveBack;
import static com.valtabex.qq.seafishingcaptain.AppRun.nextStarted;
import static com.valtabex.qq.seafishingcaptain.AppRun.open;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import seafishing.backend.BackendServer;

/** U3 browse VIP members, U4 add one, U5 top one up, U6 call one, U7 a member's spending. */
@RunWith(RobolectricTestRunner.class)
public class VipUserManagerActivityTest {
    private static final String CAPTAIN = "13800000011";
    private BackendServer backend;
    /**
     * Default ship id, to which every seeded member is tied.
     */
    private String sId;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海福号");
    }

    /**
     * Logs in afresh and opens the list, so the members a test seeded beforehand are loaded on
     * first display.
     */
    private VipUserManagerActivity openVipList() {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        return AppRun.openFromMy(main, R.id.tv_vip_user_manager, VipUserManagerActivity.class);
    }

    /**
     * Adds a member with an opening balance on the default ship through the captain's addVipUser
     * call, without the add form.
     */
    private void vip(String name, String mobile, String money) throws Exception {
        as(backend, CAPTAIN, "captain/addVipUser", "name", name, "mobile", mobile, "money", money, "sId", sId);
    }

    @Test
    public void membersAreListedWithShipNameAndBalance() throws Exception {
        vip("王五", "13900000001", "300");
        VipUserManagerActivity screen = openVipList();
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        View row = row(list, 0);
        assertEquals("会员船只：海福号", text(row, R.id.vip_ship));
        assertEquals("会员名称：王五", text(row, R.id.item_vip_name));
        assertEquals("13900000001", text(row, R.id.item_vip_phone));
        // The balance is shown with two leading spaces and one decimal place, so 300 becomes "
        // ￥300.0".
        assertEquals("  ￥300.0", text(row, R.id.item_vip_balance));
        // With a member present the no-data placeholder stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_data).getVisibility());
        MyMenuSteps.pullUp(screen.findViewById(R.id.smart_layout));
        toast("没有更多内容了！");
    }

    @Test
    public void addingAMemberPicksTheShipAndReloadsTheList() {
        VipUserManagerActivity screen = openVipList();
        // Waiting for the empty placeholder makes sure the first load has finished before the add
        // form is opened.
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.ll_no_data).isShown()));
        click(screen, R.id.add_vip);
        AddVipUserActivity add = open(screen, AddVipUserActivity.class);
        type(add, R.id.edt_vip_name, "李四");
        type(add, R.id.edt_vip_phone, "13900000002");
        click(add, R.id.vip_select_ship);
        Intent toShips = nextStarted(add);
        // The ship list is requested with whichPage set to AddVip, and the test starts it from
        // that intent and hands its pick back to the form.
        assertEquals("AddVip", toShips.getStringExtra("whichPage"));
        ShipManagerActivity ships = start(ShipManagerActivity.class, toShips);
        RecyclerView shipList = ships.findViewById(R.id.ship_manager_recycle);
        rows(shipList, 1);
        row(shipList, 0).performClick();
        giveBack(add, ships);
        // The picked ship's name replaces the text of the ship row.
        assertEquals("海福号", text(add.getWindow().getDecorView(), R.id.vip_select_ship));
        type(add, R.id.edt_vip_money, "500");
        click(add, R.id.btn_add);
        toast("添加会员成功！");
        assertTrue(add.isFinishing());
        // The form finishes with result code 111, and handing it back to the list makes the list
        // reload and show the new member with 500.
        assertEquals(111, shadowOf(add).getResultCode());
        giveBack(screen, add);
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        assertEquals("会员名称：李四", text(row(list, 0), R.id.item_vip_name));
        assertEquals("  ￥500.0", text(row(list, 0), R.id.item_vip_balance));
    }

    @Test
    public void theAddFormAsksForEachFieldInTurn() {
        VipUserManagerActivity screen = openVipList();
        click(screen, R.id.add_vip);
        AddVipUserActivity add = open(screen, AddVipUserActivity.class);
        click(add, R.id.btn_add);
        // Each tap names only the first missing field, in the order name, phone, ship.
        toast("请输入会员名称！");
        type(add, R.id.edt_vip_name, "李四");
        click(add, R.id.btn_add);
        toast("请输入会员联系方式！");
        type(add, R.id.edt_vip_phone, "13900000002");
        click(add, R.id.btn_add);
        toast("请选择充值的船只！");
        // The form stays open while a field is missing.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void toppingUpShowsTheMemberAndReloadsTheNewBalance() throws Exception {
        vip("王五", "13900000001", "300");
        VipUserManagerActivity screen = openVipList();
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.tv_top_up).performClick();
        VipUserRechargeActivity recharge = open(screen, VipUserRechargeActivity.class);
        View page = recharge.getWindow().getDecorView();
        assertEquals("王五", text(page, R.id.text_vip_name));
        assertEquals("13900000001", text(page, R.id.text_vip_phone));
        // The recharge screen shows the tapped member's details, with the balance written without
        // leading spaces.
        assertEquals("￥300.0", text(page, R.id.text_vip_balance));
        assertEquals("海福号", text(page, R.id.text_vip_ship));
        click(recharge, R.id.btn_confirm_recharge);
        // An empty amount is refused before any top-up.
        toast("请输入充值金额");
        type(recharge, R.id.edt_vip_money, "200");
        click(recharge, R.id.btn_confirm_recharge);
        toast("充值成功！");
        assertEquals(109, shadowOf(recharge).getResultCode());
        giveBack(screen, recharge);
        // Topping up 200 onto 300 gives 500 once result 109 is handed back, and the wait covers
        // the list's reload.
        assertTrue(AppRun.waitFor(() -> "  ￥500.0".equals(text(row(list, 0), R.id.item_vip_balance))));
    }

    @Test
    public void callingAMemberAsksFirstThenDials() throws Exception {
        vip("王五", "13900000001", "300");
        VipUserManagerActivity screen = openVipList();
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.item_vip_phone).performClick();
        // Dialling only follows a confirmed question.
        answer("确定给该Vip用户打电话提醒充值！", true);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the member's own mobile.
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void withoutThePhonePermissionItIsAskedForAndNothingDialled() throws Exception {
        vip("王五", "13900000001", "300");
        VipUserManagerActivity screen = openVipList();
        // The permission is denied after the list has opened but before the phone is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.item_vip_phone).performClick();
        answer("确定给该Vip用户打电话提醒充值！", true);
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // Only the permission request was started, and no call intent follows it.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedPageOfMembersOrOfBillsIsAskedForAgain() throws Exception {
        // Eleven members, i from 10 to 20, each with 100 on the default ship.
        for (int i = 10; i < 21; i++) {
            vip("会员" + i, "139000000" + i, "100");
        }
        for (int i = 0; i < 10; i++) {
            // Ten top-ups of 10 on the member with id 1 give that member a run of bills to page
            // through.
            as(backend, CAPTAIN, "captain/rechargeVipMoney", "id", "1", "money", "10");
        }
        // The list request fails from the first load, and the shared helper is given that
        // endpoint, the failure toast and the end-of-list toast.
        backend.failing.add("captain/getVipUserData");
        VipUserManagerActivity screen = openVipList();
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        MyMenuSteps.failedPagesComeAgain(backend, screen, list, "captain/getVipUserData", "您的网络可能有些问题，请检查网络",
                "没有更多内容了！");
        backend.failing.add("captain/getVipBillDetail");
        // The bills are opened from the eleventh row while the bill request already fails, so the
        // bill screen's first load meets the failure too.
        row(list, 10).findViewById(R.id.vip_bill_detail).performClick();
        VipBillDetailActivity bills = open(screen, VipBillDetailActivity.class);
        MyMenuSteps.failedPagesComeAgain(backend, bills, bills.findViewById(R.id.vip_bill_recycle),
                "captain/getVipBillDetail", "您的网络可能有些问题，请检查您的网络设置！", "没有更多内容了！");
    }

    @Test
    public void aMembersSpendingIsListedNewestFirst() throws Exception {
        vip("王五", "13900000001", "300");
        String news = MyMenuSteps.news(backend, CAPTAIN, sId, 86400, 90000, 120);
        // Signing up with vip set to 1 charges the trip to the member's balance: 300 - 120 = 180.
        customer(backend, "customer/signUp", "id", news, "name", "王五", "mobile", "13900000001", "num", "1", "vip", "1");
        VipUserManagerActivity screen = openVipList();
        RecyclerView list = screen.findViewById(R.id.vip_user_manager_recycle);
        rows(list, 1);
        assertEquals("  ￥180.0", text(row(list, 0), R.id.item_vip_balance));
        row(list, 0).findViewById(R.id.vip_bill_detail).performClick();
        VipBillDetailActivity bills = open(screen, VipBillDetailActivity.class);
        assertEquals("消费明细", text(bills.getWindow().getDecorView(), R.id.general_title));
        RecyclerView billList = bills.findViewById(R.id.vip_bill_recycle);
        // Two bills: the trip payment and the opening top-up.
        rows(billList, 2);
        View spent = row(billList, 0);
        // Newest first: the spending shows as -120.0 under the trip's name, and the top-up below
        // it as 300.0.
        assertEquals("-120.0", text(spent, R.id.item_bill_money));
        assertEquals("报名大鹏湾海钓", text(spent, R.id.item_bill_name));
        // The bill date is ten characters long, so it shows the day without a time.
        assertEquals(10, text(spent, R.id.item_bill_date).length());
        assertEquals("300.0", text(row(billList, 1), R.id.item_bill_money));
        assertEquals("会员充值", text(row(billList, 1), R.id.item_bill_name));
    }
}
