/*
 * Lets the user mark days on a calendar as open for booking for one ship, and cancel days already
 * marked. On start it asks the presenter for the ship list. getShipsSuccess picks the first ship
 * and requests its booked dates, and onActivityResult swaps in a ship chosen in
 * ShipManagerActivity. getAppointDateSuccess stores the dates, draws them as calendar markers and
 * fills allAppointDateStr, which onCalendarSelect reads to choose between a publish popup and a
 * cancel popup. After each add or cancel succeeds, the dates are requested again, so the markers
 * and the lookup string follow the presenter's latest list.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.AppointReleaseBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AppointmentReleasePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AppointmentReleaseView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view: the add, cancel, ship-list and date-list callbacks below receive
 * its results, and the calendar listeners drive the header text and the popups.
 */
public class AppointmentReleaseActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, AppointmentReleaseView, CalendarView.OnMonthChangeListener {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.select_appoint_ship)
    TextView selectAppointShip;
    @BindView(R.id.tv_month_day)
    TextView tvMonthDay;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_lunar)
    TextView tvLunar;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.fl_current)
    FrameLayout flCurrent;
    @BindView(R.id.rl_tool)
    RelativeLayout rlTool;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    private int mYear;
    private String shipName;
    /**
     * Stays null until a ship is known, either from the first entry of the ship list or from the
     * picker result; onCalendarSelect opens no popup while it is null, and the reload calls parse
     * it with Integer.valueOf.
     */
    private String shipId = null;
    private AppointmentReleasePresenter appointmentReleasePresenter;
    private PopupWindow appointWindow;
    private String currentTime;
    /**
     * Latest date list from the presenter; onCalendarSelect searches it for the id of a booked
     * date that the user wants to cancel.
     */
    private AppointReleaseBean mAppointReleaseData;
    /**
     * Every booked date string joined with no separator, used for a quick contains test; it starts
     * empty, so no tapped date matches before the first list arrives.
     */
    private String allAppointDateStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_release;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("预约发布");
        // Single-selection mode, so each tap selects one day and fires onCalendarSelect once.
        mCalendarView.setSelectSingleMode();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        tvYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        tvMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        // The header starts on today's year, month and day, and the label reads today rather than
        // a lunar date.
        tvLunar.setText("今日");
        tvCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        // The presenter is created, started and attached before its first request, getAllShipList;
        // getShipsSuccess then picks the default ship.
        appointmentReleasePresenter = new AppointmentReleasePresenter(this);
        appointmentReleasePresenter.onCreate();
        appointmentReleasePresenter.attachView(this);
        appointmentReleasePresenter.getAllShipList();
    }

    /**
     * 添加日历的自定义点，年月日
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        // The scheme text is the label drawn on the marked day; getAppointDateSuccess passes the
        // same label for every booked day.
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Converts a zero-padded yyyy-MM-dd string to the unpadded yyyy-M-d form by parsing and
     * formatting again, e.g. month 03 and day 05 become 3-5 after the year; getAppointDateSuccess
     * then splits the result on dashes.
     */
    public String getMyDate(String str) {
        Log.i("str", str);
        String mDate = "";
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-M-d");
        if (s != null) {
            mDate = s.format(date);
        }
        Log.i("mData", mDate);
        return mDate;
    }

    /**
     * The reverse of getMyDate: pads yyyy-M-d to yyyy-MM-dd, so month 3 and day 5 become 03-05
     * after the year. onCalendarSelect needs the padded form because it compares against the
     * stored dates and against today as plain strings.
     */
    public String getMyDateOne(String str) {
        Log.i("str", str);
        DateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String mDate = "";
        if (s != null) {
            mDate = s.format(date);
        }
        Log.i("mData", mDate);
        return mDate;
    }

    @OnClick({R.id.back, R.id.select_appoint_ship})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_appoint_ship:
                Intent intent = new Intent(AppointmentReleaseActivity.this, ShipManagerActivity.class);
                intent.putExtra("whichPage", "AppointRelease");
                startActivityForResult(intent, 108);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 108 with result 26 is handled; any other result keeps the current ship. The
        // chosen ship's dates are requested at once, so the markers are redrawn for that ship.
        if (requestCode == 108 && resultCode == 26) {
            shipId = data.getStringExtra("sId");
            shipName = data.getStringExtra("sName");
            selectAppointShip.setText(shipName);
            appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        tvLunar.setVisibility(View.VISIBLE);
        tvYear.setVisibility(View.VISIBLE);
        Log.i("Click", isClick + "");
        tvMonthDay.setText(calendar.getMonth() + "月");
        tvYear.setText(String.valueOf(calendar.getYear()));
        tvLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        // The calendar gives unpadded parts, so they are padded to match the format of the stored
        // dates.
        String date = getMyDateOne(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
        if (isClick) {
            if (shipId == null) {
                ToastUtil.showToast("请先选择船只再发布预约！");
            } else if (allAppointDateStr.contains(date)) {
                for (int i = 0; i < mAppointReleaseData.getReData().size(); i++) {
                    if (date.equals(mAppointReleaseData.getReData().get(i).getDate())) {
                        PopWindowToAppoint("该日期已有预约，是否取消！", 1, date, String.valueOf(mAppointReleaseData.getReData().get(i).getId()));
                    }
                }
            } else {
                // A free date opens the publish popup with flag 0 and an empty id.
                PopWindowToAppoint("是否要发布该预约日期！", 0, date, "");
            }
        }
        Log.i("Date", date);
    }

    /**
     * 发布预约类型的窗口
     */
    private void PopWindowToAppoint(String msg, int flag, String date, String id) {
        // Flag 0 means publish and shows both deposit fields; any other flag means cancel, hides
        // those fields and sends id to cancelAppointMay. appointWindow is replaced on each call,
        // so the dismiss calls act on the newest popup.
        appointWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_appoint_dialog, null);
        //加载控件大小
        ScreenAdapterTools.getInstance().loadView(convertView);
        RelativeLayout rlSingleAppoint = convertView.findViewById(R.id.rl_single_appoint);
        RelativeLayout rlWholeAppoint = convertView.findViewById(R.id.rl_whole_appoint);
        TextView dialogMessage = convertView.findViewById(R.id.dialog_message);
        EditText edtSingleAppoint = convertView.findViewById(R.id.edt_single_appoint);
        EditText edtWholeAppoint = convertView.findViewById(R.id.edt_whole_appoint);
        TextView dialogNegative = convertView.findViewById(R.id.dialog_negative);
        TextView dialogPositive = convertView.findViewById(R.id.dialog_positive);
        TextView tvAppointDate = convertView.findViewById(R.id.tv_appoint_date);
        dialogMessage.setText(msg);
        tvAppointDate.setText(date);
        if (flag == 0) {
            rlSingleAppoint.setVisibility(View.VISIBLE);
            rlWholeAppoint.setVisibility(View.VISIBLE);
        } else {
            rlSingleAppoint.setVisibility(View.GONE);
            rlWholeAppoint.setVisibility(View.GONE);
        }
        dialogNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointWindow.dismiss();
            }
        });
        dialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires both deposit fields, the shared-boat one checked first, and
                // a date strictly later than today. An empty field keeps the popup open, while a
                // past or current date closes it with a toast.
                if (flag == 0) {
                    String singleMoney = edtSingleAppoint.getText().toString().trim();
                    String wholeMoney = edtWholeAppoint.getText().toString().trim();
                    if ("".equals(singleMoney)) {
                        ToastUtil.showToast("请设置预约拼船的定金！");
                    } else if ("".equals(wholeMoney)) {
                        ToastUtil.showToast("请设置预约包船的定金！");
                    } else {
                        Date day = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        currentTime = df.format(day);
                        // String comparison works because both sides are zero-padded yyyy-MM-dd,
                        // so text order equals calendar order: month 03 sorts before 11, while an
                        // unpadded 3 would sort after 11. Today itself gives 0 and is refused.
                        if (date.compareTo(currentTime) > 0) {
                            appointmentReleasePresenter.clickAddAppointMay(shipId, date, singleMoney, wholeMoney);
                            appointWindow.dismiss();
                        } else {
                            ToastUtil.showToast("预约日期必须大于当前日期！");
                            appointWindow.dismiss();
                        }
                    }
                } else {
                    appointmentReleasePresenter.cancelAppointMay(id);
                    appointWindow.dismiss();
                }
            }
        });
        appointWindow.setContentView(convertView);
        appointWindow.setWidth(MyApplication.getPxFromDp(320));
        appointWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        appointWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appointWindow.setTouchable(true);
        // Outside touches plus focus let a tap outside the popup or the back key close it; either
        // way the dismiss listener restores the dimmed background.
        appointWindow.setOutsideTouchable(true);
        appointWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        //设置窗口背景透明
        this.backgroundAlpha(0.3f);
        appointWindow.setFocusable(true);
        // The popup is centred over the root layout rl_appoint_main, and the dismiss listener is
        // attached right after it is shown.
        appointWindow.showAtLocation((View) findViewById(R.id.rl_appoint_main), Gravity.CENTER, 0, 0);
        appointWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置窗口的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.3 dims it behind the popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗关闭时恢复窗口背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Dialog form of the same publish or cancel choice. It only asks for confirmation, publishes
     * with empty deposit strings and uses the same strictly-after-today check.
     */
    private void PopDialogToAppoint(String msg, int flag, String date, String id) {
        new CommonDialog.Builder(AppointmentReleaseActivity.this)
                .setCanceledOnTouchOutside(false)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onClick(View v) {
                        if (flag == 0) {
                            Date day = new Date();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            currentTime = df.format(day);
                            if (date.compareTo(currentTime) > 0) {
                                appointmentReleasePresenter.clickAddAppointMay(shipId, date, "", "");
                            } else {
                                ToastUtil.showToast("预约日期必须大于当前日期！");
                            }
                        } else {
                            appointmentReleasePresenter.cancelAppointMay(id);
                        }
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * Progress callbacks do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addAppointMaySuccess(String msg) {
        ToastUtil.showToast(msg);
        appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
    }

    @Override
    public void addAppointFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void cancelAppointMaySuccess(String msg) {
        ToastUtil.showToast(msg);
        appointmentReleasePresenter.getShipAllAppointDate(Integer.valueOf(shipId));
    }

    @Override
    public void cancelAppointFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getShipsSuccess(ShipInfoListBean shipInfoListBean) {
        if (shipInfoListBean != null && shipInfoListBean.getReData().size() > 0) {
            appointmentReleasePresenter.getShipAllAppointDate(shipInfoListBean.getReData().get(0).getId());
            shipId = String.valueOf(shipInfoListBean.getReData().get(0).getId());
            selectAppointShip.setText(shipInfoListBean.getReData().get(0).getName());
        }
    }

    @Override
    public void getShipsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getAppointDateSuccess(AppointReleaseBean appointReleaseBean) {
        mAppointReleaseData = appointReleaseBean;
        StringBuilder strBulider = new StringBuilder();
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < appointReleaseBean.getReData().size(); i++) {
            String lowDate = getMyDate(appointReleaseBean.getReData().get(i).getDate());
            String[] temp = lowDate.split("-");
            if (temp.length == 3) {
                // Two equal Calendar objects are built; one supplies the key and the other is the
                // stored value.
                map.put(getSchemeCalendar(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]), 0xFF3F51B5, "预约").toString(),
                        getSchemeCalendar(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]), 0xFF3F51B5, "预约"));
            }
            strBulider.append(appointReleaseBean.getReData().get(i).getDate());
        }
        mCalendarView.setSchemeDate(map);
        allAppointDateStr = strBulider.toString();
    }

    @Override
    public void getAppointDateFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onMonthChange(int year, int month) {
        tvYear.setText(year + "");
        tvMonthDay.setText(month + "月");
    }
}
