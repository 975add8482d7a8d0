package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Asks for one piece of equipment (a lead weight, rod or hook) on one line. The text typed comes
 * back as the clicked button's tag.
 */
public class InputDialogOne {

    public static class Builder extends InputDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        void setUpInput(EditText editText) {
            editText.setSingleLine(true);
        }
    }
}
