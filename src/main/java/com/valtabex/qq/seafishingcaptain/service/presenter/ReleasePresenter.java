/*
 * Runs the ship-news release screen. It opens a date picker and then a time picker, checks the
 * chosen day against today, and writes the result into the TextView it was given. For a start date
 * it also limits the day to 90 days ahead and asks the server whether bookings already exist. It
 * also opens number and text input dialogs that fill other fields, and posts the finished release.
 * onCreate must run before any other method because it creates the DataManager, the subscription
 * holder and the picker's initial date; attachView must run before results arrive, and onStop
 * cancels pending requests and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.CheckAppointmentBean;
import com.valtabex.qq.seafishingcaptain.service.view.ReleaseView;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.InputDialogNumber;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the release screen. It picks trip dates, fills input fields and posts the release
 * request. The Context passed in must be an Activity, because the input dialogs are shown on it.
 */
public class ReleasePresenter implements BasePresenter {
    /**
     * Set by attachView and set to null in onStop; every result callback reports through it.
     */
    private ReleaseView releaseView;
    private Context mContext;
    private DataManager dataManager;
    /**
     * Initial date for the date picker. onCreate sets it to today, and onDateSet overwrites it, so
     * the next dialog opens on the last day picked.
     */
    private int mYear, mMonth, mDay;
    /**
     * Last picked day as zero-padded yyyy-MM-dd, so it can be compared as a plain string with
     * currentTime.
     */
    private String selectDate;
    /**
     * Today in yyyy-MM-dd, refreshed on each selectDateTime call.
     */
    private String currentTime;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Raw response body saved in onNext and parsed later in onCompleted.
     */
    private String jsonPublish;
    /**
     * Latest appointment-check response, saved in onNext and read in onCompleted.
     */
    private CheckAppointmentBean appointmentBean;

    /**
     * Only stores the context; the DataManager and subscriptions are built in onCreate, not here.
     */
    public ReleasePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);// 获取年份
        mMonth = ca.get(Calendar.MONTH);// 获取月份 0表示1月份
        mDay = ca.get(Calendar.DAY_OF_MONTH);// 获取日
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // In RxJava 1, an unsubscribed CompositeSubscription also cancels anything added to it
        // later, so a presenter reused after onStop needs onCreate again before it can make
        // requests.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        releaseView = null;

    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView v) {
        releaseView = (ReleaseView) v;
    }
    /**
     * 选择船讯的日期时间
     */
    public void selectDateTime(final TextView selectStartTime, final String isStartOrEnd, final String sId) {
        // Today is captured when the dialog opens, so the later check compares with the day the
        // picker was shown.
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentTime = df.format(day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;
                // The picker's month is zero-based and unpadded: picking March 5 gives month 2 and
                // the text "<year>-3-5".
                String data = year + "-" + (month + 1) + "-" + dayOfMonth;
                // Zero padding makes string order match date order: without it "-10-01" would sort
                // before "-9-30", because '1' < '9'.
                selectDate = getMyDate(data);
                // Holds the picked day; onTimeSet adds hour and minute. Seconds stay from the
                // current time, but the output pattern drops them.
                final Calendar startcal = Calendar.getInstance();
                startcal.set(Calendar.YEAR, year);
                startcal.set(Calendar.MONTH, month);
                startcal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The time picker opens only after a date is set. It starts at 00:00 and the false
                // argument turns off 24-hour mode.
                TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startcal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startcal.set(Calendar.MINUTE, minute);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String date = sdf.format(new Date(startcal.getTimeInMillis()));
                        // Only the day is compared, so any time on today's date is rejected and
                        // only later days pass.
                        Integer compareResult = selectDate.compareTo(currentTime);
                        if (compareResult > 0) {
                            //如果是开始日期，则判断选择的时间日期是否为三个月以内的时间
                            if (isStartOrEnd.equals("1")){
                                // Days between today and the picked day. Today plus 91 days gives
                                // 91 and is rejected; today plus 90 gives 90 and is accepted.
                                if (differentDaysByMillisecond(currentTime,selectDate)>90){
                                    releaseView.startDateNoMatch("抱歉，您只能发3个月以内的船讯！");
                                }else{
                                    // The field changes text and colour only when the date is
                                    // accepted, so a rejected pick leaves the previous value
                                    // visible.
                                    selectStartTime.setText(date);
                                    selectStartTime.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    //判断当前时间下是否有约船
                                    judgeOrNotAppointment(selectDate,sId);
                                }
                            }else{
                                // Fields other than the start date ("1") skip both the 90-day
                                // limit and the booking check.
                                selectStartTime.setText(date);
                                selectStartTime.setTextColor(mContext.getResources().getColor(R.color.textColor));
                            }
                        } else {
                            // Reached when the picked day is today or earlier.
                            releaseView.startDateNoMatch("船讯日期必须大于当前日期！");
                        }
                    }
                }, 0, 0, false);
                dialog.show();
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * 获取两个日期之间的时间跨度（只相差的天数）
     * @param startDay  开始时间
     * @param endDay 结束时间
     * @return int
     */

    public static int differentDaysByMillisecond(String startDay, String endDay) {
        // Parses both yyyy-MM-dd strings to local midnight, subtracts their epoch milliseconds and
        // divides by one day's milliseconds. The division truncates, so the result counts whole
        // 24-hour blocks, and it is negative when endDay comes first.
        int days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(startDay);
            date2 = format.parse(endDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 1000 * 3600 * 24 = 86,400,000 fits in an int; the subtraction itself is done in long
        // before the cast.
        days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));

        return days;
    }

    /**
     * Pads month and day to two digits: the text "<year>-3-5" becomes "<year>-03-05".
     */
    public String getMyDate(String dateText) {
        return StringToDate(dateText, "yyyy-M-d", "yyyy-MM-dd");
    }

    /**
     * Parses dateStr with dateFormatStr and prints the parsed Date again with formatStr.
     */
    public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat(formatStr);
        return s.format(date);
    }

    /**
     * 判断当前日期下是否已有约船
     *
     * @param mDate
     * @param sId
     */
    public void judgeOrNotAppointment(String mDate, String sId) {
        // Sends the day and sId to the server. onNext keeps the single response and onCompleted
        // decides whether the view shows a booking notice; onError does nothing, so a failed check
        // leaves the screen unchanged.
        mCompositeSubscription.add(dataManager.checkOrNotAppointment(mDate, sId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckAppointmentBean>() {
                    @Override
                    public void onCompleted() {
                        // The field keeps the last response between calls and is null until the
                        // first onNext.
                        if (appointmentBean!=null){
                            if (appointmentBean.getReCode()==200){
                               //存在预约
                                if (appointmentBean.getReData().getType0()>0||appointmentBean.getReData().getType1()==1){
                                    // If type0 > 0 while type1 is neither 0 nor 1, none of the
                                    // branches matches and the view gets this empty text.
                                    String toastMessage="";
                                    //判断预约情况
                                    if (appointmentBean.getReData().getType0()>0&&appointmentBean.getReData().getType1()==0){
                                        toastMessage="您这个行程日期有"+appointmentBean.getReData().getType0()+"人预约拼船！\n请记得预留"+appointmentBean.getReData().getType0()+"个船位";
                                    }else if (appointmentBean.getReData().getType0()==0&&appointmentBean.getReData().getType1()==1){
                                        toastMessage="您这个行程日期有包船预约！\n请记得联系预约包船的客户";
                                    }else if(appointmentBean.getReData().getType0()>0&&appointmentBean.getReData().getType1()==1){
                                        toastMessage="您这个行程日期有"+appointmentBean.getReData().getType0()+"人预约拼船！\n该行程日期也有包船预约，请及时协调。";
                                    }
                                    releaseView.checkHaveAppointment(toastMessage);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckAppointmentBean checkAppointmentBean) {
                        appointmentBean=checkAppointmentBean;
                    }
                }));
    }
    /**
     * 输入数字的弹框
     *
     */
    public void inputNumberByHand(final String flag, String msg, final TextView tvInput) {
        // Reads the entered text from the clicked view's tag. The flag picks the format: "people"
        // adds a person unit, "priceSpell" adds a yuan sign and per-person unit, "priceChartered"
        // a yuan sign and per-boat unit. An empty entry or an unknown flag leaves the text as it
        // was.
        new InputDialogNumber.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(msg)
                .setLines(1)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.getTag().toString().equals("")) {
                            if (flag.equals("people")){
                                tvInput.setText(v.getTag().toString() + "人");
                            }else if (flag.equals("priceSpell")){
                                tvInput.setText("￥" + v.getTag().toString() + "/人");
                            }else if (flag.equals("priceChartered")){
                                tvInput.setText("￥" + v.getTag().toString() + "/船");
                            }

                        }
                        // The normal text colour is applied even when the text was not changed.
                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
    /**
     * 输入非数字内容的弹框
     *
     */
    public void inputContent(final String flag, String msg, final TextView tvInput) {
        // Text-input version of the dialog: for "name" and "area" the entered text is copied
        // unchanged; other flags change only the colour.
        new InputDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setHint(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.getTag().toString().equals("")) {
                            if (flag.equals("name")){
                                tvInput.setText(v.getTag().toString());
                            }else if (flag.equals("area")){
                                tvInput.setText(v.getTag().toString());
                            }

                        }
                        tvInput.setTextColor(mContext.getResources().getColor(R.color.textColor));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 发布船讯
     */
    public void releaseShipNews(String sId,String type,String publish,String mCaptainName, String mStartTime, String mEndTime,double mLat,double mLon,String mDetailAddress,String mFishPlace, String mPeopleNum, String mDepositMoney, String mPrice, String mMainFish, String mFishFoods, String mFishMethod, String mEquipInfo, String mOtherInfo) {
        // Latitude and longitude are sent as decimal strings made by String.valueOf. Success or
        // failure is judged from the body in onCompleted, not from onNext.
        mCompositeSubscription.add(dataManager.publishShipNews(sId,"",type,publish,mCaptainName, mStartTime, mEndTime,String.valueOf(mLat),String.valueOf(mLon),mDetailAddress,mFishPlace, mPeopleNum, mDepositMoney, mPrice, mMainFish, mFishFoods, mFishMethod, mEquipInfo, mOtherInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {
                        // Success depends on the reCode field in the JSON body, not on the HTTP
                        // status.
                        if (jsonPublish!=null){
                            try {
                                JSONObject jsonObject = new JSONObject(jsonPublish);
                                if (jsonObject.getInt("reCode")==200) {
                                    releaseView.releaseShipNewsSuccess("发布船讯成功");
                                }else{
                                    // The server's own message is shown on failure. A body without
                                    // reCode or message throws JSONException, which is only
                                    // printed, so the view gets no callback.
                                    releaseView.releaseShipNewsFailed(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers transport failures and any error raised before completion, all
                        // shown with the same network message.
                        releaseView.releaseShipNewsFailed("网络有些异常，请检查您的网络设置");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // A ResponseBody can be read only once, so the text is stored here for
                            // onCompleted to parse.
                            jsonPublish=responseBody.string();
                            Log.i("Debug",jsonPublish);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


}
