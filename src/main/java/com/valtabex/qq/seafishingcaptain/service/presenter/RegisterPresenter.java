/*
 * Registration presenter: it validates the phone number and password input, asks the server
 * whether a number is already registered, requests an SMS code, and submits normal or third-party
 * registrations to a RegisterView. Sending a code runs as a chain. isSend checks the number format
 * and connectivity. judgePhoneOrNotRegister asks the server. For an unregistered number, md5Phone
 * derives a request token, fires getCodeFromInterface and starts a 60-second countdown on the
 * supplied button. onCreate must precede any request, and attachView must precede any callback.
 * The two register methods share one response field and show progress for the duration of the
 * request.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.view.RegisterView;
import com.valtabex.qq.seafishingcaptain.utils.CheckInternetUtil;
import com.valtabex.qq.seafishingcaptain.utils.MD5Utils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements BasePresenter {
    private Context mContext;
    private RegisterView registerView;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Raw body of the last verification-code response, consumed by that request's onCompleted.
     */
    private String jsonStr;
    /**
     * The current countdown. startCountDown replaces it on each send, and pause and the code
     * request's error path use it.
     */
    CountDownTimer countDownTimer;
    /**
     * Raw body of the registered-or-not check, kept between onNext and onCompleted.
     */
    private String phoneOrNotRegisterJson;
    /**
     * Shared by registerCaptain and threeRegisterCaptain. Each stores its response body here for
     * its own onCompleted to parse.
     */
    private String jsonRegister;

    public RegisterPresenter(Context context) {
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
        // The subscriptions are dropped first so that no pending callback touches registerView
        // after it is nulled.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        this.registerView = null;
    }

    @Override
    public void pause() {
        // onFinish is called directly, which re-enables the button and restores its label.
        if (countDownTimer != null)
            countDownTimer.onFinish();
    }

    @Override
    public void attachView(BaseView view) {
        registerView = (RegisterView) view;
    }

    //  判断号码是不是已经注册过了
    public void judgePhoneOrNotRegister(String phone, TextView textView) {
        mCompositeSubscription.add(dataManager.judgePhoneRegister(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (phoneOrNotRegisterJson != null) {
                            try {
                                JSONObject root = new JSONObject(phoneOrNotRegisterJson);
                                String msg = root.getString("message");
                                int reCode = root.getInt("reCode");
                                // Only reCode 200 is acted on, and any other code leaves the view
                                // without a callback. reData is compared as the string "true":
                                // that value means the number is taken, and anything else moves on
                                // to sending the code.
                                if (reCode == 200) {
                                    String reData = root.getString("reData");
                                    if ("true".equals(reData)) {    //  如果已经注册了
                                        registerView.phoneHaveRegister(msg);
                                    } else {    //  可以发送短信
                                        md5Phone(phone, textView);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", String.valueOf(e.getMessage()));
                        registerView.getVerificationCodeFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            phoneOrNotRegisterJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  注册模块的发送验证码
    public void isSend(String mobile, TextView textView) {
        // The checks run in a fixed order: format first, then connectivity, then the server
        // lookup. Either failure only shows a toast and makes no request.
        if (!isMobile(mobile)) {
            ToastUtil.showToast("手机号输入不合法！");
        } else {
            if (!CheckInternetUtil.isEnable()) {
                ToastUtil.showToast("网络连接异常,请检查后重试");
            } else {
                judgePhoneOrNotRegister(mobile, textView);
            }
        }
    }

    //  手机号MD5后拼接手机号前5位,再MD5取前10位,和mobile一起传给接口得到验证码
    private void md5Phone(String phone, TextView textView) {
        // Worked example for 13912345678: the MD5 of the number is followed by the prefix "13912",
        // that string is hashed again, and the first 10 characters are sent with the number.
        // isMobile has already guaranteed 11 characters, so substring(0, 5) cannot go out of
        // range.
        String md5Number = MD5Utils.md5(phone);
        String msg = md5Number + phone.substring(0, 5);
        String againMd5Number = MD5Utils.md5(msg).substring(0, 10);
        //  向服务器发送短信功能
        getCodeFromInterface(phone, againMd5Number);
        //  开始倒计时
        startCountDown(textView);
    }

    //  向服务器发送请求,得到验证码
    private void getCodeFromInterface(String phone, String againMd5Number) {
        // reCode 200 passes reData, the code, to the view. Other codes pass the server message.
        // Parsing waits for onCompleted, after onNext has stored the body.
        mCompositeSubscription.add(dataManager.getRegisterCode(phone, againMd5Number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonStr != null) {
                            try {
                                JSONObject root = new JSONObject(jsonStr);
                                String msg = root.getString("message");
                                int reCode = root.getInt("reCode");
                                if (reCode == 200) {
                                    String code = root.getString("reData");
                                    registerView.getVerificationCodeSuccess(code);
                                } else {
                                    registerView.getVerificationCodeFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.getVerificationCodeFailed("网络可能有些问题，请检查您的网络设置！");
                        // The countdown started by md5Phone is stopped and the button restored, so
                        // the user can retry at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onNext(okhttp3.ResponseBody responseBody) {
                        try {
                            jsonStr = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  判断手机号是否合法
    private static boolean isMobile(String mobiles) {
        // The pattern accepts exactly 11 digits, starting with 1 and then 3 to 9. For example,
        // 13912345678 passes, while 12912345678 (second digit 2) and 1391234567 (10 digits) fail.
        Pattern p =
                Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //  发送的时候开始倒计时
    private void startCountDown(TextView textView) {
        // The timer runs 60 000 ms with a tick every 1000 ms. It starts as soon as the request is
        // sent, not when the server replies.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                if (textView != null) {
                    textView.setEnabled(false);
                    // Integer division truncates, so a tick with 59 999 ms left shows 59 seconds.
                    textView.setText("剩余" + l / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (textView != null) {
                    textView.setEnabled(true);
                    textView.setText("重新获取验证码");
                }
            }
        };
        countDownTimer.start();
    }

    //  短信验证判断
    public boolean checkVerifyCode(EditText editText, String verifyCode) {
        boolean isOK = false;
        String code = editText.getText().toString();
        // The result is true when a code has been received (verifyCode is non-null) and the field
        // holds text. Otherwise the view is asked to prompt for the code and the result is false.
        if (verifyCode == null || TextUtils.isEmpty(code)) {
            registerView.checkVerificationCode();
        } else {
            isOK = true;
        }
        return isOK;
    }

    //  验证密码
    public boolean judgePwd(EditText linPassword, EditText linAgainPassword) {
        boolean judgePwd = false;
        String pwd = linPassword.getText().toString();
        String againPwd = linAgainPassword.getText().toString();
        // Length is checked before equality, and only one message is reported. For example,
        // "abc12" fails on length, while "abc123" against "abc124" fails as a mismatch.
        if (pwd.length() < 6) {
            registerView.passwordJudge("密码长度不得小于6位");
        } else {
            if (!TextUtils.equals(pwd, againPwd)) {
                registerView.passwordJudge("两次新密码输入不一致");
            } else {
                judgePwd = true;
            }
        }
        return judgePwd;
    }

    //  注册请求
    public void registerCaptain(String mobile, String password, String roleType, String boatName, String code) {
        // The indicator stays up until onCompleted or onError hides it, whatever the reCode.
        registerView.showProgress();
        mCompositeSubscription.add(dataManager.toRegisterAccount(mobile, password, roleType, boatName, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // reCode 200 reports success and any other code reports failure, with the
                        // server message in both cases.
                        if (jsonRegister != null) {
                            try {
                                JSONObject root = new JSONObject(jsonRegister);
                                String msg = root.getString("message");
                                int reCode = root.getInt("reCode");
                                if (reCode == 200) {
                                    registerView.registerSuccess(msg);
                                } else {
                                    registerView.registerFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The indicator is hidden even when no body was read or the JSON could not
                        // be parsed.
                        registerView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.hideProgress();
                        registerView.registerFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            jsonRegister = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //  三方完善资料后的注册请求
    public void threeRegisterCaptain(String mobile, String password, String roleType, String boatName, String code) {
        registerView.showProgress();
        // Same flow as registerCaptain, but the data goes through DataManager's
        // threePerfectRegister call, and failures and raw bodies are also logged.
        mCompositeSubscription.add(dataManager.threePerfectRegister(mobile, password, roleType, boatName, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (jsonRegister != null) {
                            try {
                                JSONObject root = new JSONObject(jsonRegister);
                                String msg = root.getString("message");
                                int reCode = root.getInt("reCode");
                                if (reCode == 200) {
                                    registerView.registerSuccess(msg);
                                } else {
                                    registerView.registerFailed(msg);
                                    Log.i("msg", msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        registerView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        registerView.hideProgress();
                        registerView.registerFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into the shared jsonRegister field and logged
                            // before onCompleted parses it.
                            jsonRegister = responseBody.string();
                            Log.i("json", jsonRegister);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
