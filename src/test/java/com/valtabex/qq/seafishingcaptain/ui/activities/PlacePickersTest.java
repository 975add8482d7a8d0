/*
 * Drives three pickers through the running app, with one captain account logged in before each
 * test. The boarding-place screen is reached from a form view and must hand its choice back as a
 * result code and intent extras, which the form then shows. The search screen filters places on
 * each keystroke and hands the tapped place back to the boarding screen. The district grid is
 * reached through the ship list's edit button. Failures are forced by naming a backend path in
 * backend.failing before the screen that calls it opens.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F5 pick the boarding place, F6 search a place by keyword, F7 pick the ship's district. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickersTest {
    /**
     * Logged in afresh in setUp, so each test starts from the main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        captain("13800000022");
        main = AppRun.logIn("13800000022", "pass123");
    }

    @Test
    public void theBoardingPlaceIsASearchedPlaceWithItsDetail() {
        View form = my(main, true);
        // Confirming before any place is chosen must be refused with a prompt. Only after that are
        // the place and pier chosen, which finishes the screen.
        BoardPositionActivity board = pick(main, form.findViewById(R.id.select_boat_place), BoardPositionActivity.class, b -> {
            tap(b.findViewById(R.id.btn_confirm_position));
            toast("请选择乘船地点");
            boardAt(b, "沙子口", "3号码头");
        });
        assertEquals(21, shadowOf(board).getResultCode());
        Intent result = shadowOf(board).getResultIntent();
        assertEquals(36.11, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(120.556, result.getDoubleExtra("lon", 0), 1e-6);
        // The detail joins name and address with a newline and appends the pier after a space. The
        // form checked next shows the same text without the pier.
        assertEquals("沙子口渔港\n山东省青岛市崂山区沙子口街道 3号码头", result.getStringExtra("detailAddress"));
        assertEquals("沙子口渔港\n山东省青岛市崂山区沙子口街道", text(form, R.id.select_boat_place));
    }

    @Test
    public void eachKeystrokeSearchesAndATapTakesThePlace() {
        BoardPositionActivity board = open(main, BoardPositionActivity.class, my(main, true).findViewById(R.id.select_boat_place));
        PositionSearchActivity search = open(board, PositionSearchActivity.class, board.findViewById(R.id.tv_board_address));
        EditText keyword = search.findViewById(R.id.dialog_search_et);
        RecyclerView places = search.findViewById(R.id.dialog_search_recycle);
        keyword.setText("渔");
        // The list refills after each change of the keyword: one character matches 6 places, and
        // adding a second character narrows them to 5.
        assertTrue(until(() -> places.getAdapter().getItemCount() == 6));
        keyword.append("港");
        assertTrue(until(() -> places.getAdapter().getItemCount() == 5));
        assertEquals("沙子口渔港", text(row(places, 0), R.id.tv_city_name));
        assertEquals("山东省青岛市崂山区沙子口街道", text(row(places, 0), R.id.tv_city_content));
        // A keyword with no match only shows a toast and keeps the last 5 rows on screen.
        keyword.append("口岸");
        toast("没有查询到结果！");
        assertEquals(5, places.getAdapter().getItemCount());
        row(places, 2).performClick();
        assertEquals(22, shadowOf(search).getResultCode());
        assertEquals("岚山渔港\n山东省日照市岚山区岚山头街道", shadowOf(search).getResultIntent().getStringExtra("address"));
        // A tap on a row must leave this shared static flag false.
        assertFalse(ConstantInfo.judgeMoveOrClick);
        // Hands the search result to the boarding screen, which then shows that address in place
        // of its own.
        giveBack(board, search);
        assertEquals("岚山渔港\n山东省日照市岚山区岚山头街道", text(board, R.id.tv_board_address));
    }

    /** 船只管理, then the first ship's 修改: the ship's info screen. */
    private PerfectShipInfoActivity shipEditor() {
        ShipManagerActivity ships = open(main, ShipManagerActivity.class, my(main, false).findViewById(R.id.tv_ship_manager));
        RecyclerView list = ships.findViewById(R.id.ship_manager_recycle);
        // Waits for the single ship row before its 修改 button is tapped.
        rows(list, 1);
        row(list, 0).findViewById(R.id.modify_ship_info).performClick();
        return open(ships, PerfectShipInfoActivity.class);
    }

    @Test
    public void theShipsDistrictIsPickedFromTheList() {
        PerfectShipInfoActivity perfect = shipEditor();
        pick(perfect, perfect.findViewById(R.id.tv_select_area), SelectAreaActivity.class, area -> {
            toast("获取城市成功！");
            GridView grid = area.findViewById(R.id.grid_area);
            // The grid fills asynchronously with 22 districts. Position 11 is 舟山市, and the click
            // passes 11 as both position and id.
            assertTrue(until(() -> grid.getAdapter().getCount() == 22));
            assertEquals("舟山市", text(row(grid, 11), R.id.tv_area_select));
            grid.performItemClick(row(grid, 11), 11, 11);
        });
        assertEquals("舟山市", text(perfect, R.id.tv_select_area));
    }

    @Test
    public void aFailedDistrictListSaysSo() {
        PerfectShipInfoActivity perfect = shipEditor();
        // Set before the district screen opens, so its first load fails.
        backend.failing.add("captain/getAllAreas");
        open(perfect, SelectAreaActivity.class, perfect.findViewById(R.id.tv_select_area));
        toast("网络可能有些问题，请检查您的网络设置！");
    }
}
