package com.valtabex.qq.seafishingcaptain;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;
import java.util.function.Consumer;

import com.valtabex.qq.seafishingcaptain.ui.activities.AddShipTemplateActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.BoardPositionActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.FishFoodActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MainFishActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.PositionSearchActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectFishEquipActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectFishingMethodActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipNewsLookActivity;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.ReleaseFragment;
import com.valtabex.qq.seafishingcaptain.ui.fragments.TemplateFragment;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;

import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/** Lane B test steps: ship news, templates and the pickers they use. */
public final class NewsSteps {
    public static BackendServer backend;

    private NewsSteps() {
    }

    public static Object reData(String mobile, String path, String... keysAndValues) throws Exception {
        return backend.callAs(mobile, path, params(keysAndValues), null, null).get("reData");
    }

    /**
     * A fresh backend with a captain (password pass123) whose default ship is complete, so approved, and who keeps
     * one name in each list of fishing attributes; answers the ship's id.
     */
    public static String captain(String mobile) throws Exception {
        backend = freshBackend();
        account(mobile, "pass123", 0);
        String[] names = {"黑鲷", "沙蚕", "路亚", "10g", "3m", "5号"};
        for (int type = 0; type < names.length; type++) {
            reData(mobile, "captain/addShipAttrs", "type", "" + type, "name", names[type]);
        }
        return completeDefaultShip(backend, mobile, "船" + mobile.substring(7));
    }

    /** A ship news published through the backend (拼船, 10 seats, deposit ￥100, fee ￥200); answers its id. */
    public static int publish(String mobile, String sId, String start, String end, String site) throws Exception {
        return news(mobile, "captain/publishShipNews", sId, "startDate", start, "endDate", end, "site", site);
    }

    /** A template with the same fields kept through the backend; answers its id. */
    public static int template(String mobile, String sId, String name) throws Exception {
        return news(mobile, "captain/addShipTemplate", sId, "name", name, "site", "小公岛", "lat", "36.06", "lng", "120.31");
    }

    private static int news(String mobile, String path, String sId, String... more) throws Exception {
        Map<String, String> p = params("sId", sId, "type", "0", "publish", "0", "uName", "王船长", "num", "10",
                "money", "100", "realMoney", "200", "addr", "栈桥", "fish", "黑鲷", "food", "沙蚕", "jigging", "路亚",
                "outfit", "铅坠:10g", "besides", "");
        p.putAll(params(more));
        return ((Number) backend.callAs(mobile, path, p, null, null).get("reData")).intValue();
    }

    /** The 将有资源 tab's template list. */
    public static View templates(MainActivity main) {
        click(main, R.id.rb_will_release);
        return fragment(main, TemplateFragment.class).getView();
    }

    /** The fragment of this class that the main screen shows (waiting for it), looking into child fragments too. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        Object[] found = new Object[1];
        assertTrue(until(() -> (found[0] = find(main.getSupportFragmentManager(), cls)) != null));
        return cls.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> cls) {
        for (Fragment f : fm.getFragments()) {
            Fragment inner = cls.isInstance(f) ? f : f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps a view of the caller and answers the activity that it starts. */
    public static <T extends Activity> T open(Activity caller, Class<T> cls, View view) {
        tap(view);
        return AppRun.open(caller, cls);
    }

    /** A tap, and time for what it posts (ButterKnife takes no second tap before that). */
    public static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        settle();
    }

    /** Types into the open input dialog and taps its 确定. */
    public static void input(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_edit)).setText(text);
        dialog.findViewById(R.id.dialog_input_positive).performClick();
        settle();
    }

    /** The open confirm dialog: its message, after tapping the positive (true) or negative button. */
    public static String answer(boolean positive) {
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString();
        String title = ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString();
        dialog.findViewById(positive ? R.id.dialog_common_positive : R.id.dialog_common_negative).performClick();
        settle();
        return message.isEmpty() ? title : message;
    }

    /** Picks a date so many days from today and then a time in the open date and time pickers. */
    public static void pickDateTime(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The list of the home page's 已发布 ("0") or 已完成 ("1") tab, once its page is there. */
    public static RecyclerView tab(MainActivity main, String state) {
        Fragment[] found = new Fragment[1];
        HomePageFragment home = fragment(main, HomePageFragment.class);
        assertTrue(until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (state.equals(f.getArguments().getString("shipNewState")) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }));
        return found[0].getView().findViewById(R.id.material_detail_recycle);
    }

    /** 我的 (its menu) or, with the row 发布船讯 tapped, the ship news form. */
    public static View my(MainActivity main, boolean release) {
        click(main, R.id.rb_my);
        View my = fragment(main, MyFragment.class).getView();
        if (!release) {
            return my;
        }
        tap(my.findViewById(R.id.tv_release_ship_news));
        return fragment(main, ReleaseFragment.class).getView();
    }

    /** Taps a view that opens a picker, lets the picker do its part and hands its result to the caller. */
    public static <T extends Activity> T pick(Activity caller, View view, Class<T> cls, Consumer<T> inPicker) {
        tap(view);
        T picker = AppRun.open(caller, cls);
        inPicker.accept(picker);
        giveBack(caller, picker);
        return picker;
    }

    /** In a grid picker: ticks the first name of each grid once loaded, then taps 确定. */
    public static void tickFirst(Activity picker, int... grids) {
        for (int grid : grids) {
            ViewGroup list = picker.findViewById(grid);
            assertTrue(until(() -> ((android.widget.AdapterView<?>) list).getAdapter().getCount() > 0));
            row(list, 0).findViewById(R.id.cb_fish_method).performClick();
        }
        tap(picker.findViewById(R.id.btn_confirm));
    }

    /** In the ship picker: the first ship. */
    public static void firstShip(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.ship_manager_recycle);
        rows(list, 1);
        row(list, 0).performClick();
    }

    /** In BoardPositionActivity: searches the keyword, takes the first place, adds the detail and confirms. */
    public static void boardAt(Activity board, String keyword, String detail) {
        pick(board, board.findViewById(R.id.tv_board_address), PositionSearchActivity.class, search -> {
            ((EditText) search.findViewById(R.id.dialog_search_et)).setText(keyword);
            RecyclerView places = search.findViewById(R.id.dialog_search_recycle);
            assertTrue(until(() -> places.getAdapter().getItemCount() > 0));
            row(places, 0).performClick();
        });
        ((EditText) board.findViewById(R.id.et_detail_address)).setText(detail);
        tap(board.findViewById(R.id.btn_confirm_position));
    }

    /**
     * The form filled the way the user fills it (boat, times, place, pickers; 拼船 ￥200 for 10 people), then
     * 预览船讯: the preview it opens.
     */
    public static ShipNewsLookActivity previewNews(MainActivity main, int days) {
        View v = my(main, true);
        pick(main, v.findViewById(R.id.select_which_boat), ShipManagerActivity.class, NewsSteps::firstShip);
        tap(v.findViewById(R.id.select_start_time));
        pickDateTime(days, 8, 0);
        tap(v.findViewById(R.id.select_end_time));
        pickDateTime(days, 18, 0);
        pick(main, v.findViewById(R.id.select_boat_place), BoardPositionActivity.class, b -> boardAt(b, "栈桥", ""));
        tap(v.findViewById(R.id.input_sea_fish_area));
        input("小公岛");
        tap(v.findViewById(R.id.input_people));
        input("10");
        tap(v.findViewById(R.id.input_ship_price));
        input("200");
        pick(main, v.findViewById(R.id.select_main_fish), MainFishActivity.class, p -> tickFirst(p, R.id.fish_main_grid));
        pick(main, v.findViewById(R.id.select_fish_foods), FishFoodActivity.class, p -> tickFirst(p, R.id.fish_foods_grid));
        pick(main, v.findViewById(R.id.select_fishing_method), SelectFishingMethodActivity.class,
                p -> tickFirst(p, R.id.fish_method_grid));
        pick(main, v.findViewById(R.id.select_equipment), SelectFishEquipActivity.class,
                p -> tickFirst(p, R.id.lead_weights_grid, R.id.fishing_rod_grid, R.id.fishhook_grid));
        tap(v.findViewById(R.id.btn_save_ship_news));
        return AppRun.open(main, ShipNewsLookActivity.class);
    }

    /** 将有资源 → 添加模板: the new template form. */
    public static AddShipTemplateActivity newTemplate(MainActivity main) {
        tap(templates(main).findViewById(R.id.add_template));
        return AppRun.open(main, AddShipTemplateActivity.class);
    }
}
