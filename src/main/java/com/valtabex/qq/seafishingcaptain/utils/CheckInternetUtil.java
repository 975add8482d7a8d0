/*
 * Reports whether the device has an available active network, using the application context's
 * ConnectivityManager.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

/**
 * Description : 检查网络是否可用(网络探测)
 */
public class CheckInternetUtil {
    public static ConnectivityManager connectivityManager;
    public static NetworkInfo networkInfo;

    // 检查网络是否可用
    public static boolean isEnable() {
        // Both static fields are overwritten on every call; with no active network, networkInfo is
        // null and the method returns false.
        connectivityManager = (ConnectivityManager)
                MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return  false;
    }

}
