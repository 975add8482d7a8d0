/*
 * Tests the ship list in its two uses: managing one's own ships and picking a ship for the booking
 * release form. It also tests an organizer removing a ship. setUp makes a captain (type 0) and an
 * organizer (type 1) on a fresh backend. Tests that need a completed ship, a second ship or an
 * organizer's ship build them through backend calls before logging in. Failures are forced per
 * path through backend.failing, and confirmation dialogs are answered through ShipSteps.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seafishing.backend.BackendServer;

/** H1 my ships, H2 picking one of them for another form, H5 an organizer removes a ship. */
@RunWith(RobolectricTestRunner.class)
public class ShipManagerActivityTest {
    private static final String CAPTAIN = "13800000011";
    private static final String ORGANIZER = "13800000012";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        AppRun.account(ORGANIZER, "pass123", 1);
    }

    @Test
    public void aCaptainSeesHisShipWithItsStateAndAnEditButton() {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        ShipManagerActivity ships = AppRun.openFromMy(main, R.id.tv_ship_manager, ShipManagerActivity.class);
        assertEquals("船只管理", ((android.widget.TextView) ships.findViewById(R.id.ship_manager_title)).getText().toString());
        // A new captain's only ship is the uncompleted default one, named 船0011 after the phone's
        // last four digits. Its empty captain name and intro show placeholders, and it offers the
        // edit button but not delete.
        View row = row(ships.findViewById(R.id.ship_manager_recycle), 0);
        assertEquals("船名:船0011", text(row, R.id.item_ship_name));
        assertEquals("暂无船长名称", text(row, R.id.item_captain_name));
        assertEquals("暂无船只介绍", text(row, R.id.item_ship_desc));
        assertEquals("未完善", text(row, R.id.ship_current_status));
        assertTrue(row.findViewById(R.id.modify_ship_info).isShown());
        assertFalse(row.findViewById(R.id.delete_ship).isShown());
    }

    @Test
    public void aShipIsPickedForTheBookingCalendar() throws Exception {
        // The default ship must be completed first; while it is incomplete, adding a ship is
        // refused, as the next test shows.
        AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
        // The create call must answer reCode 200 for the second ship to exist.
        assertEquals(200, backend.callAs(CAPTAIN, "captain/createShipInfo", AppRun.params("name", "海鹰号", "num", "8",
                "shipmasterName", "李船长", "district", "烟台市", "intro", "船只为15米长、4米宽的海钓船,时速16节，马力200匹",
                "slong", "15", "width", "4", "speed", "16", "power", "200"), "ship.png", AppRun.PNG).get("reCode"));
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        AppointmentReleaseActivity release = AppRun.openFromMy(main, R.id.tv_appoint_release, AppointmentReleaseActivity.class);
        AppRun.click(release, R.id.select_appoint_ship);
        ShipManagerActivity picker = AppRun.open(release, ShipManagerActivity.class);
        // In picking mode the title changes and the add button is hidden.
        assertEquals("选择船只", text(picker.getWindow().getDecorView(), R.id.ship_manager_title));
        assertFalse(picker.findViewById(R.id.add_ship).isShown());
        // The second row is the ship just created, shown with its captain name.
        View second = row(picker.findViewById(R.id.ship_manager_recycle), 1);
        assertEquals("李船长", text(second, R.id.item_captain_name));
        assertFalse(second.findViewById(R.id.modify_ship_info).isShown());
        second.performClick();
        // Picking finishes the screen with result code 26, with the ship and captain names as
        // extras.
        assertEquals(26, shadowOf(picker).getResultCode());
        assertEquals("海鹰号", shadowOf(picker).getResultIntent().getStringExtra("sName"));
        assertEquals("李船长", shadowOf(picker).getResultIntent().getStringExtra("uName"));
        AppRun.giveBack(release, picker);
        assertEquals("海鹰号", text(release.getWindow().getDecorView(), R.id.select_appoint_ship));
    }

    @Test
    public void aShipThatIsNotCompleteCanBeNeitherPickedNorAddedTo() {
        MainActivity main = AppRun.logIn(CAPTAIN, "pass123");
        ShipManagerActivity ships = AppRun.openFromMy(main, R.id.tv_ship_manager, ShipManagerActivity.class);
        AppRun.click(ships, R.id.add_ship);
        // With the default ship incomplete, adding is refused before any form opens.
        AppRun.toast("您的默认船只未完善,不能添加船只");
        AppointmentReleaseActivity release = AppRun.openFromMy(main, R.id.tv_appoint_release, AppointmentReleaseActivity.class);
        AppRun.click(release, R.id.select_appoint_ship);
        ShipManagerActivity picker = AppRun.open(release, ShipManagerActivity.class);
        row(picker.findViewById(R.id.ship_manager_recycle), 0).performClick();
        // Picking an incomplete ship shows its state instead of returning it.
        AppRun.toast("未完善");
        assertFalse(picker.isFinishing());
    }

    /** The captain's completed ship, added to the organizer's list with the captain's consent. */
    private void organizerWithAShip() throws Exception {
        // The order matters. The organizer asks to add the ship, then its own id is read from
        // getUserInfo, and then the captain agrees, naming both the ship and that id.
        String sId = AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
        backend.callAs(ORGANIZER, "captain/organizationAddShip", AppRun.params("id", sId), null, null);
        Object organizerId = ((java.util.Map<?, ?>) backend.callAs(ORGANIZER, "captain/getUserInfo", AppRun.params(),
                null, null).get("reData")).get("id");
        backend.callAs(CAPTAIN, "captain/agreeAddShip", AppRun.params("sId", sId, "suId", organizerId + ""), null, null);
    }

    @Test
    public void aFailedLoadOrRemovalSaysSo() throws Exception {
        organizerWithAShip();
        MainActivity main = AppRun.logIn(ORGANIZER, "pass123");
        backend.failing.add("captain/getShipListInfo");
        ShipManagerActivity ships = AppRun.openFromMy(main, R.id.tv_ship_manager, ShipManagerActivity.class);
        // The failed load is reported. A pull down after the path is restored loads the ship.
        AppRun.toast("网络连接超时！");
        backend.failing.remove("captain/getShipListInfo");
        MyMenuSteps.pullDown(ships.findViewById(R.id.smart_layout));
        RecyclerView list = ships.findViewById(R.id.ship_manager_recycle);
        row(list, 0).findViewById(R.id.delete_ship).performClick();
        backend.failing.add("captain/organizationDeleteShip");
        // Clears recorded toasts, so the timeout checked next must come from the removal.
        ShadowToast.reset();
        ShipSteps.tap(ShipSteps.dialog(), R.id.dialog_common_positive);
        AppRun.toast("网络连接超时！");
        // The failed removal keeps the row in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrganizerRemovesAShipFromHisList() throws Exception {
        organizerWithAShip();
        MainActivity main = AppRun.logIn(ORGANIZER, "pass123");
        ShipManagerActivity ships = AppRun.openFromMy(main, R.id.tv_ship_manager, ShipManagerActivity.class);
        RecyclerView list = ships.findViewById(R.id.ship_manager_recycle);
        View row = row(list, 0);
        assertEquals("船名:海王号", text(row, R.id.item_ship_name));
        // For an organizer the state and the edit button are hidden, while delete is shown.
        assertFalse(row.findViewById(R.id.ship_current_status).isShown());
        assertFalse(row.findViewById(R.id.modify_ship_info).isShown());
        row.findViewById(R.id.delete_ship).performClick();
        android.app.Dialog confirm = ShipSteps.dialog();
        assertEquals("确定要删除您管理的船只吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_common_message));
        ShipSteps.tap(confirm, R.id.dialog_common_positive);
        AppRun.toast("删除船只成功！");
        // The row disappears once the removal succeeds.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 0));
    }
}
