/*
 * Robolectric tests of the four pickers opened from fields of the ship news form. Each test adds
 * names to a picker's grid, deletes, ticks and confirms, then reads the text shown in the form
 * field. setUp creates a captain, logs in, and keeps the form view returned by my(main, true);
 * pick opens the picker for a field, runs the given steps and returns to the form. grid() waits
 * for an item count before any row is touched, because the lists reload after each add or delete.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static com.valtabex.qq.seafishingcaptain.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * F1 main fish, F2 fish food, F3 fishing methods, F4 equipment: each list kept by the user (add, delete,
 * choose), from the ship news form (我的 → 发布船讯).
 */
@RunWith(RobolectricTestRunner.class)
public class FishAttrPickersTest {
    private MainActivity main;
    private View form;

    @Before
    public void setUp() throws Exception {
        captain("13800000021");
        main = AppRun.logIn("13800000021", "pass123");
        form = my(main, true);
    }

    /** The grid once it shows this many names. */
    private static GridView grid(Activity picker, int id, int count) {
        GridView grid = picker.findViewById(id);
        // until polls the adapter, and the assertion fails the test if the count is never reached.
        assertTrue(until(() -> grid.getAdapter().getCount() == count));
        return grid;
    }

    /** Ticks (or unticks) the name at this place of the grid. */
    private static void tick(GridView grid, int position) {
        row(grid, position).findViewById(R.id.cb_fish_method).performClick();
    }

    /** Deletes the name at this place, ticked first as the delete button shows only then. */
    private static void delete(GridView grid, int position, String question, String done) {
        tick(grid, position);
        // The delete control sits in the same row and is answered with true; the question and the
        // toast text differ per picker.
        row(grid, position).findViewById(R.id.ve_click).performClick();
        assertEquals(question, answer(true));
        toast(done);
    }

    /** Adds a name, deletes the one that was there, adds another and takes both back to the form. */
    private void keepAndChoose(int field, Class<? extends Activity> cls, int add, int gridId, String added,
                               String question, String deleted) {
        pick(main, form.findViewById(field), cls, p -> {
            tap(p.findViewById(add));
            input(added);
            // After the add the grid holds 2 names. Position 0 is the name that was there before,
            // since the added name later appears in the result.
            delete(grid(p, gridId, 2), 0, question, deleted);
            grid(p, gridId, 1);   // the list has come back without it (the toast shows before)
            tap(p.findViewById(add));
            input("其它");
            // Both remaining names are ticked, and the field joins them with 、 in grid order, for
            // example 真鲷、其它 for main fish.
            tick(grid(p, gridId, 2), 0);
            tick(grid(p, gridId, 2), 1);
            tap(p.findViewById(R.id.btn_confirm));
        });
        assertEquals(added + "、其它", text(form, field));
    }

    @Test
    public void mainFish() {
        keepAndChoose(R.id.select_main_fish, MainFishActivity.class, R.id.add_main_fish, R.id.fish_main_grid, "真鲷",
                "您确定要删除主鱼种吗？", "删除主钓鱼种成功！");
    }

    @Test
    public void fishFood() {
        keepAndChoose(R.id.select_fish_foods, FishFoodActivity.class, R.id.add_fish_foods, R.id.fish_foods_grid, "虾仁",
                "您确定要删除鱼食吗？", "删除鱼食成功！");
    }

    @Test
    public void fishingMethods() {
        keepAndChoose(R.id.select_fishing_method, SelectFishingMethodActivity.class, R.id.add_fishing_method,
                R.id.fish_method_grid, "矶钓", "您确定要删除钓法吗？", "删除钓法成功！");
    }

    @Test
    public void equipment() {
        pick(main, form.findViewById(R.id.select_equipment), SelectFishEquipActivity.class, p -> {
            tap(p.findViewById(R.id.add_equip_fishing_rod));
            input("4.5m");
            toast("添加鱼竿成功！");
            // Deleting the rod present before the add leaves one name in each of the three
            // equipment grids, and one is ticked in each.
            delete(grid(p, R.id.fishing_rod_grid, 2), 0, "您确定要删除鱼竿吗？", "删除鱼竿成功！");
            tick(grid(p, R.id.fishing_rod_grid, 1), 0);
            tick(grid(p, R.id.lead_weights_grid, 1), 0);
            tick(grid(p, R.id.fishhook_grid, 1), 0);
            tap(p.findViewById(R.id.btn_confirm));
        });
        // The field lists weight, rod and hook in that order, regardless of the order they were
        // ticked in.
        assertEquals("铅坠:10g  鱼竿:4.5m  鱼钩:5号", text(form, R.id.select_equipment));
    }

    @Test
    public void aNameAndAChoiceAreNeeded() {
        MainFishActivity fish = open(main, MainFishActivity.class, form.findViewById(R.id.select_main_fish));
        tap(fish.findViewById(R.id.add_main_fish));
        // An empty name is refused with a toast, and the grid keeps its single name.
        input("");
        toast("请输入装备信息！");
        grid(fish, R.id.fish_main_grid, 1);
        tap(fish.findViewById(R.id.btn_confirm));
        toast("请至少选择一种鱼种！");

        SelectFishEquipActivity equip = open(main, SelectFishEquipActivity.class, form.findViewById(R.id.select_equipment));
        tap(equip.findViewById(R.id.add_equip_fishhook));
        input("");
        toast("请输入装备信息！");
        tap(equip.findViewById(R.id.btn_confirm));
        toast("请至少选择一件装备！");
        // Equipment needs one of each kind: with only a hook ticked it asks for a rod, and once a
        // rod is ticked it asks for a weight.
        tick(grid(equip, R.id.fishhook_grid, 1), 0);
        tap(equip.findViewById(R.id.btn_confirm));
        toast("您还没选择鱼竿。");
        tick(grid(equip, R.id.fishing_rod_grid, 1), 0);
        tap(equip.findViewById(R.id.btn_confirm));
        toast("您还没选择铅坠。");
        // Neither picker closed, because every confirm was refused.
        assertTrue(!equip.isFinishing() && !fish.isFinishing());
    }
}
