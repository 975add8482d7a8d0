package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;

/**
 * The builder shared by the input dialogs: a title, one input box with a hint, and two buttons.
 * A button click puts the typed text, trimmed, into the clicked view's tag, closes the dialog and
 * then calls the listener, if any. Each dialog sets up the input box its own way.
 */
abstract class InputDialogBuilder<B extends InputDialogBuilder<B>> {
    private Context context;
    private String title;
    private String hint;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    InputDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Sets the input type, lines and limits of the box.
     */
    abstract void setUpInput(EditText editText);

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitle(String title) {
        this.title = title;
        return self();
    }

    public B setHint(String hint) {
        this.hint = hint;
        return self();
    }

    public B setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return self();
    }

    public B setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return self();
    }

    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((TextView) dialog.findViewById(R.id.dialog_input_title)).setText(title);
        EditText editText = dialog.findViewById(R.id.dialog_input_edit);
        editText.setHint(hint);
        setUpInput(editText);
        bindButton(dialog, editText, dialog.findViewById(R.id.dialog_input_positive), positiveText, positiveListener);
        bindButton(dialog, editText, dialog.findViewById(R.id.dialog_input_negative), negativeText, negativeListener);
        dialog.show();
        return dialog;
    }

    private void bindButton(final Dialog dialog, final EditText editText, TextView button, String text,
                            final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(editText.getText().toString().trim());
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
