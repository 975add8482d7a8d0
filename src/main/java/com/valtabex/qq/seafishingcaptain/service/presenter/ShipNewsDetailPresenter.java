/*
 * Loads one ship-news detail record by id for a detail view. The DataManager request runs on the
 * io scheduler, and its value is stored in onNext. onCompleted then calls the view's success
 * callback for reCode 200, or its failure callback with the server message. onCreate must run
 * before any request, and onStop cancels pending requests and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.ShipNewsDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShipNewsDetailPresenter implements BasePresenter {
    private Context mContext;
    private ShipNewsDetailView newsDetailView;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the last emitted detail across requests and is the only link between onNext and the
     * view, since onCompleted reads it.
     */
    private ShipNewsDetailBean mShipNewsDetailBean;
    public ShipNewsDetailPresenter(Context context){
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
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        newsDetailView = null;
    }

    @Override
    public void pause() {
    }
    @Override
    public void attachView(BaseView v) {
        newsDetailView = (ShipNewsDetailView) v;
    }

    public void getShipNewsDetailInfo(String shipNewsId) {
        mCompositeSubscription.add(dataManager.getMyShipNewsDetailInfo(shipNewsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipNewsDetailBean>() {
                    @Override
                    public void onCompleted() {
                        // Nothing reaches the view when the stream completes without having stored
                        // a value, and errors are not passed on to the view.
                        if (mShipNewsDetailBean!=null){
                            if (mShipNewsDetailBean.getReCode() == 200) {
                                newsDetailView.getShipNewsSuccess(mShipNewsDetailBean);
                            }else {
                                newsDetailView.getShipNewsFailed(mShipNewsDetailBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ShipNewsDetailBean shipNewsDetailBean) {
                        mShipNewsDetailBean = shipNewsDetailBean;
                        // The log line dereferences getReData(), so the payload needs a non-null
                        // reData here.
                        Log.i("bean", shipNewsDetailBean.getReData().getUNum()+"");
                    }
                }));
    }
}
