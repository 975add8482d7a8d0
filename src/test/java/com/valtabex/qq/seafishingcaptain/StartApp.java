/*
 * Boots a fresh backend with its seeded accounts, launches the login screen under Robolectric,
 * waits a set time, then reads the window's decor view twice. It walks the view tree to print
 * visible text to standard output, and it renders the same view into a PNG file. Both outputs are
 * taken after the wait, so the printed text and the picture show the same state of the screen. The
 * backend is stopped at the end.
 */
package com.valtabex.qq.seafishingcaptain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.ui.activities.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import seafishing.backend.BackendServer;

/**
 * Starts the app (not a test: surefire skips it; README gives the command): the backend stand-in with its seed
 * account, then the launcher activity under Robolectric. Prints what the screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = AppRun.freshBackend();
        backend.accounts.seed();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The condition is always false, so this call only pauses for app.millis milliseconds
        // (1000 unless the system property is set), and its result is ignored.
        AppRun.waitFor(() -> false, Long.getLong("app.millis", 1000));
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, so the view must already be laid out by
        // now or the size could be zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.screenshot", "target/screenshots/app.png"));
        // The parent is taken from the absolute file, so a relative path such as the default
        // target/screenshots/app.png still has a parent to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot = " + png.getAbsolutePath());
        backend.stop();
    }

    private static void print(View view) {
        // Views that are not visible are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an empty EditText falls back to its hint, in brackets. Any other TextView
            // yields its own text, even when that is empty, and empty results are dropped below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
