package com.valtabex.qq.seafishingcaptain.utils.wheel;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time picker made of wheels for year, month (1-12), day, hour and minute. The wheels
 * only offer values inside the area set by setDateArea. configShowUI chooses how many wheels
 * show; the hidden ones keep their values. The views exist from the constructor on, so the
 * dialog may be set up after show().
 */
public class DateTimeWheelDialog extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] WHEEL_IDS = {R.id.dialog_wheel_year, R.id.dialog_wheel_month,
            R.id.dialog_wheel_day, R.id.dialog_wheel_hour, R.id.dialog_wheel_minute};

    private NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private TextView titleView;
    private Calendar start = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();

    public interface OnClickCallBack {
        /**
         * @return true to keep the dialog open, false to close it
         */
        boolean callBack(View v, @NonNull Date selectedDate);
    }

    public DateTimeWheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_wheel);
        titleView = findViewById(R.id.dialog_wheel_title);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            wheels[i] = findViewById(WHEEL_IDS[i]);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
        }
        trimSeconds(start);
        trimSeconds(end);
        trimSeconds(selected);
        refreshWheels();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * 0 shows the year only, 1 year and month, 2 adds the day, 3 the hour, 4 the minute.
     */
    public void configShowUI(int config) {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(i <= config ? View.VISIBLE : View.GONE);
        }
    }

    public void setCancelButton(String text, OnClickCallBack callBack) {
        bindButton(findViewById(R.id.dialog_wheel_cancel), text, callBack);
    }

    public void setOKButton(String text, OnClickCallBack callBack) {
        bindButton(findViewById(R.id.dialog_wheel_ok), text, callBack);
    }

    /**
     * Limits the choice to startDate..endDate. Unless keepLastSelected, the choice moves to
     * startDate; otherwise it stays, moved into the area if it lies outside.
     */
    public void setDateArea(Date startDate, Date endDate, boolean keepLastSelected) {
        start.setTime(startDate);
        end.setTime(endDate);
        trimSeconds(start);
        trimSeconds(end);
        if (!keepLastSelected) {
            selected.setTime(startDate);
            trimSeconds(selected);
        }
        refreshWheels();
    }

    // 选中指定日期（超出范围时取最近的边界）
    public void updateSelectedDate(Date date) {
        selected.setTime(date);
        trimSeconds(selected);
        refreshWheels();
    }

    private void bindButton(TextView button, String text, final OnClickCallBack callBack) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null || !callBack.callBack(v, selected.getTime())) {
                    dismiss();
                }
            }
        });
    }

    private void onWheelChanged(int index, int newVal) {
        int field = FIELDS[index];
        int value = field == Calendar.MONTH ? newVal - 1 : newVal;
        if (field == Calendar.DAY_OF_MONTH) {
            selected.set(field, value);
        } else {
            // Keeps the day inside the new month: 31 January moved to February gives the 28th/29th.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        refreshWheels();
    }

    /**
     * Moves the choice into the area, then gives each wheel its range: a field is bounded by the
     * area's start (end) only while every larger field equals the start's (end's).
     */
    private void refreshWheels() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int shown = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            wheels[i].setMinValue(min + shown);
            wheels[i].setMaxValue(max + shown);
            wheels[i].setValue(selected.get(field) + shown);
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
        }
    }

    private static void trimSeconds(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
