package com.valtabex.qq.seafishingcaptain.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.haibin.calendarview.CalendarView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import seafishing.backend.BackendServer;

/** Lane C steps shared by the ship and booking tests. */
final class ShipSteps {
    /** A 2×2 PNG: the picture the gallery, the camera and the crop screen hand back. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGNQSFgARAwQCgAdjgSBQe+XXgAAAABJRU5ErkJggg==");

    private ShipSteps() {
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** The account's default ship id, as the backend has it. */
    static String defaultShip(BackendServer backend, String mobile) throws Exception {
        Map<?, ?> info = (Map<?, ?>) backend.callAs(mobile, "captain/getUserInfo", params(), null, null).get("reData");
        return String.valueOf(info.get("sId"));
    }

    /** The captain completes the default ship (as PerfectShipInfo sends it), so the account passes the audit. */
    static String completeDefaultShip(BackendServer backend, String mobile, String name) throws Exception {
        String sId = defaultShip(backend, mobile);
        assertEquals(200, backend.callAs(mobile, "captain/modifyShipInfo", params("id", sId, "name", name,
                "shipmasterName", "王船长", "num", "12", "district", "大连市", "intro", "船只为20米长、5米宽的海钓船,时速18节，马力300匹",
                "slong", "20", "width", "5", "speed", "18", "power", "300"), "ship.png", PNG).get("reCode"));
        return sId;
    }

    /** The next screen this one starts, built from the intent it sent. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = AppRun.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a row of the 我的 tab and opens the screen it starts. */
    static <T extends Activity> T fromMy(Activity main, int rowId, Class<T> screen) {
        AppRun.click(main, R.id.rb_my);
        assertTrue(AppRun.waitFor(() -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown()));
        AppRun.click(main, rowId);
        return open(main, screen);
    }

    /** The row at this position once the list holds it. */
    static View row(RecyclerView list, int position) {
        assertTrue("no row " + position, AppRun.waitFor(() -> list.getAdapter().getItemCount() > position));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The dialog on top (CommonDialog or an input dialog). */
    static Dialog dialog() {
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** A tap a moment after the last one (ButterKnife ignores a second tap in the same looper turn). */
    static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.click(screen, id);
    }

    /** Taps one of the dialog's views (a CommonDialog button). */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * The photo step: tap the picture, choose the gallery, hand back a picture; the crop screen writes its PNG where
     * the crop intent's output points and hands back OK. Answers the PNG written.
     */
    static File pickPhoto(Activity screen, int pictureId, boolean camera) throws Exception {
        AppRun.click(screen, pictureId);
        AlertDialog choose = (AlertDialog) dialog();
        choose.getListView().performItemClick(null, camera ? 1 : 0, 0);
        Intent source = AppRun.nextStarted(screen);
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            write(source, PNG);
            shadowOf(screen).receiveResult(source, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, source.getAction());
            File picked = File.createTempFile("gallery", ".png");
            Files.write(picked.toPath(), PNG);
            shadowOf(screen).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        Intent crop = AppRun.nextStarted(screen);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(400, crop.getIntExtra("outputX", 0));
        File out = write(crop, PNG);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return out;
    }

    /** Writes the picture where the intent's EXTRA_OUTPUT points, as the camera or the crop screen does. */
    private static File write(Intent intent, byte[] picture) throws Exception {
        File out = new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), picture);
        return out;
    }

    /** What the backend serves at this address. */
    static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** Fills the ship form of AddOrRegisterShip / PerfectShipInfo (all but the picture and the district). */
    static void fillShip(Activity form, String seats, String name, String title, String length, String width,
                         String speed, String power) {
        AppRun.type(form, R.id.edt_ship_position, seats);
        AppRun.type(form, R.id.edt_input_name, name);
        AppRun.type(form, R.id.edt_captain_name, title);
        AppRun.type(form, R.id.edt_ship_long, length);
        AppRun.type(form, R.id.edt_ship_width, width);
        AppRun.type(form, R.id.edt_ship_speed, speed);
        AppRun.type(form, R.id.edt_ship_power, power);
    }

    /** The child screen closes; its result goes back to the caller, as the system hands it over. */
    static void back(Activity caller, Activity child) {
        assertTrue("still open: " + child, AppRun.waitFor(child::isFinishing));
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** SelectAreaActivity from the caller's district row: taps the grid item at this position. */
    static void pickArea(Activity caller, int position) {
        SelectAreaActivity areas = open(caller, SelectAreaActivity.class);
        AppRun.toast("获取城市成功！");
        AdapterView<?> grid = areas.findViewById(R.id.grid_area);
        grid.performItemClick(null, position, position);
        back(caller, areas);
    }

    /** Fills AppointmentOrderActivity: the ship in this row of the picker, the type, and the day so many days ahead. */
    static void orderForm(AppointmentOrderActivity order, int shipRow, boolean shared, int inDays) {
        AppRun.click(order, R.id.select_which_boat);
        ShipManagerActivity picker = open(order, ShipManagerActivity.class);
        row(picker.findViewById(R.id.ship_manager_recycle), shipRow).performClick();
        back(order, picker);
        AppRun.click(order, R.id.appointment_type);
        ShipNewsTypeActivity types = open(order, ShipNewsTypeActivity.class);
        AppRun.click(types, shared ? R.id.rb_spell_ship : R.id.rb_chartered_ship);
        back(order, types);
        AppRun.click(order, R.id.select_appointment_time);
        DatePickerDialog picking = (DatePickerDialog) dialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        picking.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picking.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(() -> !picking.isShowing()));
    }

    /** The day so many days ahead, as yyyy-MM-dd. */
    static String day(int inDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** The calendar's cell for the day so many days ahead (its tag is the day), turning to the next month when needed. */
    static View dayCell(CalendarView calendar, int inDays) {
        String key = day(inDays).replace("-", "");
        View cell = find(calendar, key);
        if (cell == null) {
            ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
            cell = find(calendar, key);
        }
        return cell;
    }

    private static View find(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof ViewGroup ? find((ViewGroup) child, key)
                    : child.getTag() != null && key.equals(child.getTag().toString()) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The content of the popup window on top. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup.getContentView();
    }

    /** The captain publishes a shared-seat (拼船) ship news on this ship, 10 seats at 300 (deposit 100), so many days ahead. */
    static String publishNews(BackendServer backend, String mobile, String sId, int inDays) throws Exception {
        return String.valueOf(backend.callAs(mobile, "captain/publishShipNews", params("sId", sId, "type", "0", "publish", "0",
                "uName", "王船长", "startDate", day(inDays) + " 06:00", "endDate", day(inDays) + " 18:00", "num", "10",
                "money", "100", "realMoney", "300", "site", "大连", "addr", "星海湾码头"), null, null).get("reData"));
    }

    /** The first row of the home tab's 已发布 list. */
    static View newsRow(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomePageFragment) {
                for (Fragment list : tab.getChildFragmentManager().getFragments()) {
                    if ("0".equals(list.getArguments().getString("shipNewState"))) {
                        return row(list.getView().findViewById(R.id.material_detail_recycle), 0);
                    }
                }
            }
        }
        throw new AssertionError("no 已发布 list");
    }
}
