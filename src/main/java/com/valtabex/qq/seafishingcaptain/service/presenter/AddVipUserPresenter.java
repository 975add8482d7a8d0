/*
 * Sends add-member and top-up requests for the VIP screen and reports each outcome to the
 * AddVipView. Both requests follow one pattern. onNext reads the response body into a string
 * field, and onCompleted parses it as JSON and picks the success or failure callback by reCode
 * 200, passing the server's message. onError only logs and hides progress. Requests run on the io
 * scheduler and call the view on the main thread; a CompositeSubscription tracks them, and onStop
 * cancels it.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.view.AddVipView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for adding a VIP member and topping up a member's account. Each result reports the
 * server's message.
 */
public class AddVipUserPresenter implements BasePresenter {
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private AddVipView addVipView;
    /**
     * The two requests use separate body fields, so an add and a top-up in flight together do not
     * read each other's response.
     */
    private String addVipJson;
    private String rechargeJson;

    public AddVipUserPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Created only here, so onCreate must come before every request and before onStop.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled before the view is cleared; once unsubscribed, the
        // composite also cancels any request added to it later.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        addVipView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        addVipView = (AddVipView) view;
    }

    //  添加vip会员
    public void goToAddVipUser(String name, String mobile, String money, String sId) {
        addVipView.showProgress();
        mCompositeSubscription.add(dataManager.addVipUser(name, mobile, money, sId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // For {"reCode":200,"message":"added"} this calls
                        // addVipUserSuccess("added"); any other reCode calls addVipUserFailed with
                        // the message.
                        if (addVipJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(addVipJson);
                                // A body without message or reCode throws JSONException, which is
                                // printed, so the view only gets hideProgress.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    addVipView.addVipUserSuccess(msg);
                                } else {
                                    addVipView.addVipUserFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        addVipView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null; String.valueOf logs it as "null" instead of
                        // passing null to Log.i.
                        Log.i("error", String.valueOf(e.getMessage()));
                        addVipView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once here and kept for
                            // onCompleted.
                            addVipJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  vip会员充值
    public void rechargeVipMoney(String id, String sId, String money) {
        addVipView.showProgress();
        // Same flow as goToAddVipUser, but the body is kept in rechargeJson and the result goes to
        // the top-up callbacks.
        mCompositeSubscription.add(dataManager.rechargeVip(id, sId, money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (rechargeJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(rechargeJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    addVipView.vipUserTopUpSuccess(msg);
                                } else {
                                    addVipView.vipUserTopUpFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        addVipView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        addVipView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            rechargeJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
