/*
 * Backs a ship-news screen with four server calls: a paged news list filtered by state, cancelling
 * a news item with a reason, marking an item done, and fetching one item's details. Each call runs
 * its DataManager request on the io scheduler and receives on the Android main thread. During
 * onNext it stores the emitted value or raw body text in a field, then acts on it in onCompleted,
 * where reCode 200 selects the view's success callback. onCreate must come before any call, and
 * attachView must supply the view first.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.view.ShipNewsView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShipNewsPresenter implements BasePresenter {
    private Context mContext;
    private ShipNewsView shipNewsView;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Last emitted news page, kept across calls; onCompleted reports whatever the latest onNext
     * stored.
     */
    private MyShipNewsBean mData;
    private ShipNewsDetailBean mShipNewsDetailBean;
    /**
     * Raw body of the latest done request, kept separate from jsonString so overlapping cancel and
     * done requests do not read each other's text.
     */
    private String doneShipJson;
    private String jsonString;
    /**
     * Built in onCreate and used only to log each news page as JSON.
     */
    private Gson gson;
    private GsonBuilder gsonBuilder;
    public ShipNewsPresenter(Context context){
        mContext = context;
    }

    @Override
    public void onCreate() {
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        shipNewsView = null;
    }
    @Override
    public void pause() {
    }
    @Override
    public void attachView(BaseView v) {
        shipNewsView = (ShipNewsView) v;
    }

    /**
     * Both arguments go to DataManager unchanged. onError shows a fixed text rather than the
     * exception message.
     */
    public void getMyShipNewsInfo(String state,String page) {
        mCompositeSubscription.add(dataManager.getMyShipNewsInfo(state,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyShipNewsBean>() {
                    @Override
                    public void onCompleted() {
                        if (mData != null){
                            if (mData.getReCode() == 200) {
                                shipNewsView.getShipNewsSuccess(mData);
                            }else {
                                shipNewsView.getShipNewsFailed(mData.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        shipNewsView.getShipNewsFailed("登陆过期，请重新登陆");
                    }
                    @Override
                    public void onNext(MyShipNewsBean shipNewsBean) {
                        mData = shipNewsBean;
                        // The page is serialized again only for this log line, which costs one
                        // extra Gson pass per response.
                        Log.i("Info",gson.toJson(shipNewsBean,MyShipNewsBean.class));
                    }
                }));
    }

    /**
     * The progress indicator is shown before subscribing. hideProgress runs on both the completed
     * path and the error path, so either way the stream ends, the indicator closes.
     */
    public void cancelThisShipNews(int shipNewsId, String cancelReason) {
        shipNewsView.showProgress();
        mCompositeSubscription.add(dataManager.cancelThisShipNews(String.valueOf(shipNewsId),cancelReason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonString!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String message = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    shipNewsView.cancelShipNewsSuccess(message);
                                } else {
                                    shipNewsView.cancelShipNewsFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This sits after the try block, so the indicator closes even when the
                        // body is missing or is not valid JSON.
                        shipNewsView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // before it is logged.
                        Log.i("error", String.valueOf(e.getMessage()));
                        shipNewsView.cancelShipNewsFailed("网络可能有些问题，请检查您的网络设置！");
                        shipNewsView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            jsonString = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Unlike cancel, this shows no progress indicator. On either reCode outcome the server message
     * is passed through, while onError passes the exception message, which can be null.
     */
    public void doneShipNewsClick(int shipNewsId) {
        mCompositeSubscription.add(dataManager.doneShipNews(String.valueOf(shipNewsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (doneShipJson!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(doneShipJson);
                                String message = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    shipNewsView.doneShipNewsSuccess(message);
                                } else {
                                    shipNewsView.doneShipNewsFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        shipNewsView.doneShipNewsFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            doneShipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * String.valueOf turns 7 into "7", and a null Integer into the text "null", so the request is
     * still sent. Errors reach no view callback.
     */
    public void getShipNewsDetailInfo(Integer shipNewsId) {
        mCompositeSubscription.add(dataManager.getMyShipNewsDetailInfo(String.valueOf(shipNewsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipNewsDetailBean>() {
                    @Override
                    public void onCompleted() {
                        if (mShipNewsDetailBean!=null){
                            if (mShipNewsDetailBean.getReCode() == 200) {
                                shipNewsView.getShipNewsDetailsSuccess(mShipNewsDetailBean);
                            }else {
                                shipNewsView.getShipNewsDetailsFailed(mShipNewsDetailBean.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(ShipNewsDetailBean shipNewsDetailBean) {
                        mShipNewsDetailBean = shipNewsDetailBean;
                    }
                }));
    }
}
