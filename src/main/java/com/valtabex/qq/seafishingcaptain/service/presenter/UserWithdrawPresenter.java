/*
 * Runs the three WeChat withdrawal requests for an attached UserWithdrawView: bind, unbind and
 * withdraw. Each method shows progress, subscribes to a DataManager call on the io scheduler and
 * delivers results on the main thread. onNext reads the whole body into a string field for that
 * request, and onCompleted parses it and picks the success or failed callback by reCode. Calls
 * must come after onCreate, which builds the DataManager and subscription set, and after
 * attachView, since every method touches the view at once. onStop cancels all pending requests
 * together and drops the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.view.UserWithdrawView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the WeChat withdrawal screen: binds and unbinds the WeChat account and withdraws
 * to it. Each result reports the server's message.
 */
public class UserWithdrawPresenter implements BasePresenter {
    /**
     * Held from construction and handed to DataManager in onCreate.
     */
    private Context mContext;
    private DataManager dataManager;
    /**
     * Collects every request's subscription so onStop can cancel them in one call. In RxJava, a
     * CompositeSubscription that has been unsubscribed unsubscribes anything added later at once,
     * so a stopped presenter needs a new onCreate before it can run new requests.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set by attachView and cleared by onStop. Every request method uses it immediately, so a
     * request needs a view attached after the last onStop.
     */
    private UserWithdrawView userWithdrawView;
    /**
     * Raw body of the latest bind response, written in onNext and read in onCompleted. Each of the
     * three requests has its own field, so a bind and a withdraw in flight together do not mix
     * their bodies.
     */
    private String bindJson;
    private String removeBindJson;
    private String withdrawJson;

    public UserWithdrawPresenter(Context context) {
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
        // When nothing was ever added, the set is left open and still accepts new requests.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        // Dropping the view releases the screen. Callbacks no longer arrive because their
        // subscriptions were cancelled just above.
        userWithdrawView = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void attachView(BaseView view) {
        // The cast fails with ClassCastException for any view that does not implement
        // UserWithdrawView.
        userWithdrawView = (UserWithdrawView) view;
    }

    //  绑定微信(type: wx / qq)
    public void bindWeiXin(String type, String uid) {
        userWithdrawView.showProgress();
        // The call itself runs on the io scheduler, but onNext, onCompleted and onError all run on
        // the main thread. The body is therefore read in onNext on the main thread.
        mCompositeSubscription.add(dataManager.bindWeiXinOrQq(type, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Null when no bind body has been read yet, for example when reading it
                        // failed on the first call. Progress is still hidden below.
                        if (bindJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(bindJson);
                                String msg = jsonObject.getString("message");
                                // Only reCode 200 counts as success; any other code goes to the
                                // failed callback with its message. A missing message or reCode
                                // throws JSONException, which is only logged, and then neither
                                // callback runs.
                                if (jsonObject.getInt("reCode") == 200) {
                                    userWithdrawView.bindWeixinSuccess(msg);
                                } else {
                                    userWithdrawView.bindWeixinFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or stream error ends the call here with only a log entry. The
                        // view gets no failed callback, only the hidden progress.
                        Log.i("error", String.valueOf(e.getMessage()));
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // ResponseBody.string reads the whole body. It is stored instead of
                            // parsed so that parsing happens once, in onCompleted.
                            bindJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  解除绑定
    public void removeBind(String type) {
        userWithdrawView.showProgress();
        // Same flow as bindWeiXin, using its own body field.
        mCompositeSubscription.add(dataManager.removeBindWeixinOrQq(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (removeBindJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(removeBindJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    userWithdrawView.removeBindSuccess(msg);
                                } else {
                                    userWithdrawView.removeBindFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            removeBindJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  提现到微信
    public void withdrawToMyAccount(String money) {
        userWithdrawView.showProgress();
        // Same flow again; the amount is passed on as the caller's string, unchanged.
        mCompositeSubscription.add(dataManager.userWithdrawMoney(money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (withdrawJson != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(withdrawJson);
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200) {
                                    userWithdrawView.userWithdrawSuccess(msg);
                                } else {
                                    userWithdrawView.userWithdrawFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        userWithdrawView.hideProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            withdrawJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
