/*
 * Drives the add-ship form under Robolectric as two roles and checks both what the screens show
 * and what the in-process backend stores. Each test starts from a fresh backend with a captain
 * account (type 0), an organizer account (type 1) and one ship already completed for the captain,
 * so the captain's list begins with one row. Captain tests reach the form through the ship manager
 * screen and expect a second row after saving. The organizer test searches for the captain's
 * existing ship instead of entering one, and expects a pending request in the captain's messages
 * rather than a new ship.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.params;
import static com.valtabex.qq.seafishingcaptain.AppRun.row;
import static com.valtabex.qq.seafishingcaptain.AppRun.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seafishing.backend.BackendServer;

/** H3 a captain registers a new ship with its photo, H4 an organizer asks to add a captain's ship. */
@RunWith(RobolectricTestRunner.class)
public class AddOrRegisterShipActivityTest {
    private static final String CAPTAIN = "13800000021";
    private static final String ORGANIZER = "13800000022";
    /**
     * Kept so tests can query the backend directly, outside the UI, to confirm what a save stored.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.freshBackend();
        AppRun.account(CAPTAIN, "pass123", 0);
        AppRun.account(ORGANIZER, "pass123", 1);
        // This ship is row 0 in the captain's list and is also the ship the organizer later finds
        // by searching for part of its name.
        AppRun.completeDefaultShip(backend, CAPTAIN, "海王号");
    }

    /**
     * Returns the form and passes the ship manager back through the one-element array, because the
     * caller still needs that screen to receive the form's result and to read the refreshed list.
     * Reading row 0 before clicking add means the click happens on a list that already shows the
     * pre-registered ship.
     */
    private AddOrRegisterShipActivity openForm(String mobile, ShipManagerActivity[] ships) {
        ships[0] = AppRun.openFromMy(AppRun.logIn(mobile, "pass123"), R.id.tv_ship_manager, ShipManagerActivity.class);
        row(ships[0].findViewById(R.id.ship_manager_recycle), 0);
        AppRun.click(ships[0], R.id.add_ship);
        return AppRun.open(ships[0], AddOrRegisterShipActivity.class);
    }

    @Test
    public void aCaptainRegistersANewShipWithItsPhoto() throws Exception {
        ShipManagerActivity[] ships = new ShipManagerActivity[1];
        AddOrRegisterShipActivity form = openForm(CAPTAIN, ships);
        // For a captain the ship picker is not shown; the organizer test checks the opposite case,
        // where the photo area is hidden.
        assertFalse(form.findViewById(R.id.tv_select_ship).isShown());
        ShipSteps.pickPhoto(form, R.id.rl_ship_img, false);
        // After the form come the seat count, ship name, captain name, length in metres, width in
        // metres, speed in knots and horsepower; the row description asserted below is built from
        // the last four values.
        ShipSteps.fillShip(form, "8", "海鹰号", "李船长", "15", "4", "16", "200");
        AppRun.click(form, R.id.tv_select_area);
        // Picks the area at index 1, which the form then shows as the city name asserted next.
        ShipSteps.pickArea(form, 1);
        assertEquals("大连市", text(form.getWindow().getDecorView(), R.id.tv_select_area));
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("添加船只成功！");
        // 103 is the result code the form sets after a successful save; the organizer test expects
        // the same code.
        assertEquals(103, shadowOf(form).getResultCode());
        // Delivers that result to the ship manager, which must reload so that the new ship appears
        // as row 1, after the pre-registered ship.
        AppRun.giveBack(ships[0], form);
        View added = row(ships[0].findViewById(R.id.ship_manager_recycle), 1);
        assertEquals("船名:海鹰号", text(added, R.id.item_ship_name));
        assertEquals("李船长", text(added, R.id.item_captain_name));
        assertEquals("船只为15米长、4米宽的海钓船,时速16节，马力200匹", text(added, R.id.item_ship_desc));
        // The photo is checked on the backend side: the second ship's img path is fetched and
        // compared byte for byte with the PNG the picker supplied.
        List<?> list = (List<?>) backend.callAs(CAPTAIN, "captain/getShipListInfo", params(), null, null).get("reData");
        assertArrayEquals(AppRun.PNG, ShipSteps.fetch((String) ((Map<?, ?>) list.get(1)).get("img")));
    }

    @Test
    public void theCaptainFormWantsAPhotoAndSeats() throws Exception {
        ShipManagerActivity[] ships = new ShipManagerActivity[1];
        AddOrRegisterShipActivity form = openForm(CAPTAIN, ships);
        // A seat count of 0 is entered on purpose. The save checks run photo, then area, then
        // seats, so each fix below uncovers the next message.
        ShipSteps.fillShip(form, "0", "海鹰号", "李船长", "15", "4", "16", "200");
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("请选择一张船只的图片吧。");
        ShipSteps.pickPhoto(form, R.id.rl_ship_img, true);
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("请选择船只所在地区！");
        AppRun.click(form, R.id.tv_select_area);
        ShipSteps.pickArea(form, 1);
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("承载人数必须大于0！");
        // None of the three rejections closes the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void anOrganizerAsksToAddACaptainsShip() throws Exception {
        ShipManagerActivity[] ships = new ShipManagerActivity[1];
        ships[0] = AppRun.openFromMy(AppRun.logIn(ORGANIZER, "pass123"), R.id.tv_ship_manager, ShipManagerActivity.class);
        AppRun.click(ships[0], R.id.add_ship);
        AddOrRegisterShipActivity form = AppRun.open(ships[0], AddOrRegisterShipActivity.class);
        // An organizer uploads no photo but picks an existing ship, so saving first complains that
        // no ship was chosen.
        assertFalse(form.findViewById(R.id.rl_ship_img).isShown());
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("请选择要添加的船只！");
        AppRun.click(form, R.id.tv_select_ship);
        SelectShipAddActivity search = AppRun.open(form, SelectShipAddActivity.class);
        EditText input = search.findViewById(R.id.input_search);
        input.setText("飞鱼");
        // A name with no match is submitted through the keyboard search action. The next search
        // uses the search button, so both ways of starting a search are covered.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.toast("没有该船只喔！");
        input.setText("海王");
        AppRun.click(search, R.id.text_search);
        // A partial name finds the pre-registered ship, and its row shows the ship name and the
        // captain name the backend holds for it.
        View found = row(search.findViewById(R.id.add_recycle), 0);
        assertEquals("船名：海王号", text(found, R.id.ship_name));
        assertEquals("船长名：王船长", text(found, R.id.captain_name));
        found.findViewById(R.id.rl_search_ship).performClick();
        // Tapping the row ends the search screen with a result, which fills in the form's ship
        // field.
        AppRun.giveBack(form, search);
        assertEquals("海王号", text(form.getWindow().getDecorView(), R.id.tv_select_ship));
        AppRun.click(form, R.id.btn_save);
        AppRun.toast("添加船只成功，等待船长同意");
        assertEquals(103, shadowOf(form).getResultCode());
        // The captain's type 1 messages hold the organizer's request. Exactly one is expected,
        // because this save asks for the captain's approval rather than adding a ship.
        List<?> asks = (List<?>) backend.callAs(CAPTAIN, "captain/getMessage", params("type", "1"), null, null).get("reData");
        assertEquals(1, asks.size());
    }
}
