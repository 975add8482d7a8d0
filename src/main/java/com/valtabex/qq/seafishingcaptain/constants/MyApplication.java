/*
 * Stores the application context and the private "seaFishingCaptain" preferences in statics during
 * onCreate, so other classes can reach them without a Context of their own. Both stay null until
 * this onCreate has run.
 */
package com.valtabex.qq.seafishingcaptain.constants;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的Application：上下文、偏好设置和屏幕尺寸
 */
public class MyApplication extends Application {
    private static Context context;
    private static SharedPreferences sharedPreferences;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharedPreferences = getSharedPreferences("seaFishingCaptain", MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getSharedreferences() {
        return sharedPreferences;
    }

    /**
     * Rounds dp times density to the nearest pixel: at density 2.75, 10 dp gives 27.5, and adding
     * 0.5 gives 28 px.
     */
    public static int getPxFromDp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
