/*
 * Static list of open activities, kept current by BaseActivity's create and destroy hooks, which
 * finishAllAct closes together.
 */
package com.valtabex.qq.seafishingcaptain.constants;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存所有打开的Activity，退出登录或发布成功时一起关闭
 */
public class AllActivitiesHolder {
    private static List<Activity> activities = new ArrayList<>();

    public static void addAct(Activity activity) {
        activities.add(activity);
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllAct() {
        // Loops over a copy so that removeAct calls made while activities finish cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Later removeAct calls on the emptied list simply find nothing to remove.
        activities.clear();
    }
}
