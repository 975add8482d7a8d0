/*
 * Loads the home screen's data for a HomePageView: the user's profile, version-update info, and a
 * page of ship news chosen by state and page. Each request runs on the IO scheduler and reports on
 * the main thread. It keeps the emitted bean in a field during onNext, then in onCompleted
 * forwards it to the view on reCode 200 or reports failure otherwise. onCreate must run before any
 * request, and attachView must run before results arrive.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.HomePageView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomePagePresenter implements BasePresenter{
    private CompositeSubscription mCompositeSubscription;
    private Context mContext;
    private DataManager dataManager;
    private HomePageView homePageView;
    /**
     * Latest bean from each of the three requests, kept between calls; each is null until its
     * request first emits.
     */
    private UserInfoBean mUserInfoBean;
    private UpdateBean mUpdateBean;
    private MyShipNewsBean mData;

    public HomePagePresenter(Context context) {
        mContext = context;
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
        // Ends any pending request before the view is dropped; after this the composite has to be
        // recreated by onCreate before new requests can run.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        homePageView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        homePageView = (HomePageView) view;
    }

    public void getUserInfo(){//获取用户信息
        mCompositeSubscription.add(dataManager.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {
                // A stream that completes without emitting leaves mUserInfoBean null, and then the
                // view hears nothing from onCompleted.
                if(mUserInfoBean != null){
                    if(mUserInfoBean.getReCode() == 200){
                        homePageView.getUserInfoSuccess(mUserInfoBean);
                    }else{
                        homePageView.getUserInfoFailed(mUserInfoBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                homePageView.getUserInfoFailed("网络连接超时！");
            }

            @Override
            public void onNext(UserInfoBean userInfoBean) {
                mUserInfoBean = userInfoBean;
                // Logs each emitted profile under the tag "Json", serialised by fastjson.
                Log.i("Json",JSONObject.toJSONString(userInfoBean));
            }
        }));
    }

    public void getVersionUpdate(){//检测版本更新
        mCompositeSubscription.add(dataManager.getVersionInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateBean>() {
            @Override
            public void onCompleted() {
                if(mUpdateBean != null){
                    // A non-200 reCode gets a fixed failure message rather than the server's.
                    // onError below notifies the view of nothing, so a failed version check stays
                    // silent.
                    if(mUpdateBean.getReCode() == 200){
                        homePageView.getVersionInfoSuccess(mUpdateBean);
                    }
                    else{
                        homePageView.getVersionInfoFailed("获取系统信息失败！");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpdateBean updateBean) {
                mUpdateBean = updateBean;
            }
        }));
    }

    /**
     * mState and mPage are passed unchanged as strings to DataManager, which chooses the news page
     * to fetch.
     */
    public void getMyShipNewsInfo(String mState,String mPage){
        mCompositeSubscription.add(dataManager.getMyShipNewsInfo(mState,mPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyShipNewsBean>() {
            @Override
            public void onCompleted() {
                if(mData!=null){
                    if(mData.getReCode() == 200){
                        homePageView.getShipNewsSuccess(mData);
                    }else{
                        homePageView.getShipNewsFailed(mData.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure in transit is logged and then reported as a timeout message,
                // whatever the actual error was.
                Log.i("error", String.valueOf(e.getMessage()));
                homePageView.getShipNewsFailed("网络连接超时！");
            }

            @Override
            public void onNext(MyShipNewsBean shipNewsBean) {
                mData = shipNewsBean;
            }
        }));
    }
}
