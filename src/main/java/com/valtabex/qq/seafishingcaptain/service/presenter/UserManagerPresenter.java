/*
 * Runs the network requests of a user-management screen and reports their results to the attached
 * UserManagerView. Each request method gets an observable from DataManager, subscribes to it on
 * the IO scheduler and delivers on the Android main thread. onNext stores the response in a field,
 * and onCompleted reads that field: reCode 200 counts as success, and any other code sends the
 * server message to the view's failure method. onCreate must run before any request, because it
 * builds the DataManager and the CompositeSubscription, and attachView must run before results
 * arrive. onStop cancels pending requests and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.UserManagerView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserManagerPresenter implements BasePresenter {
    /**
     * The context is used only to build the DataManager in onCreate.
     */
    private Context mContext;
    private DataManager dataManager;
    /**
     * Holds every request's subscription so onStop can cancel them together. It is null until
     * onCreate runs. Once unsubscribed, a CompositeSubscription at once unsubscribes anything
     * added to it later, so requests made after onStop need onCreate to run again first.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Receives all results. It is set by attachView and cleared in onStop.
     */
    private UserManagerView userManagerView;

    /**
     * Written by the onNext of getMyUserList and read by its onCompleted. The value stays here
     * between calls.
     */
    private UserManagerBean mUserManagerBean;  /* 出海人员管理的bean类*/

    private VIPUserManagerBean mVipUserManagerBean;     /*vip出海人员管理的bean类*/

    /**
     * Raw response text of the last publish request, kept from onNext until onCompleted parses it.
     */
    private String jsonPublish;
    private String userJson;

    /**
     * The last VIP bill detail response, passed from onNext to onCompleted in the same way as the
     * list beans.
     */
    private VipBillDetailBean vipBillDetailBean;

    /**
     * Only stores the context. The DataManager and the subscription holder are created later, in
     * onCreate.
     */
    public UserManagerPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Unsubscribing stops in-flight requests, so their callbacks do not run after the view is
        // cleared below.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        userManagerView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // The cast requires the view to implement UserManagerView. Any other BaseView throws
        // ClassCastException here.
        userManagerView = (UserManagerView) view;
    }

    /**
     * Requests one page of the user list. mPage is passed to DataManager unchanged. The view hears
     * once per request, from onCompleted or onError, and not once per item.
     */
    public void getMyUserList(String mPage) {
        mCompositeSubscription.add(dataManager.getUserManagerList(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserManagerBean>() {
                    @Override
                    public void onCompleted() {

                        // A null bean means no response has been stored, so nothing is reported.
                        // reCode 200 goes to the success method. Any other code, for example 500,
                        // passes the bean's message to the failure method.
                        if (mUserManagerBean != null) {
                            if (mUserManagerBean.getReCode() == 200) {
                                userManagerView.getMyUserSuccess(mUserManagerBean);
                            } else {
                                userManagerView.getMyUserDataFailed(mUserManagerBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Every error, whether from the network or from parsing, is shown as the
                        // same fixed network message instead of the exception text.
                        userManagerView.getMyUserDataFailed("您的网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(UserManagerBean userManagerBean) {
                        mUserManagerBean = userManagerBean;

                    }
                }));
    }

    /**
     * Follows the same steps as getMyUserList, but for the VIP user list, and reports through the
     * VIP callbacks.
     */
    public void getVipUserData(String mPage) {
        mCompositeSubscription.add(dataManager.getVipUserData(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VIPUserManagerBean>() {
                    @Override
                    public void onCompleted() {

                        // Same check as the plain list: no stored bean means no report, and reCode
                        // 200 means success.
                        if (mVipUserManagerBean != null) {
                            if (mVipUserManagerBean.getReCode() == 200) {
                                userManagerView.getMyVipUserSuccess(mVipUserManagerBean);
                            } else {
                                userManagerView.getMyVipUserFailed(mVipUserManagerBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        userManagerView.getMyVipUserFailed("您的网络可能有些问题，请检查网络");
                    }

                    @Override
                    public void onNext(VIPUserManagerBean vipUserManagerBean) {

                        mVipUserManagerBean = vipUserManagerBean;
                    }
                }));
    }

    /**
     * Publishes a ship news entry by passing every form field, in order, to
     * DataManager.publishShipNews. Unlike the list requests, the result comes back as a raw body,
     * which this method parses as JSON itself.
     */
    public void firstReleaseShipNews(String sId, String uIds, String type, String publish,
                                     String mCaptainName, String mStartTime, String mEndTime,
                                     String mLat, String mLng, String mDetailAddress,
                                     String mFishPlace, String mPeopleNum, String mDepositMoney,
                                     String mPrice, String mMainFish, String mFishFoods,
                                     String mFishMethod, String mEquipInfo, String mOtherInfo) {
        Log.i("des",""+mDepositMoney);
        mCompositeSubscription.add(
                dataManager.publishShipNews(sId, uIds, type, publish, mCaptainName,
                        mStartTime, mEndTime, mLat, mLng, mDetailAddress,
                        mFishPlace, String.valueOf(mPeopleNum), mDepositMoney,//保证金在此处
                        String.valueOf(mPrice), mMainFish, mFishFoods,
                        mFishMethod, mEquipInfo, mOtherInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                                // Nothing is reported if no body text has been stored.
                                if (jsonPublish != null) {
                                    try {
                                        // Reads reCode from the stored text. A value of 200 sends
                                        // a fixed success message. Any other value sends the
                                        // message field to releaseShipNewsFailed. If the text is
                                        // not JSON or lacks these keys, only a stack trace is
                                        // printed and the view gets no callback.
                                        JSONObject jsonObject = new JSONObject(jsonPublish);
                                        int reCode = jsonObject.getInt("reCode");
                                        if (reCode == 200) {
                                            userManagerView.releaseShipNews("发布船讯成功");

                                        } else {
                                            userManagerView.releaseShipNewsFailed(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport failure gives a fixed network message, separate from
                                // server-reported failures.
                                userManagerView.releaseShipNewsFailed("网络连接异常，请检查您的网络设置！");
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {

                                try {
                                    // ResponseBody.string() reads the whole body in one go, and
                                    // the text is kept for onCompleted. If reading fails, the
                                    // stack trace is printed and jsonPublish is not updated.
                                    jsonPublish = responseBody.string();
                                    Log.i("Debug", jsonPublish);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                            }
                        }));

    }
    /**
     * Requests one page of bill details for the given id. It uses the same store-then-report steps
     * as the lists and also logs the error message on failure.
     */
    public void getVipBillDetailData(String id,String mPage){
        mCompositeSubscription.add(dataManager.getVipBillDetailData(id,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VipBillDetailBean>() {
                    @Override
                    public void onCompleted() {

                        // No stored bean means no callback. reCode 200 sends the bean to the view,
                        // and any other code sends its message to the failure method.
                        if (vipBillDetailBean!=null){
                            if (vipBillDetailBean.getReCode()==200){
                                userManagerView.getVipBillDetailSuccess(vipBillDetailBean);
                            }else {
                                userManagerView.getVipBillDetailFailed(vipBillDetailBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps the log call working when the exception has a null
                        // message.
                        Log.i("error", String.valueOf(e.getMessage()));
                        userManagerView.getVipBillDetailFailed("您的网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(VipBillDetailBean detailBean) {
                        vipBillDetailBean=detailBean;
                    }
                }));
    }
}
