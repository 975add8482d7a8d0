package com.valtabex.qq.seafishingcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.ui.activities.MessageManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.fragments.MyFragment;

import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import seafishing.backend.BackendServer;

/** Lane A helpers: the app's confirm dialogs, the 我的 tab, and an organizer's request through the backend. */
public final class ShellSteps {
    private ShellSteps() {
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
        return AppRun.open(main, MessageManagerActivity.class);
    }

    /** The organizer asks to add the captain's default ship (the captain gets a ship-add message). */
    public static void askToAddShip(BackendServer backend, String organizer, String captain) throws Exception {
        Map<String, Object> reply = backend.callAs(organizer, "captain/organizationAddShip",
                AppRun.params("id", AppRun.defaultShip(backend, captain)), null, null);
        assertEquals(reply.toString(), 200, reply.get("reCode"));
    }
}
