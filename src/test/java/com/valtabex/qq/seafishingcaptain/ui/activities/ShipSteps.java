package com.valtabex.qq.seafishingcaptain.ui.activities;

import static com.valtabex.qq.seafishingcaptain.AppRun.*;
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valtabex.qq.seafishingcaptain.AppRun;
import com.valtabex.qq.seafishingcaptain.MainActivity;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.ui.fragments.HomePageFragment;
import com.haibin.calendarview.CalendarView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import seafishing.backend.BackendServer;

/** Lane C steps shared by the ship and booking tests. */
final class ShipSteps {
    private ShipSteps() {
    }

    /** The dialog on top (CommonDialog or an input dialog). */
    static Dialog dialog() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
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
        return pickPhoto(screen, pictureId, camera, true);
    }

    /** The photo step, where the user may cancel the crop screen: it then writes nothing and hands back CANCELED. */
    static File pickPhoto(Activity screen, int pictureId, boolean camera, boolean cropped) throws Exception {
        click(screen, pictureId);
        AlertDialog choose = (AlertDialog) dialog();
        choose.getListView().performItemClick(null, camera ? 1 : 0, 0);
        Intent source = nextStarted(screen);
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
        Intent crop = nextStarted(screen);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(400, crop.getIntExtra("outputX", 0));
        File out = cropped ? write(crop, PNG) : null;
        shadowOf(screen).receiveResult(crop, cropped ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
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
        type(form, R.id.edt_ship_position, seats);
        type(form, R.id.edt_input_name, name);
        type(form, R.id.edt_captain_name, title);
        type(form, R.id.edt_ship_long, length);
        type(form, R.id.edt_ship_width, width);
        type(form, R.id.edt_ship_speed, speed);
        type(form, R.id.edt_ship_power, power);
    }

    /** SelectAreaActivity from the caller's district row: taps the grid item at this position. */
    static void pickArea(Activity caller, int position) {
        SelectAreaActivity areas = open(caller, SelectAreaActivity.class);
        toast("获取城市成功！");
        AdapterView<?> grid = areas.findViewById(R.id.grid_area);
        grid.performItemClick(null, position, position);
        giveBack(caller, areas);
    }

    /** Fills AppointmentOrderActivity: the ship in this row of the picker, the type, and the day so many days ahead. */
    static void orderForm(AppointmentOrderActivity order, int shipRow, boolean shared, int inDays) {
        click(order, R.id.select_which_boat);
        ShipManagerActivity picker = open(order, ShipManagerActivity.class);
        row(picker.findViewById(R.id.ship_manager_recycle), shipRow).performClick();
        giveBack(order, picker);
        click(order, R.id.appointment_type);
        ShipNewsTypeActivity types = open(order, ShipNewsTypeActivity.class);
        click(types, shared ? R.id.rb_spell_ship : R.id.rb_chartered_ship);
        giveBack(order, types);
        click(order, R.id.select_appointment_time);
        DatePickerDialog picking = (DatePickerDialog) dialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        picking.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picking.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !picking.isShowing()));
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

    /** The captain publishes a shared-seat (拼船) ship news on this ship, 10 seats at 300 (deposit 100), so many days ahead. */
    static String publishNews(BackendServer backend, String mobile, String sId, int inDays) throws Exception {
        return AppRun.publishNews(backend, mobile, sId, day(inDays) + " 06:00", day(inDays) + " 18:00", "uName", "王船长",
                "money", "100", "realMoney", "300", "site", "大连", "addr", "星海湾码头");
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
