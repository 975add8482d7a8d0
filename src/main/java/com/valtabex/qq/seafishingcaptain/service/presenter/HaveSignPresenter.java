/*
 * Loads and changes the sign-ups of one ship news for the HaveSignUserView. Online sign-ups,
 * offline sign-ups and the total count come back as beans. Refunds and adding, editing and
 * deleting offline sign-ups return JSON bodies. Each request runs on the io scheduler and reaches
 * the view on the main thread. Each also keeps its own field that onNext fills and onCompleted
 * reads, picking the success or failure callback by reCode 200. The three loads show no progress;
 * the four changes show it and hide it on completion or error. onCreate must run first, and onStop
 * cancels every request in the shared CompositeSubscription.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipSignPeopleBean;
import com.valtabex.qq.seafishingcaptain.service.view.HaveSignUserView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the sign-up screens of one ship news: online and offline sign-ups, their counts,
 * refunds, and adding, editing and deleting offline sign-ups. Loads succeed with beans, changes
 * with the server's message.
 */
public class HaveSignPresenter implements BasePresenter {
    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private HaveSignUserView haveSignUserView;
    /**
     * These three fields hold the last bean of each load, set in onNext and read in onCompleted;
     * while one is null, its onCompleted calls nothing on the view.
     */
    private HaveSignUserBean mHaveSignUserBean;
    private OffLineUserBean mOffLineUserBean;
    private ShipSignPeopleBean mShipSignPeopleBean;
    /**
     * Each change request has its own body field, so a refund and an offline-user edit running
     * together do not read each other's response.
     */
    private String returnMoneyJson;
    private String addOffLineJson;
    private String modifyOffLineJson;
    private String deleteOffLineJson;

    public HaveSignPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        // Created only here; every request and onStop use them, so onCreate must come first.
        dataManager = new DataManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Requests are cancelled before the view is cleared; a CompositeSubscription unsubscribed
        // this way also cancels requests added later, until onCreate makes a new one.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        haveSignUserView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        haveSignUserView = (HaveSignUserView) view;
    }

    //  获取船讯下所有线上报名用户
    public void getHaveSignUsers(String id) {
        mCompositeSubscription.add(dataManager.getHaveSignUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HaveSignUserBean>() {
                    @Override
                    public void onCompleted() {
                        if (mHaveSignUserBean != null) {
                            // reCode 200 passes the whole bean to the view; any other code passes
                            // only its message, so reCode 500 with message "error" calls
                            // getUserSignFailed("error").
                            if (mHaveSignUserBean.getReCode() == 200) {
                                haveSignUserView.getUserSignSuccess(mHaveSignUserBean);
                            } else {
                                haveSignUserView.getUserSignFailed(mHaveSignUserBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        // A network or parsing error reaches the view as getUserSignFailed with a
                        // fixed message, the same callback a non-200 reCode uses.
                        haveSignUserView.getUserSignFailed("网络连接超时！");
                    }

                    @Override
                    public void onNext(HaveSignUserBean haveSignUserBean) {
                        mHaveSignUserBean = haveSignUserBean;
                    }
                }));
    }

    //  获取线下报名用户
    public void getOffSignUser(String fId) {
        mCompositeSubscription.add(dataManager.getOffLineUserBean(fId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OffLineUserBean>() {
                    @Override
                    public void onCompleted() {
                        if (mOffLineUserBean != null) {
                            if (mOffLineUserBean.getReCode() == 200) {
                                haveSignUserView.getAllOffLineUserSuccess(mOffLineUserBean);
                            } else {
                                haveSignUserView.getAllOffLineUserFailed(mOffLineUserBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here, and in getShipSignNum, an error is only logged, so the view gets
                        // no callback at all.
                        Log.i("error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(OffLineUserBean offLineUserBean) {
                        mOffLineUserBean = offLineUserBean;
                    }
                }));
    }

    //  获取线上与线下的总报名人数
    public void getShipSignNum(String fId) {
        mCompositeSubscription.add(dataManager.getShipSignNum(fId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShipSignPeopleBean>() {
                    @Override
                    public void onCompleted() {
                        if (mShipSignPeopleBean != null) {
                            // The count bean goes to the view whole on reCode 200, and only its
                            // message goes to the view otherwise.
                            if (mShipSignPeopleBean.getReCode() == 200) {
                                haveSignUserView.getShipSignNumSuccess(mShipSignPeopleBean);
                            } else {
                                haveSignUserView.getShipSignNumFailed(mShipSignPeopleBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ShipSignPeopleBean shipSignPeopleBean) {
                        mShipSignPeopleBean = shipSignPeopleBean;
                    }
                }));
    }

    //  船长给报名用户退款
    public void captainReturnMoney(int id) {
        // Progress is shown only for the change requests, not for the three loads above.
        haveSignUserView.showProgress();
        // The int id is sent as its decimal text, so 42 becomes "42".
        mCompositeSubscription.add(dataManager.captainReturnMoney(String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // For {"reCode":200,"message":"refunded"} the view gets
                        // captainReturnSuccess("refunded"); any other reCode gets
                        // captainReturnFailed with the message.
                        if (returnMoneyJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(returnMoneyJson);
                                // message is read first, so a body without it throws JSONException
                                // before reCode is checked; the exception is printed and only
                                // hideProgress runs.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    haveSignUserView.captainReturnSuccess(msg);
                                } else {
                                    haveSignUserView.captainReturnFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        // The progress shown at the start is hidden on error as well as on
                        // completion.
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once here and kept for
                            // onCompleted; a read failure is printed and leaves the field
                            // unchanged.
                            returnMoneyJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  删除线下用户
    public void deleteOffSignUser(String id) {
        haveSignUserView.showProgress();
        // Deletes one offline sign-up by its id; the result follows the same JSON rule as the
        // refund.
        mCompositeSubscription.add(dataManager.deleteOffLineUser(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (deleteOffLineJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(deleteOffLineJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    haveSignUserView.deleteOffLineUserSuccess(msg);
                                } else {
                                    haveSignUserView.deleteOffLineUserFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            deleteOffLineJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  新增线下用户
    public void addOffLineUser(String name, String fId, String num, String mobile, String price, String date) {
        haveSignUserView.showProgress();
        // fId is the same key that getOffSignUser and getShipSignNum take.
        mCompositeSubscription.add(dataManager.addOffLineUser(name, fId, num, mobile, price, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (addOffLineJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(addOffLineJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    haveSignUserView.addOffLineUserSuccess(msg);
                                } else {
                                    haveSignUserView.addOffLineUserFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            addOffLineJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  编辑线下用户
    public void modifyOffLineUser(String name, String id, String num, String mobile, String price, String date) {
        haveSignUserView.showProgress();
        // Edit passes the record's id where add passes fId, in the same argument position; the
        // other fields keep the same order.
        mCompositeSubscription.add(dataManager.modifyOffLineUser(name, id, num, mobile, price, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (modifyOffLineJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(modifyOffLineJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    // Success and failure both carry the server's message, as in
                                    // the other change requests.
                                    haveSignUserView.modifyOffLineUserSuccess(msg);
                                } else {
                                    haveSignUserView.modifyOffLineUserFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        haveSignUserView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            modifyOffLineJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
