package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.valtabex.qq.seafishingcaptain.R;

/**
 * The loading dialog shown while a request runs: a spinner with "加载中…". Touching outside does
 * not close it; the back key does.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom);
        setCanceledOnTouchOutside(false);
    }
}
