package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.ui.activities.MessageManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/**
 * Lane A helpers: the next screen, the app's confirm dialogs, the 我的 tab, and what customers, organizers and the
 * operator do through the backend (messages, ship news).
 */
public final class ShellSteps {
    private ShellSteps() {
    }

    /** The screen that this one started (it must be of this class), created from the app's own intent. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = AppRun.nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The shown dialog (CommonDialog) with this title, waiting for it. */
    public static Dialog dialog(String title) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog " + title, AppRun.waitFor(() -> (found[0] = showing(title)) != null));
        return found[0];
    }

    /** The shown dialog with this title, or null. */
    public static Dialog showing(String title) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView titleView = dialogs.get(i).findViewById(R.id.dialog_common_title);
            if (dialogs.get(i).isShowing() && titleView != null && title.equals(titleView.getText().toString())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString();
    }

    /** Taps the dialog's button with this text. */
    public static void press(Dialog dialog, String button) {
        for (int id : new int[]{R.id.dialog_common_positive, R.id.dialog_common_negative}) {
            TextView view = dialog.findViewById(id);
            if (view.getVisibility() == View.VISIBLE && button.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** Switches the main screen to the 我的 tab. */
    public static MyFragment myTab(MainActivity main) {
        AppRun.click(main, R.id.rb_my);
        MyFragment[] tab = new MyFragment[1];
        assertTrue(AppRun.waitFor(() -> (tab[0] = (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment && f.isVisible()).findFirst().orElse(null)) != null));
        return tab[0];
    }

    /** 我的 → 消息管理. */
    public static MessageManagerActivity messages(MainActivity main) {
        myTab(main);
        AppRun.click(main, R.id.ll_message_manager);
        return open(main, MessageManagerActivity.class);
    }

    /** The list's row at this position, once the list holds this many rows and has been laid out. */
    public static View row(RecyclerView list, int count, int position) {
        assertTrue("rows: " + list.getAdapter().getItemCount(),
                AppRun.waitFor(() -> list.getAdapter().getItemCount() == count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** The account's own information, as getUserInfo gives it to the app. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(BackendServer backend, String mobile) throws Exception {
        return (Map<String, Object>) backend.callAs(mobile, "captain/getUserInfo", params(), null, null).get("reData");
    }

    /** The organizer asks to add the captain's default ship (the captain gets a ship-add message). */
    public static void askToAddShip(BackendServer backend, String organizer, String captain) throws Exception {
        Map<String, Object> reply = backend.callAs(organizer, "captain/organizationAddShip",
                params("id", (String) user(backend, captain).get("sId")), null, null);
        assertEquals(reply.toString(), 200, reply.get("reCode"));
    }

    /** The captain completes the default ship and publishes a ship news (the captain gets a ship-news message). */
    public static void publishNews(BackendServer backend, String captain) throws Exception {
        String sId = (String) user(backend, captain).get("sId");
        backend.callAs(captain, "captain/modifyShipInfo", params("id", sId, "name", "海鸥" + captain.substring(7),
                "num", "12", "shipmasterName", "老张", "district", "舟山", "intro", "钓船", "slong", "20", "width", "5",
                "speed", "20", "power", "300"), "ship.jpg", new byte[]{1, 2, 3});
        Map<String, Object> reply = backend.callAs(captain, "captain/publishShipNews", params("sId", sId, "type", "0",
                "publish", "0", "startDate", "2030-05-01 06:00", "endDate", "2030-05-01 18:00", "num", "10",
                "realMoney", "300", "site", "东极岛"), null, null);
        assertEquals(reply.toString(), 200, reply.get("reCode"));
    }
}
