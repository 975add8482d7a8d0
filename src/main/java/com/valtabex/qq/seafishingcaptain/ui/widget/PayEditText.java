/*
 * Keeps the PIN typed so far in a StringBuilder and mirrors its length in six box views. add and
 * remove change the builder and the box at its last index together, so box i shows a dot exactly
 * while i is below the PIN length. Keys come from outside, usually a keyboard, and getText returns
 * the digits entered so far. The finished listener fires each time the length reaches six, so a
 * remove followed by another add fires it again.
 */
package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;

/**
 * A 6-digit PIN field fed by a custom keyboard: six boxes that show a dot per digit entered.
 * add() appends a digit and remove() deletes the last one; the sixth digit calls the
 * OnInputFinishedListener with the whole PIN.
 */
public class PayEditText extends LinearLayout {
    private static final int PIN_LENGTH = 6;

    private TextView[] boxes = new TextView[PIN_LENGTH];
    private StringBuilder pin = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 44 dp converted to pixels; at density 2.0 each box is 88 px tall.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(getResources().getColor(R.color.textColor));
            box.setBackgroundColor(getResources().getColor(R.color.my_divide));
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(4, 0, 4, 0);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.onInputFinishedListener = listener;
    }

    // 输入一位数字，满 6 位时回调
    public void add(String value) {
        // Input is ignored once six digits are held, so extra key presses neither grow the PIN nor
        // index past the boxes.
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin.append(value);
        boxes[pin.length() - 1].setText("●");
        // Fires only on the add that brings the length to exactly six.
        if (pin.length() == PIN_LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(pin.toString());
        }
    }

    // 删除最后一位
    public void remove() {
        // On an empty PIN nothing changes. The box is cleared before the delete because its index
        // comes from the current length.
        if (pin.length() > 0) {
            boxes[pin.length() - 1].setText("");
            pin.deleteCharAt(pin.length() - 1);
        }
    }

    public String getText() {
        return pin.toString();
    }
}
