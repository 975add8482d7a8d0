package com.valtabex.qq.seafishingcaptain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import seafishing.backend.BackendServer;

/**
 * Test helpers: the backend stand-in on the port that the app's base_url names, and waiting on the paused main
 * looper until what a call brings back has shown.
 */
public final class AppRun {
    private static BackendServer backend;

    private AppRun() {
    }

    /** A fresh backend stand-in for each test class run, on the app's port. */
    public static synchronized BackendServer freshBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        return backend;
    }

    /** Idles the main looper until the condition holds (at most 10 s); false when it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
