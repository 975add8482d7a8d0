/*
 * Login screen presenter: it runs the network calls for the salt request, account login, user-info
 * fetch and third-party login, and passes each outcome to the attached LoginView. onCreate must
 * run before any request, because it builds the DataManager and the CompositeSubscription that
 * every request is added to. attachView must supply the view before results arrive. Each request
 * runs on the io scheduler and delivers on the main thread. onNext stores the payload in a field,
 * and onCompleted reads that field to choose the success or failure callback. getSalt shows the
 * progress indicator. On the success paths shown here, only getUserInfo's completion hides it.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.util.Log;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.model.ThreePartBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;
import com.valtabex.qq.seafishingcaptain.service.view.LoginView;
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

public class LoginPresenter implements BasePresenter {
    private Context mContext;
    /**
     * Created in onCreate. Every method that sends a request dereferences it, so none of them may
     * run earlier.
     */
    private DataManager dataManager;
    private LoginView loginView;
    private CompositeSubscription mCompositeSubscription;
    /**
     * The last user-info item from onNext. It stays set between calls, so a later completion that
     * brings no new item re-reports the old value.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * The last third-party login result. onNext assigns it through LoginPresenter.this, because
     * the lambda parameter has the same name and shadows the field.
     */
    private ThreePartBean threePartBean;
    private GsonBuilder gsonBuilder;
    /**
     * Used here only to log the received UserInfoBean as JSON.
     */
    private Gson gson;
    /**
     * Raw body of the salt response. It is parsed in onCompleted, after onNext has stored it.
     */
    private String saltJson;
    private String loginJson;

    public LoginPresenter(Context context) {
        this.mContext = context;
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
        // The subscriptions are dropped before the view reference is cleared, so no pending
        // callback runs against a null loginView. In RxJava 1, an unsubscribed
        // CompositeSubscription also unsubscribes anything added to it later, so requests made
        // after onStop need a fresh onCreate.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        this.loginView = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(BaseView view) {
        loginView = (LoginView) view;
    }

    //  获取盐值
    public void getSalt() {
        // Success does not hide this indicator. Only the failure and error branches below do, or
        // getUserInfo's completion later.
        loginView.showProgress();
        mCompositeSubscription.add(dataManager.getSalt()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // If onNext never ran, or reading the body failed, saltJson stays null and
                        // completion reaches no view callback. A body that is not the expected
                        // JSON only prints a stack trace.
                        if (saltJson != null) {
                            try {
                                JSONObject root_saltJson = new JSONObject(saltJson);
                                String msg = root_saltJson.getString("message");
                                int reCode = root_saltJson.getInt("reCode");
                                // The server's reCode is the success test, not the HTTP status. On
                                // 200 the salt string in reData goes to the view, and any other
                                // code surfaces the server's message.
                                if (reCode == 200) {
                                    String salt = root_saltJson.getString("reData");
                                    loginView.getSaltSuccess(salt);
                                } else {
                                    loginView.hideProgress();
                                    loginView.getSaltFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginView.hideProgress();
                        // A transport error is reported through loginFailed, not getSaltFailed, so
                        // the view shows it as a login failure.
                        loginView.loginFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The ResponseBody can be read only once, so the text is kept for
                            // onCompleted.
                            saltJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  登录请求网络
    public void toLoginAccount(String mobile, String password) {
        // No progress is shown here. It relies on the indicator getSalt already turned on.
        mCompositeSubscription.add(dataManager.toLoginAccount(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (loginJson != null) {
                            try {
                                JSONObject root_loginJson = new JSONObject(loginJson);
                                String msg = root_loginJson.getString("message");
                                int reCode = root_loginJson.getInt("reCode");
                                // On reCode 200 the view gets a fixed success text, and the server
                                // message is used only on failure.
                                if (reCode == 200) {
                                    loginView.loginSuccess("登录成功！");
                                } else {
                                    loginView.hideProgress();
                                    loginView.loginFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginView.hideProgress();
                        loginView.loginFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            loginJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  获取当前帐号的信息
    public void getUserInfo() {
        mCompositeSubscription.add(dataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfoBean != null) {
                            // reCode 200 hands the whole bean to the view. Otherwise the bean's
                            // message is shown.
                            if (mUserInfoBean.getReCode() == 200) {
                                loginView.getUserInfoSuccess(mUserInfoBean);
                            } else {
                                loginView.getUserInfoFailed(mUserInfoBean.getMessage());
                            }
                        }
                        // The indicator is hidden after either outcome, and also when no item
                        // arrived.
                        loginView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is appended to the timeout text and is also
                        // logged. String.valueOf keeps Log.i from receiving a null message.
                        loginView.getUserInfoFailed("网络连接超时！" + e.getMessage());
                        Log.i("error", String.valueOf(e.getMessage()));
                        loginView.hideProgress();
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        Log.i("Info", gson.toJson(userInfoBean, UserInfoBean.class));
                        mUserInfoBean = userInfoBean;
                    }
                })
        );
    }

    //  三方登录
    //  platform:平台id,2代表微信登录,3代表qq登录
    public void threePartiesLogin(int platform, String openId, String unionId, String nickname, String headImg, String sex) {
        // The numeric platform maps to the type string sent to the server: 2 becomes "wx" and 3
        // becomes "qq". Any other value, for example 1, sends an empty type.
        String type = "";
        if (platform == 2) {
            type = "wx";
        } else if (platform == 3) {
            type = "qq";
        }
        mCompositeSubscription.add(dataManager.threePartLogin(type, openId, unionId, nickname, headImg, sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThreePartBean>() {
                    @Override
                    public void onCompleted() {
                        if (threePartBean != null) {
                            // Both 201 and 200 count as success and pass the bean to
                            // threeLoginSuccess. Every other code shows the bean's message. This
                            // method never shows or hides progress.
                            if (threePartBean.getReCode() == 201) {
                                loginView.threeLoginSuccess(threePartBean);
                            } else if (threePartBean.getReCode() == 200) {
                                loginView.threeLoginSuccess(threePartBean);
                            } else {
                                loginView.threeLoginFailed(threePartBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("Error", String.valueOf(e.getMessage()));
                        loginView.threeLoginFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ThreePartBean threePartBean) {
                        LoginPresenter.this.threePartBean = threePartBean;
                    }
                }));
    }
}
