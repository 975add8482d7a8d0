/*
 * Covers creating and editing a ship template from the captain's screens, using the in-process
 * backend as the source of truth. Each test sets up its own captain through the static helpers,
 * logs in and reaches the template form either from the main screen or from My Templates. The same
 * activity serves both modes, and its title tells them apart. Complete entries are built by
 * tapping fields: text fields open an input dialog, while selector fields open a picker screen
 * whose choice is handed back. Failures are produced by adding an endpoint name to the backend's
 * failing set, and it is removed again before later calls.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** T2 create a template, T3 edit one. */
@RunWith(RobolectricTestRunner.class)
public class AddShipTemplateActivityTest {
    private static final String CAPTAIN = "13800000018";

    /** Taps a field of the form and types its value into the dialog that opens. */
    private static void fill(AddShipTemplateActivity add, int field, String value) {
        tap(add.findViewById(field));
        // The dialog answer passes through the form's own checks, which the validation test relies
        // on to trigger the amount messages.
        input(value);
    }

    /** Fills every field of a new template named 周末小公岛. */
    private static void complete(AddShipTemplateActivity add) {
        ((EditText) add.findViewById(R.id.ship_template_name)).setText("周末小公岛");
        // Each pick opens the named picker from the tapped view, lets the lambda choose there and
        // returns to the form. Here the first ship is chosen, and the first test then expects the
        // captain's name in the skipper field.
        pick(add, add.findViewById(R.id.select_which_boat), ShipManagerActivity.class, s -> firstShip(s));
        // The boarding place is picked by name, with an empty second value.
        pick(add, add.findViewById(R.id.boat_place_select), BoardPositionActivity.class, b -> boardAt(b, "栈桥", ""));
        fill(add, R.id.sea_fish_area_input, "小公岛");
        fill(add, R.id.people_input, "10");
        // The deposit of 100 stays below the price of 200, which is the relation the validation
        // test shows the form enforcing.
        fill(add, R.id.ship_deposit_input, "100");
        fill(add, R.id.ship_price_input, "200");
        pick(add, add.findViewById(R.id.main_fish_select), MainFishActivity.class, p -> tickFirst(p, R.id.fish_main_grid));
        pick(add, add.findViewById(R.id.fish_foods_select), FishFoodActivity.class, p -> tickFirst(p, R.id.fish_foods_grid));
        pick(add, add.findViewById(R.id.fishing_method_select), SelectFishingMethodActivity.class,
                p -> tickFirst(p, R.id.fish_method_grid));
        // The equipment picker has three grids, and the first item of each is ticked. The saved
        // outfit string joins them as lead weight, rod and hook.
        pick(add, add.findViewById(R.id.equipment_select), SelectFishEquipActivity.class,
                p -> tickFirst(p, R.id.lead_weights_grid, R.id.fishing_rod_grid, R.id.fishhook_grid));
    }

    @Test
    public void aNewTemplateIsSavedAndListed() throws Exception {
        captain(CAPTAIN);
        MainActivity main = logIn(CAPTAIN, "pass123");
        // The title is the only thing separating add mode from edit mode on this shared form.
        AddShipTemplateActivity add = newTemplate(main);
        assertEquals("添加模板", text(add, R.id.general_title));
        complete(add);
        assertEquals("王船长", text(add, R.id.skipper_name_input));
        tap(add.findViewById(R.id.btn_save_ship_news));
        toast("添加模板成功！");
        // Handing the form's result back to the main screen is what makes its template list reload
        // with the new entry.
        giveBack(main, add);
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        rows(list, 1);
        assertEquals("周末小公岛", text(row(list, 0), R.id.template_title));
        // Reads the stored template with id 1, the only template saved in this test, to check
        // fields the list row does not show.
        Map<?, ?> saved = (Map<?, ?>) reData(CAPTAIN, "captain/getTemplateDetail", "id", "1");
        assertEquals("铅坠:10g  鱼竿:3m  鱼钩:5号", saved.get("outfit"));
        // money holds the deposit of 100, not the price of 200.
        assertEquals(100, saved.get("money"));
    }

    @Test
    public void myTemplatesAddButtonAddsOne() throws Exception {
        captain(CAPTAIN);
        MainActivity main = logIn(CAPTAIN, "pass123");
        // The My tab opens a template screen separate from the one on the main screen, and it too
        // must show the new row once the result comes back.
        MyTemplateActivity mine = open(main, MyTemplateActivity.class, my(main, true).findViewById(R.id.my_template));
        AddShipTemplateActivity add = open(mine, AddShipTemplateActivity.class, mine.findViewById(R.id.add_template));
        assertEquals("添加模板", text(add, R.id.general_title));
        complete(add);
        tap(add.findViewById(R.id.btn_save_ship_news));
        toast("添加模板成功！");
        giveBack(mine, add);
        RecyclerView list = mine.findViewById(R.id.template_recycle);
        rows(list, 1);
        assertEquals("周末小公岛", text(row(list, 0), R.id.template_title));
    }

    @Test
    public void anEditedTemplateIsSavedAndTheListReloads() throws Exception {
        // Seeds the template directly in the backend. The edit form is expected to load 10 people
        // and a price of 200 a head from it.
        int id = template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        MainActivity main = logIn(CAPTAIN, "pass123");
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        rows(list, 1);
        row(list, 0).findViewById(R.id.modify_template).performClick();
        AddShipTemplateActivity edit = open(main, AddShipTemplateActivity.class);
        assertEquals("修改模板", text(edit, R.id.general_title));
        // Details load asynchronously, so the test polls until the people field shows its
        // unit-suffixed value before reading the price.
        assertTrue(until(() -> text(edit, R.id.people_input).equals("10人")));
        assertEquals("￥200/人", text(edit, R.id.ship_price_input));
        fill(edit, R.id.sea_fish_area_input, "长门岩");
        tap(edit.findViewById(R.id.btn_save_ship_news));
        toast("修改模板成功！");
        assertTrue(edit.isFinishing());
        // No result is delivered to the main screen here. Pausing and resuming it is the trigger
        // for the reload that the next assertion polls for.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(until(() -> text(row(list, 0), R.id.template_fish_place).equals("海钓地点：长门岩")));
        // The backend still holds 10 people, so editing one field left the other loaded values
        // unchanged.
        assertEquals(10, ((Map<?, ?>) reData(CAPTAIN, "captain/getTemplateDetail", "id", "" + id)).get("num"));
    }

    @Test
    public void theFormChecksNameAmountsAndAnIncompleteShip() throws Exception {
        captain(CAPTAIN);
        // A second captain whose ship is not completed, used to reach the guard on the add button.
        AppRun.account("13800000019", "pass123", 0);
        MainActivity incomplete = logIn("13800000019", "pass123");
        // Waits until the app has recorded this account's ship as incomplete, because the add
        // button's check reads that flag.
        until(() -> "false".equals(com.valtabex.qq.seafishingcaptain.constants.ConstantInfo.judgePerfect));
        tap(templates(incomplete).findViewById(R.id.add_template));
        // answer(true) confirms the dialog and returns its message. Confirming is expected to
        // start the ship-completion screen.
        assertEquals("您需要完善船只信息才可以发布船讯", answer(true));
        assertEquals(PerfectShipInfoActivity.class.getName(),
                AppRun.nextStarted(incomplete).getComponent().getClassName());

        AddShipTemplateActivity add = newTemplate(logIn(CAPTAIN, "pass123"));
        tap(add.findViewById(R.id.btn_save_ship_news));
        toast("请输入模板名称！");
        // A price of 0 is refused as soon as it is entered.
        fill(add, R.id.ship_price_input, "0");
        toast("输入必须大于0！");
        fill(add, R.id.ship_price_input, "100");
        // A deposit of 150 against a price of 100 is refused, and the field falls back to its
        // placeholder text.
        fill(add, R.id.ship_deposit_input, "150");
        toast("拼船定金不能大于拼船船费");
        assertEquals("请输入拼船定金", text(add, R.id.ship_deposit_input));
        fill(add, R.id.ship_deposit_input, "50");
        // A price of 40 under a deposit of 50 is refused, and the field keeps its earlier value of
        // 100.
        fill(add, R.id.ship_price_input, "40");
        toast("拼船船费不能小于拼船定金！");
        assertEquals("￥100/人", text(add, R.id.ship_price_input));
    }

    @Test
    public void aFailedLoadOrSaveSaysSo() throws Exception {
        template(CAPTAIN, captain(CAPTAIN), "周末小公岛");
        MainActivity main = logIn(CAPTAIN, "pass123");
        RecyclerView list = templates(main).findViewById(R.id.template_recycle);
        rows(list, 1);
        // The load is failed first. Then only the save is failed, with loading restored so the
        // form can fill before saving.
        backend.failing.add("captain/getTemplateDetail");
        row(list, 0).findViewById(R.id.modify_template).performClick();
        open(main, AddShipTemplateActivity.class);
        toast("网络可能有些问题，请检查您的网络设置！");
        backend.failing.remove("captain/getTemplateDetail");
        backend.failing.add("captain/modifyShipTemplate");
        // Clearing toasts means the repeated message below must come from the failed save.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.modify_template).performClick();
        AddShipTemplateActivity edit = open(main, AddShipTemplateActivity.class);
        assertTrue(until(() -> text(edit, R.id.people_input).equals("10人")));
        tap(edit.findViewById(R.id.btn_save_ship_news));
        toast("网络可能有些问题，请检查您的网络设置！");
        // A failed save leaves the form open.
        assertFalse(edit.isFinishing());
    }
}
