/*
 * Builds and shows a two-button confirm dialog in one pass: the Builder only collects fields, and
 * show() creates a new dialog, fills the layout's views from those fields and shows it. Each
 * button goes through bindButton, which hides it when its text is null or empty. The divider
 * between the buttons stays only when both have text. The builder keeps no reference to the dialog
 * it made, so each show() call builds a fresh dialog from the current fields.
 */
package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;

/**
 * A confirm dialog: title, message and two buttons. A button click closes the dialog and then
 * calls its listener, if any. A button without text and a null message are hidden.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so dialogs are made only by Builder.show(). The no-title feature is requested
     * before setContentView because Android rejects window feature requests once content has been
     * added.
     */
    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults to true, so a touch outside closes the dialog unless the caller turns this off.
         */
        private boolean canceledOnTouchOutside = true;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * The views are looked up only after the constructor has set the content view. For
         * example, positive "确定" with negative null gives one visible button and no divider.
         */
        public CommonDialog show() {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            ((TextView) dialog.findViewById(R.id.dialog_common_title)).setText(title);
            TextView messageView = dialog.findViewById(R.id.dialog_common_message);
            // Only null hides the message. An empty string keeps the view visible with no text,
            // while a button is hidden on empty text too.
            if (message == null) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
            bindButton(dialog, dialog.findViewById(R.id.dialog_common_positive), positiveText, positiveListener);
            bindButton(dialog, dialog.findViewById(R.id.dialog_common_negative), negativeText, negativeListener);
            // The divider separates two buttons, so it goes whenever either one is hidden.
            if (TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
                dialog.findViewById(R.id.dialog_common_button_divider).setVisibility(View.GONE);
            }
            dialog.show();
            return dialog;
        }

        /**
         * The listener receives the clicked button as its view and runs after dismiss(), so it
         * need not close the dialog itself. A null listener still closes the dialog.
         */
        private void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
