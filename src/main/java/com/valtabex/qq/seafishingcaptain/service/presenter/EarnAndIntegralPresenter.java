/*
 * Loads earnings details, points details and user info for one screen and reports them to the
 * attached EarnAndIntegralView. Each request runs on the IO scheduler, delivers on the main
 * thread, stores the parsed bean in a field in onNext and checks its reCode against 200 in
 * onCompleted. No method here shows or hides progress, and every network error goes to the
 * matching failure callback with fixed text. onCreate must precede any request or onStop, since it
 * creates the DataManager and the CompositeSubscription; onStop cancels pending requests and drops
 * the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.app.Activity;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.EarnAndIntegralView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EarnAndIntegralPresenter implements BasePresenter{

    /**
     * Held only to build the DataManager in onCreate; the constructor requires an Activity rather
     * than any Context.
     */
    private Activity mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private EarnAndIntegralView earnAndIntegralView;
    /**
     * Latest results of the three requests, each written by its own onNext and read by its own
     * onCompleted; none is reset between calls.
     */
    private IntegralBean integralBean;
    private EarnDetailBean earnDetailBean;
    private UserInfoBean mUserInfoBean;

    public EarnAndIntegralPresenter(Activity context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Rebuilding both objects here lets the presenter run requests again after an onStop.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Skips unsubscribing when the set is empty; once unsubscribed, the set cancels any later
        // addition, so requests need a fresh onCreate.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        earnAndIntegralView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        // Throws ClassCastException for a view that is not an EarnAndIntegralView.
        earnAndIntegralView = (EarnAndIntegralView)view;
    }

    /**
     * Page and date are passed on as strings unchanged. No progress is shown, and a network error
     * is logged and reported to the view.
     */
    public void getEarnDetailData(String mPage,String date){
        // Nothing reaches the view until the request completes or fails.
        mCompositeSubscription.add(dataManager.getEarnDetail(mPage, date)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<EarnDetailBean>() {
            @Override
            public void onCompleted() {
                // With no bean stored yet, completion reports nothing; otherwise reCode 200 sends
                // the whole bean and any other code sends its message.
                if (earnDetailBean != null){
                    if (earnDetailBean.getReCode() == 200){
                        earnAndIntegralView.getMyEarnDetailSuccess(earnDetailBean);
                    }else {
                        earnAndIntegralView.getMyEarnDetailFailed(earnDetailBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null exception message into the text "null", so Log.i
                // gets a string either way.
                Log.i("error", String.valueOf(e.getMessage()));
                earnAndIntegralView.getMyEarnDetailFailed("网络连接超时！");
            }

            @Override
            public void onNext(EarnDetailBean earnDetailBean) {
                // Qualified with the class name because the parameter hides the field of the same
                // name.
                EarnAndIntegralPresenter.this.earnDetailBean = earnDetailBean;
            }
        }));
    }

    /**
     * A network error here is reported to the view.
     */
    public void getMyIntegralDetail(String mPageIndex) {
        // The page index is forwarded unchanged; results arrive through getMyIntegralSuccess or
        // getMyIntegralFailed.
        mCompositeSubscription.add(dataManager.getIntegralDetail(mPageIndex)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<IntegralBean>() {
            @Override
            public void onCompleted() {
                if (integralBean != null){
                    if (integralBean.getReCode() == 200){
                        earnAndIntegralView.getMyIntegralSuccess(integralBean);
                    }else {
                        earnAndIntegralView.getMyIntegralFailed(integralBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the other two requests, this error is not logged.
                earnAndIntegralView.getMyIntegralFailed("网络连接超时！");
            }

            @Override
            public void onNext(IntegralBean integralBean) {
                EarnAndIntegralPresenter.this.integralBean = integralBean;
            }
        }));
    }

    /**
     * Takes no input and reports through getUserInfoSuccess or getUserInfoFailed.
     */
    public void getUserInfo(){
        mCompositeSubscription.add(dataManager.getUserInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {
                // Null only before the first user info arrives; later completions reuse the most
                // recent bean.
                if (mUserInfoBean != null){
                    if (mUserInfoBean.getReCode() == 200){
                        earnAndIntegralView.getUserInfoSuccess(mUserInfoBean);
                    }else {
                        earnAndIntegralView.getUserInfoFailed(mUserInfoBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // It sends fixed timeout text followed by the exception message.
                earnAndIntegralView.getUserInfoFailed("网络连接超时！"+e.getMessage());
                // Logged after the view is told, with String.valueOf guarding a null message.
                Log.i("error", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                EarnAndIntegralPresenter.this.mUserInfoBean = userInfoBean;
            }
        }));
    }
}
