/*
 * Backs a template detail screen. It loads a template's details, lets the user pick a date and
 * time through a date dialog followed by a time dialog, checks a chosen start day for existing
 * bookings, publishes ship news, and asks the server about bookings inside a time span. Each
 * network call goes through DataManager, runs on the IO scheduler and reports on the main thread
 * to the TemplateDetailView set by attachView. Subscribers store the emitted value in a field in
 * onNext and act on it in onCompleted. onCreate must run before any request or picker, since it
 * creates the DataManager, the CompositeSubscription and today's date fields; onStop cancels
 * pending requests and detaches the view.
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
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.TemplateDetailView;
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

public class TemplateDetailPresenter implements BasePresenter {

    /**
     * Holds every request subscription so onStop can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private DataManager dataManager;
    /**
     * Raw response text stored by onNext of the publish and adjust requests and parsed in their
     * onCompleted; neither is cleared before a new request.
     */
    private String jsonPublish,jsonDurationAppoint;
    private Context mContext;
    /**
     * Last template detail emitted; onCompleted forwards it to the view.
     */
    private TemplateDetailBean mData;
    /**
     * Date the date picker opens on: today from onCreate, then the last day the user picked.
     * mMonth is 0-based, like Calendar.MONTH and DatePicker, so it is passed through without
     * adjustment.
     */
    private int mYear, mMonth, mDay;
    private TemplateDetailView templateDetailView;
    /**
     * Both are in yyyy-MM-dd form, so comparing them as strings orders them by date: zero padding
     * makes month 9 read 09 and sort before 10.
     */
    private String selectDate, currentTime;
    /**
     * Last result of the booking check, read in that request's onCompleted and not reset between
     * checks.
     */
    private CheckAppointmentBean appointmentBean;

    public TemplateDetailPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        // Must run before any other method: every request uses dataManager and
        // mCompositeSubscription, and the picker starts from the date fields set here.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();

        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);//获取年月日
        mMonth = ca.get(Calendar.MONTH);//获取到的月份是从0开始计数
        mDay = ca.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancels pending requests so their callbacks don't reach the view, which is set to null
        // just below.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        templateDetailView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast requires the view passed in to implement TemplateDetailView, or a
        // ClassCastException is thrown.
        templateDetailView = (TemplateDetailView) baseView;
    }

    /**
     * Shows a date picker, then a time picker, and writes the chosen yyyy-MM-dd HH:mm into
     * selectStartTime only if the day is after today. When isStartOrEnd is "1", the day must also
     * be at most 90 days ahead, and a booking check for that day and sId follows; any other value
     * skips both steps. Each rejection goes to startDateNoMatch and leaves the text unchanged.
     */
    public void selectDateTime(final TextView selectStartTime,final String isStartOrEnd, String sId) {
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is recomputed on each call and is the reference the chosen day is compared
        // against.
        currentTime = df.format(day);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                //设置当前年月日
                mYear = year;
                mMonth = month;
                mDay = dayOfMonth;

                // month is 0-based, so 1 is added; the fields are unpadded, e.g. month index 2 and
                // day 5 give …-3-5, which getMyDate turns into …-03-05.
                String data = year + "-" + (month + 1) + "-" + dayOfMonth;
                selectDate = getMyDate(data);
                // Calendar carrying the chosen day; the time listener adds the hour and minute
                // before formatting. Seconds keep the current time's value, but the output pattern
                // drops them.
                final Calendar startcal = Calendar.getInstance();
                startcal.set(Calendar.YEAR, year);
                startcal.set(Calendar.MONTH, month);
                startcal.set(Calendar.DATE, dayOfMonth);
                TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startcal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        startcal.set(Calendar.MINUTE, minute);
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(startcal.getTimeInMillis()));
                        // Only the day counts here: a positive result means after today, so
                        // picking today at any time is rejected, as is any earlier day.
                        Integer i = selectDate.compareTo(currentTime);
                        if (i > 0){
                            if (isStartOrEnd.equals("1")){
                                // Counts whole days from today to the chosen day; 90 passes and 91
                                // is rejected.
                                if (differentDaysByMillisecond(currentTime, selectDate) > 90){
                                    templateDetailView.startDateNoMatch("\u62b1\u6b49\uff0c\u60a8\u53ea\u80fd\u53d13\u4e2a\u6708\u4ee5\u5185\u7684\u8239\u8baf\uff01");
                                }else {
                                    selectStartTime.setText(date);
                                    selectStartTime.setTextColor(mContext.getResources().getColor(R.color.textColor));
                                    // The booking check runs only on this start path, after the
                                    // text has been set.
                                    judgeOrNotAppointment(selectDate, sId);
                                }
                            }else {
                                selectStartTime.setText(date);
                                selectStartTime.setTextColor(mContext.getResources().getColor(R.color.textColor));
                            }
                        }else {
                            templateDetailView.startDateNoMatch("\u8239\u8baf\u65e5\u671f\u5fc5\u987b\u5927\u4e8e\u5f53\u524d\u65e5\u671f\uff01");
                        }

                    }

                }, 0, 0, false);
                /**
                 *   hourOfDay : 小时
                 *   minute : 分钟
                 *   is24HourView : true表示24小时制，false表示12小时制
                 *
                 */
                dialog.show();
            }
            //设置初始日期
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Parses both yyyy-MM-dd strings to midnight and divides the millisecond gap by 86,400,000,
     * truncating toward zero. For example, two dates 90 days apart give 90, and a date2 earlier
     * than date1 gives a negative count.
     */
    public static int differentDaysByMillisecond(String date1, String date2)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startdate = null;
        Date enddate = null;
        try {
            startdate = format.parse(date1);
            enddate = format.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) ((enddate.getTime()-startdate.getTime())/(1000*3600*24));
    }

    /**
     * 日期转换规则
     */
    public String getMyDate(String dateStr) {
        // Normalizes an unpadded year-month-day string to zero-padded yyyy-MM-dd by parsing it
        // with yyyy-M-d.
        return StringToDate(dateStr, "yyyy-M-d", "yyyy-MM-dd");
    }

    /**
     * 将日期字符串从一种格式转换为另一种格式
     *
     * @param dateStr       日期字符串
     * @param dateFormatStr 原格式
     * @param formatStr     目标格式
     * @return 转换后的日期字符串
     */
    public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        // Parses with the source pattern and reformats with the target one; a ParseException is
        // only printed.
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        return formatter.format(date);
    }

    /**
     * Opens a one-line number input dialog with msg as its hint. On confirm, the entered text is
     * read from the clicked view's tag and, when non-empty, written to tvInput with a fixed
     * suffix. Cancel and empty input leave tvInput unchanged.
     */
    public void inputNumberByHand(String msg, final TextView tvInput) {
        new InputDialogNumber.Builder(mContext)
                .setTitle("\u6e29\u99a8\u63d0\u793a")
                .setHint(msg)
                .setLines(1)
                .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.getTag().toString().equals("")){
                            tvInput.setText(v.getTag().toString()+"\u4eba");
                        }
                    }
                })
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }

    /**
     * Asks the server whether day mDate already has bookings for sId and, if so, passes a prompt
     * to checkHaveAppointment. Nothing reaches the view when there are no bookings, when reCode
     * isn't 200, or when the request fails.
     */
    public void judgeOrNotAppointment(String mDate, String sId){
        //后台判断船讯发布日期是否有预约，如若有预约，则弹出提示
        mCompositeSubscription.add(dataManager.checkOrNotAppointment(mDate, sId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckAppointmentBean>() {
                    @Override
                    public void onCompleted() {
                        if (appointmentBean != null){
                            if(appointmentBean.getReCode() == 200){
                                //type0是拼船预约人数，type1是包船预约，0是没有预约
                                Log.i("\u62fc\u8239\u9884\u7ea6",appointmentBean.getReData().getType0()+"");
                                Log.i("\u5305\u8239\u9884\u7ea6",appointmentBean.getReData().getType1()+"");
                                // Three branches pick the prompt: only type0 above zero, only
                                // type1 above zero, or both above zero. The type0 count is
                                // appended in the first and third.
                                if(appointmentBean.getReData().getType0()>0 || appointmentBean.getReData().getType1()>0){
                                    String toastMessage = "";
                                    if(appointmentBean.getReData().getType0()>0 && appointmentBean.getReData().getType1() == 0){
                                         toastMessage = "\u60a8\u8fd9\u4e2a\u884c\u7a0b\u65e5\u671f\u6709\u62fc\u8239\u9884\u7ea6\uff01\n\u62fc\u8239\u4eba\u6570: "+appointmentBean.getReData().getType0();
                                    }else if(appointmentBean.getReData().getType0() == 0 && appointmentBean.getReData().getType1() > 0){
                                        toastMessage = "\u60a8\u8fd9\u4e2a\u884c\u7a0b\u65e5\u671f\u6709\u5305\u8239\u9884\u7ea6\uff01";
                                    }else if(appointmentBean.getReData().getType0() > 0 && appointmentBean.getReData().getType1() > 0){
                                        toastMessage = "\u60a8\u8fd9\u4e2a\u884c\u7a0b\u65e5\u671f\u6709\u9884\u7ea6\uff01\n\u62fc\u8239\u4eba\u6570: "+appointmentBean.getReData().getType0()+
                                                "\n\u5305\u8239: \u6709";
                                    }
                                    templateDetailView.checkHaveAppointment(toastMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckAppointmentBean checkAppointmentBean) {
                        // Keeps the emission for onCompleted; the field is not reset between
                        // checks.
                        appointmentBean = checkAppointmentBean;
                    }
                }));
    }

    /**
     * Loads a template by id. A reCode of 200 sends the bean to getTemplateDetailSuccess; any
     * other code sends its message to getTemplateDetailFailed; a failed request sends a fixed
     * network message.
     */
    public void getShipTemplateDetail(String templateId){
        mCompositeSubscription.add(dataManager.getTemplateDetail(templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TemplateDetailBean>() {
                    @Override
                    public void onCompleted() {
                        if (mData != null){
                            String msg = mData.getMessage();
                            if (mData.getReCode() == 200){
                                templateDetailView.getTemplateDetailSuccess(mData);
                            }else {
                                templateDetailView.getTemplateDetailFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        templateDetailView.getTemplateDetailFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(TemplateDetailBean templateDetailBean) {
                        mData = templateDetailBean;
                    }
                }));
    }

    /**
     * Publishes with a progress indicator shown first and hidden on both completion and error.
     * Passes an empty string as DataManager's second argument and the people count as text.
     * Success requires reCode 200 in the returned JSON; otherwise the JSON's message goes to
     * releaseShipNewsFailed.
     */
    public void releaseShipNews(String sId, String type, String publish, String mCaptainName, String mStartTime, String mEndTime,
                                String mLat, String mLng, String mDetailAddress, String mFishPlace, int mPeopleNum, String mDepositMoney,
                                String mPrice, String mMainFish, String mFishFoods, String mFishMethod, String mEquipInfo, String mOtherInfo){
        templateDetailView.showProgress();
        mCompositeSubscription.add(dataManager.publishShipNews(sId, "", type, publish, mCaptainName, mStartTime,
                mEndTime, mLat, mLng, mDetailAddress, mFishPlace, String.valueOf(mPeopleNum), mDepositMoney,
                mPrice, mMainFish, mFishFoods, mFishMethod, mEquipInfo, mOtherInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonPublish != null){
                            try {
                                JSONObject jsonObject = new JSONObject(jsonPublish);
                                if (jsonObject.getInt("reCode") == 200){
                                    templateDetailView.releaseShipNewsSuccess("\u53d1\u5e03\u8239\u8baf\u6210\u529f");
                                }else{
                                    templateDetailView.releaseShipNewsFailed(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This call sits outside the try, so the indicator is hidden even when the
                        // body is not valid JSON or jsonPublish is null.
                        templateDetailView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        templateDetailView.hideProgress();
                        templateDetailView.releaseShipNewsFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and consumes the body, so the text is stored here for
                            // onCompleted to parse.
                            jsonPublish = responseBody.string();
                            Log.i("Debug", jsonPublish);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //调整发布船讯相关预约
    public void adjustDurationAppoint(String sId, String beginTime, String endTime){
        // reCode 500 means the span from beginTime to endTime has bookings, and the server message
        // goes to adjustHaveAppoint. Any other code sends a fixed text to adjustNoHaveAppoint.
        mCompositeSubscription.add(dataManager.adjustDurationAppoint(sId, beginTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonDurationAppoint != null){
                            try {
                                JSONObject jsonObject = new JSONObject(jsonDurationAppoint);
                                if (jsonObject.getInt("reCode") == 500){
                                    String msg = jsonObject.getString("message");
                                    templateDetailView.adjustHaveAppoint(msg);
                                }else{
                                    templateDetailView.adjustNoHaveAppoint("\u53d1\u5e03\u7684\u8239\u8baf\u533a\u95f4\u6ca1\u6709\u9884\u7ea6");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is reported through releaseShipNewsFailed, the same callback the
                        // publish request uses.
                        templateDetailView.releaseShipNewsFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            jsonDurationAppoint = responseBody.string();
                            Log.i("Debug", jsonDurationAppoint);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
