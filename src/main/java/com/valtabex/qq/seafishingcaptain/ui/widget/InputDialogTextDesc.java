package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Asks for a few lines of free text, such as the reason for cancelling a ship news. The text typed
 * comes back as the clicked button's tag.
 */
public class InputDialogTextDesc {

    public static class Builder extends InputDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        void setUpInput(EditText editText) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(3);
            editText.setGravity(Gravity.TOP | Gravity.START);
        }
    }
}
