// Stand-in for DatePickDialog (com.codbking.widget), not the real library.
// A dialog with a title, the date being picked (in the message format) and five wheels: year
// (this year +/- the year limit), month, day, hour and minute, starting at now. 确定 closes it
// and hands the date to OnSureLisener; 取消 closes it.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds its own dialog from Android NumberPicker wheels and keeps the date in one Calendar with
 * seconds and milliseconds set to zero, so OnChangeLisener and OnSureLisener always get whole
 * minutes.
 */
public class DatePickDialog extends Dialog {
    private final Calendar picked = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[5];
    private int yearLimit = 10;
    private CharSequence title = "";
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private DateType type = DateType.TYPE_ALL;
    private TextView message;
    private OnChangeLisener changeLisener;
    private OnSureLisener sureLisener;

    public DatePickDialog(Context context) {
        super(context);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /**
     * Unlike Dialog.setTitle, this only stores the text: onCreate copies it once into its own view
     * and removes the window title, so a title set after the dialog is first shown never appears.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** Only TYPE_ALL exists, so every wheel is shown. */
    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener lisener) {
        changeLisener = lisener;
    }

    public void setOnSureLisener(OnSureLisener lisener) {
        sureLisener = lisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        message = new TextView(context);
        root.addView(message);

        LinearLayout wheelRow = new LinearLayout(context);
        int year = picked.get(Calendar.YEAR);
        int[][] ranges = {{year - yearLimit, year + yearLimit}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < wheels.length; i++) {
            final int field = fields[i];
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(picked.get(field) + (field == Calendar.MONTH ? 1 : 0));
            wheel.setOnValueChangedListener((w, oldValue, newValue) -> onWheel(field, newValue));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            dismiss();
            if (sureLisener != null) {
                sureLisener.onSure(picked.getTime());
            }
        });
        buttons.addView(cancel);
        buttons.addView(sure);
        root.addView(buttons);
        setContentView(root);
        showPicked();
    }

    private void onWheel(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the new month, e.g. 31 -> 30 when moving to April.
            int day = picked.get(Calendar.DAY_OF_MONTH);
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(field, field == Calendar.MONTH ? value - 1 : value);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            picked.set(field, value);
        }
        showPicked();
        if (changeLisener != null) {
            changeLisener.onChanged(picked.getTime());
        }
    }

    private void showPicked() {
        wheels[2].setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[2].setValue(picked.get(Calendar.DAY_OF_MONTH));
        message.setText(new SimpleDateFormat(messageFormat).format(picked.getTime()));
    }
}
