/*
 * Drives the appointment-release screen: it loads the ship list, loads one ship's appointment
 * dates, publishes a date with single and whole-boat prices, and cancels a published date. Every
 * request goes through DataManager on the IO scheduler and reports back on the Android main
 * thread. onNext stores the payload in a field, and onCompleted then reads that field and picks
 * the success or failure view callback by whether reCode equals 200. onCreate must run before any
 * request, attachView must run before results arrive, and onStop cancels pending work and drops
 * the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.AppointReleaseBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.view.AppointmentReleaseView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AppointmentReleasePresenter implements BasePresenter {

    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AppointmentReleaseView appointmentReleaseView;
    /**
     * This and the next three fields each hold the last payload from one request's onNext, so that
     * onCompleted can act on it; no method resets them.
     */
    private ShipInfoListBean infoListBean;
    private AppointReleaseBean mAppointReleaseBean;
    private String addAppointJson;
    private String cancelAppointJson;

    public AppointmentReleasePresenter(Context context){
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Request methods dereference dataManager and mCompositeSubscription, so calling one
        // before onCreate throws a NullPointerException.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // An RxJava composite stays unsubscribed once unsubscribe is called and cancels anything
        // added afterwards, so requests made after onStop need a fresh onCreate.
        if(mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        appointmentReleaseView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException if the attached view is not an
        // AppointmentReleaseView.
        appointmentReleaseView = (AppointmentReleaseView) view;
    }

    public void clickAddAppointMay(String sId,String date,String singleMoney,String wholeMoney){
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can update the view.
        mCompositeSubscription.add(dataManager.addAppointMay(sId, date, singleMoney, wholeMoney)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // The field stays null if no body was ever read, and in that case the view
                        // is never told.
                        if(addAppointJson !=null){
                            try {
                                JSONObject jsonObject = new JSONObject(addAppointJson);
                                String msg = jsonObject.getString("message");
                                int reCode = jsonObject.getInt("reCode");
                                // For example, a reply with reCode 200 shows the fixed success
                                // text, while reCode 500 forwards the server's "message" string to
                                // addAppointFailed.
                                if(reCode==200){
                                    appointmentReleaseView.addAppointMaySuccess("发布预约成功！");
                                }else{
                                    appointmentReleaseView.addAppointFailed(msg);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or a missing "message" or "reCode" key, ends
                                // here and no view callback fires.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests here, this forwards the throwable's own
                        // message instead of a fixed network hint.
                        appointmentReleaseView.addAppointFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the whole body. On an IOException the field keeps
                            // whatever it held before.
                            addAppointJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void getAllShipList(){
        // The stream already yields a parsed ShipInfoListBean, so this path needs no JSON
        // handling.
        mCompositeSubscription.add(dataManager.getShipListInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ShipInfoListBean>() {
            @Override
            public void onCompleted() {
                if(infoListBean != null){
                    if(infoListBean.getReCode()==200){
                        appointmentReleaseView.getShipsSuccess(infoListBean);
                        Log.i("Bean",""+infoListBean.getReData().size());
                    }else{
                        appointmentReleaseView.getShipsFailed(infoListBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                appointmentReleaseView.getShipsFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(ShipInfoListBean shipInfoListBean) {
                infoListBean = shipInfoListBean;
            }
        }));
    }

    public void getShipAllAppointDate(int shipId){
        // The numeric ship id is sent as its decimal string, e.g. 42 becomes "42".
        mCompositeSubscription.add(dataManager.getShipAllAppoints(String.valueOf(shipId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppointReleaseBean>() {
                    @Override
                    public void onCompleted() {
                        if(mAppointReleaseBean !=null){
                            if(mAppointReleaseBean.getReCode()==200){
                                appointmentReleaseView.getAppointDateSuccess(mAppointReleaseBean);
                            }else{
                                appointmentReleaseView.getAppointDateFailed(mAppointReleaseBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        appointmentReleaseView.getAppointDateFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(AppointReleaseBean appointReleaseBean) {
                        mAppointReleaseBean = appointReleaseBean;
                    }
                }));
    }

    public void cancelAppointMay(String appointId){
        // Follows the same stash-then-parse pattern as clickAddAppointMay, but uses
        // cancelAppointJson and a fixed network-error message.
        mCompositeSubscription.add(dataManager.deleteHaveAppointDate(appointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if(cancelAppointJson != null){
                           try {
                               JSONObject jsonObject = new JSONObject(cancelAppointJson);
                               String msg = jsonObject.getString("message");
                               int reCode = jsonObject.getInt("reCode");
                               if(reCode==200){
                                   appointmentReleaseView.cancelAppointMaySuccess("取消该预约日期成功！");
                               }else{
                                   appointmentReleaseView.cancelAppointFailed(msg);
                               }
                           }catch (JSONException e){
                              e.printStackTrace();
                           }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        appointmentReleaseView.cancelAppointFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            cancelAppointJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

}
