package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for a whole number (people, a fee, a deposit). Only digits can be typed, at most 9 of them
 * so the callers' Integer.parseInt always succeeds. The digits come back as the clicked button's
 * tag.
 */
public class InputDialogNumber {

    public static class Builder extends InputDialogBuilder<Builder> {
        private int lines = 1;

        public Builder(Context context) {
            super(context);
        }

        public Builder setLines(int lines) {
            this.lines = lines;
            return this;
        }

        @Override
        void setUpInput(EditText editText) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            editText.setLines(lines);
        }
    }
}
