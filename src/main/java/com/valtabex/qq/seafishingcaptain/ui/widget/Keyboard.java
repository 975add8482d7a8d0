/*
 * Builds a keyboard from a string array, creating the rows and key views in code, and forwards
 * each click to one listener. Every setKeyboardKeys call removes the old rows and rebuilds them
 * all. Keys are white TextViews with 1-pixel margins over this layout's divider-coloured
 * background, so the gaps show as grid lines.
 */
package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;

/**
 * A numeric keyboard: the keys given to setKeyboardKeys, three to a row, in order. A key click
 * reports its position in that array and its text to the OnClickKeyboardListener.
 */
public class Keyboard extends LinearLayout {
    /**
     * Read at click time, so it can be set before or after setKeyboardKeys. While it is null,
     * clicks do nothing.
     */
    private OnClickKeyboardListener onClickKeyboardListener;

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.my_divide));
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.onClickKeyboardListener = listener;
    }

    public void setKeyboardKeys(final String[] keys) {
        removeAllViews();
        // 52 dp converted to pixels; at density 3.0 a row is 156 px tall.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key. Ten keys give rows of 3, 3, 3 and 1, and the
            // lone last key fills its row, since every key has weight 1.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            // A per-key copy of the index for the click handler. The array itself is read on
            // click, so changing one of its elements later changes the reported text.
            final int position = i;
            TextView key = new TextView(getContext());
            key.setText(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setTextColor(getResources().getColor(R.color.textColor));
            key.setBackgroundColor(getResources().getColor(R.color.white));
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, keys[position]);
                    }
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The margins are raw pixels, not dp, so the lines stay 1 px thick at any density.
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
        }
    }
}
