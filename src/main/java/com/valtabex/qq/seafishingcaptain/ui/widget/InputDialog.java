package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Asks for one line of text, such as a captain name, a sea area or a fish name. The text typed
 * comes back as the clicked button's tag.
 */
public class InputDialog {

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
