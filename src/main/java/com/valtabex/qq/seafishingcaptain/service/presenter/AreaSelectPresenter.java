/*
 * Fetches the list of areas for a selection screen and reports either the parsed AreaBean or an
 * error text to the attached view. The request runs on the IO scheduler. onNext keeps the bean,
 * and onCompleted decides success by whether its reCode is 200. onCreate must precede getAllAreas,
 * and onStop cancels the request and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.AreaBean;
import com.valtabex.qq.seafishingcaptain.service.view.AreaSelectView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AreaSelectPresenter implements BasePresenter {

    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AreaBean mAreaBean;
    private AreaSelectView areaSelectView;

    public AreaSelectPresenter(Context context){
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
        // The check skips unsubscribing an empty composite. Once it is unsubscribed, later
        // additions are cancelled at once.
        if(mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        areaSelectView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        areaSelectView = (AreaSelectView) view;
    }

    public void getAllAreas(){
        mCompositeSubscription.add(dataManager.getAllAreas()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<AreaBean>() {
            @Override
            public void onCompleted() {
                // A null bean means onNext never ran, so no callback is made. Otherwise a reCode
                // of 200 succeeds and any other code passes the server message on.
                if(mAreaBean !=null ){
                    if(mAreaBean.getReCode()==200){
                        areaSelectView.obtainAreaSuccess(mAreaBean);
                    }else{
                        areaSelectView.obtainAreaFailed(mAreaBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any transport or parsing error shows the same fixed network hint.
                areaSelectView.obtainAreaFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(AreaBean areaBean) {
                mAreaBean = areaBean;
            }
        }));
    }
}
