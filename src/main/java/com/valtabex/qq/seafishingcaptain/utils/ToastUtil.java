/*
 * Shows a short toast of the given text through the application context from MyApplication.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import android.widget.Toast;

import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

/**
 * 全局的Toast提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
