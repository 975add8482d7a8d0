// Stand-in for CalendarView (com.haibin.calendarview), not the real library.
// A month grid: a header with the previous/next month buttons, the week days, and six rows of
// days. Tapping a day selects it and reports it to OnCalendarSelectListener (isClick true);
// changing the month reports to OnMonthChangeListener. Days passed to setSchemeDate are shown on
// their scheme colour. Each day cell carries its Calendar as its tag.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws one month at a time into 42 fixed TextView cells and redraws all of them on each tap,
 * month move or scheme change; the month changes only through the two header buttons, not by
 * swiping.
 */
public class CalendarView extends LinearLayout {
    private static final String WEEK = "日一二三四五六";

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls onCalendarOutOfRange, while the library
         * calls it when a day outside the range set on the view is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private int year;
    private int month;
    private String selectedKey;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        year = getCurYear();
        month = getCurMonth();

        LinearLayout header = row();
        header.addView(cell("‹", v -> moveMonth(-1)));
        title = cell("", null);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(cell("›", v -> moveMonth(1)));
        LinearLayout week = row();
        for (int i = 0; i < 7; i++) {
            week.addView(cell(String.valueOf(WEEK.charAt(i)), null));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout days = row();
            for (int c = 0; c < 7; c++) {
                TextView cell = cell("", v -> {
                    Calendar picked = (Calendar) v.getTag();
                    if (picked != null) {
                        selectedKey = picked.toString();
                        showMonth();
                        if (selectListener != null) {
                            selectListener.onCalendarSelect(picked, true);
                        }
                    }
                });
                cells[r * 7 + c] = cell;
                days.addView(cell);
            }
        }
        showMonth();
    }

    /** The grid always keeps a single selected day. */
    public void setSelectSingleMode() {
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Marks these days, keyed by Calendar.toString(); replaces the earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        showMonth();
    }

    private void moveMonth(int delta) {
        month += delta;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        showMonth();
        if (monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
    }

    private void showMonth() {
        title.setText(year + "年" + month + "月");
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        String todayKey = String.format(java.util.Locale.US, "%04d%02d%02d", getCurYear(), getCurMonth(), getCurDay());
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            String key = calendar.toString();
            Calendar scheme = schemes.get(key);
            if (scheme != null) {
                calendar.setScheme(scheme.getScheme());
                calendar.setSchemeColor(scheme.getSchemeColor());
            }
            cell.setTag(calendar);
            cell.setText(String.valueOf(day));
            cell.setTextColor(scheme != null || key.equals(selectedKey) ? Color.WHITE : Color.DKGRAY);
            cell.setTypeface(key.equals(todayKey) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (key.equals(selectedKey)) {
                cell.setBackgroundColor(Color.GRAY);
            } else {
                cell.setBackgroundColor(scheme != null ? scheme.getSchemeColor() : Color.TRANSPARENT);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, OnClickListener click) {
        TextView cell = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setOnClickListener(click);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }
}
