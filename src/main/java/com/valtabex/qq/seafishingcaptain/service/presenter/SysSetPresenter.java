/*
 * Fetches version info for the settings screen and passes it to the SysSetView. The request runs
 * on the io scheduler and its result arrives on the main thread. onNext stores the bean;
 * onCompleted sends it to getVersionInfoSuccess when reCode is 200, or sends its message to
 * getVersionInfoFailed otherwise. onCreate must run before the request, and onStop cancels it.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.view.SysSetView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the settings screen: fetches the latest version info.
 */
public class SysSetPresenter implements BasePresenter {
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private SysSetView sysSetView;
    /**
     * Set in onNext and read in onCompleted; while it is null, onCompleted calls nothing on the
     * view.
     */
    private UpdateBean mUpdateBean;

    public SysSetPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Created only here, so getVersionUpdate and onStop both need onCreate to have run first.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        if (mCompositeSubscription.hasSubscriptions()) {
            // After unsubscribe the composite cancels any request added to it later, so a new
            // onCreate is needed before fetching again.
            mCompositeSubscription.unsubscribe();
        }
        sysSetView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        sysSetView = (SysSetView) view;
    }

    //  获取版本信息
    public void getVersionUpdate() {
        // No progress indicator is shown, so the view hears back only through the callbacks in
        // onCompleted.
        mCompositeSubscription.add(dataManager.getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateBean>() {
                    @Override
                    public void onCompleted() {
                        if (mUpdateBean != null) {
                            // A bean with reCode 200 goes to the view whole; for reCode 500 with
                            // message "busy", getVersionInfoFailed("busy") is called.
                            if (mUpdateBean.getReCode() == 200) {
                                sysSetView.getVersionInfoSuccess(mUpdateBean);
                            } else {
                                sysSetView.getVersionInfoFailed(mUpdateBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged, so the view gets no callback for it.
                        Log.i("error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(UpdateBean updateBean) {
                        mUpdateBean = updateBean;
                    }
                }));
    }
}
