// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), not the real SDK:
// sign-in is not rebuilt. A platform's app counts as installed only once a test has called
// registerAccount for it (WEIXIN also covers WEIXIN_CIRCLE, QQ also covers QZONE); getPlatformInfo
// then completes with that account's data, and otherwise fails with "not installed".
// Listeners are called on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UMShareAPI instance;

    /**
     * Test hook: makes the platform's app count as installed, signed in with info (keys such as
     * openid, unionid, screen_name, profile_image_url, gender). A null info removes the account.
     */
    public static void registerAccount(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new HashMap<>(info));
        }
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return account(platform) != null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info = account(platform);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (info != null) {
                    listener.onComplete(platform, 0, new HashMap<>(info));
                } else {
                    listener.onError(platform, 0, notInstalled(platform));
                }
            }
        });
    }

    /** Results of the platform apps' screens; none are started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Map<String, String> account(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (platform == SHARE_MEDIA.QZONE) {
            platform = SHARE_MEDIA.QQ;
        }
        return ACCOUNTS.get(platform);
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable(platform + " 客户端未安装");
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
