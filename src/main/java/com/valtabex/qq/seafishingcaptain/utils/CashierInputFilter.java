/*
 * Limits an input field to a money amount: digits and at most one decimal point, no more than two
 * decimal places, no leading point, no digit after a lone zero, and a value no greater than
 * Integer.MAX_VALUE. As an InputFilter, filter returns the text that replaces dest's range
 * dstart..dend, and returning an empty string drops the keystroke.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    Pattern mPattern;

    private static final String POINTER = ".";
    private static final String ZERO = "0";

    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public CashierInputFilter() {
        // Matches any run of digits and points, including an empty one; how many points there are
        // is checked separately.
        mPattern = Pattern.compile("([0-9]|\\" + POINTER + ")*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning empty lets them through.
            return "";
        }
        //验证非数字或者小数点的情况
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {              //包含小数点的情况
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {
                    return "";
                }
                //验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // len counts from the point to the edit position: for dest "12.34" typed at the
                // end, index is 2, dend is 5 and len is 3, which exceeds 2, so only the replaced
                // range (empty for an insert) comes back and nothing is added.
                int len = dend - index;
                if (len > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }

            }
        } else {                                        //不包含小数点
            if (!matcher.matches() || sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) {
                return "";
            } else {
                // A point cannot be the first character, and once dest is exactly "0" only a point
                // may follow, so "0" then "5" is rejected while "0" then "." gives "0.".
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {     //首位不能输入小数点
                    return "";
                } else if (!POINTER.equals(source.toString())) {
                    if (ZERO.equals(destText)) {
                        return "";
                    }
                }
            }
        }

        //验证总的大小
        String stringVaule = destText + sourceText;
        double inputValue = Double.parseDouble(stringVaule);


        // Above Integer.MAX_VALUE the edit is refused by returning only the replaced range.
        if (inputValue > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return dest.subSequence(dstart, dend) + sourceText;
    }
}
