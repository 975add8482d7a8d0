// Stand-in for ScreenAdapterTools (com.yatoooon.screenadaptation), not the real library.
// loadView scales a freshly inflated view tree, drawn for a screen DESIGN_WIDTH_DP wide, to the
// width of this screen: fixed sizes, margins, paddings and text sizes.
package com.yatoooon.screenadaptation;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScreenAdapterTools {
    /** Width, in dp, of the screen the layouts are drawn for. */
    private static final float DESIGN_WIDTH_DP = 360f;
    private static ScreenAdapterTools instance;

    public static ScreenAdapterTools getInstance() {
        if (instance == null) {
            instance = new ScreenAdapterTools();
        }
        return instance;
    }

    public void loadView(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        float scale = dm.widthPixels / dm.density / DESIGN_WIDTH_DP;
        if (scale != 1f) {
            scale(view, scale);
        }
    }

    private static void scale(View view, float s) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = px(lp.width, s);
            }
            if (lp.height > 0) {
                lp.height = px(lp.height, s);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                int start = m.getMarginStart();
                int end = m.getMarginEnd();
                m.setMargins(px(m.leftMargin, s), px(m.topMargin, s), px(m.rightMargin, s), px(m.bottomMargin, s));
                m.setMarginStart(px(start, s));
                m.setMarginEnd(px(end, s));
            }
        }
        view.setPaddingRelative(px(view.getPaddingStart(), s), px(view.getPaddingTop(), s),
                px(view.getPaddingEnd(), s), px(view.getPaddingBottom(), s));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), s);
            }
        }
    }

    private static int px(int value, float s) {
        return Math.round(value * s);
    }
}
