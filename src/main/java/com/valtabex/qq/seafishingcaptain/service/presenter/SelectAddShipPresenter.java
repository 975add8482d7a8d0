/*
 * Searches ships by name for the attached view. The request runs on an IO thread, onNext keeps the
 * single response, and onCompleted reports a 200 code with a non-empty list as success. An empty
 * list or any other code goes to the failure callback with a message. onCreate must run before
 * searchShipName, and onStop cancels pending searches and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.view.SelectAddShipView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectAddShipPresenter implements BasePresenter {
    private SelectAddShipView addShipView;
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest search response, set in onNext and read in onCompleted; null until the first response
     * arrives.
     */
    private ShipInfoListBean shipInfoListBean;
    private GsonBuilder gsonBuilder;
    /**
     * Built in onCreate and used only to turn the response into JSON text for the log.
     */
    private Gson gson;
    private ShipInfoListBean infoListBean;
    public SelectAddShipPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
        gsonBuilder=new GsonBuilder();
        gson = gsonBuilder.create();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // After this the composite cancels any later search at once, so a reused presenter needs
        // onCreate again.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        addShipView = null;
    }

    @Override
    public void pause() {

    }
    @Override
    public void attachView(BaseView v) {
        addShipView = (SelectAddShipView) v;
    }

    /**
     * 按船名搜索船只
     */
    public void searchShipName(String shipName) {
        mCompositeSubscription.add(dataManager.searchShipName(shipName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipInfoListBean>() {
                    @Override
                    public void onCompleted() {
                        if (shipInfoListBean!=null){
                            String msg = shipInfoListBean.getMessage();
                            if (shipInfoListBean.getReCode() == 200) {
                                // A successful code with an empty list is still reported as a
                                // failure, with a local no-such-ship message instead of the
                                // server's.
                                if (shipInfoListBean.getReData().size()>0){
                                    addShipView.searchShipInfoSuccess(shipInfoListBean);
                                }else{
                                    addShipView.searchShipInfoFailed("没有该船只喔！");
                                }
                            }else{
                                // Non-200 codes pass the server's message straight to the view.
                                addShipView.searchShipInfoFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ShipInfoListBean listBean) {
                        // Logs the whole response, turned back into JSON text, before storing it.
                        Log.i("Info",gson.toJson(listBean, ShipInfoListBean.class));
                        shipInfoListBean=listBean;
                    }
                }));
    }
}
