/*
 * Drives the forgot-password flow for a ForgetPassView. It checks the phone format, asks the
 * server whether the number is registered, and requests an SMS code for registered numbers while a
 * 60-second countdown locks the send button. It also validates the local inputs and finally
 * submits the reset. Requests run on the IO scheduler and report on the main thread; each
 * subscriber stores the raw body in a field in onNext and parses message and reCode from it in
 * onCompleted. isSend is the entry point for sending a code: it gates judgePhoneOrNotRegister,
 * which in turn leads to md5Phone, getCodeFromInterface and startCountDown.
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
import com.valtabex.qq.seafishingcaptain.service.view.ForgetPassView;
import com.valtabex.qq.seafishingcaptain.utils.CheckInternetUtil;
import com.valtabex.qq.seafishingcaptain.utils.MD5Utils;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgetPassPresenter implements BasePresenter {
    private CompositeSubscription mCompositeSubscription;
    private Context mContext;
    private DataManager dataManager;
    private ForgetPassView forgetPassView;
    /**
     * Raw body of the latest verification-code response, filled in onNext and parsed in
     * onCompleted.
     */
    private String jsonStr;
    /**
     * Timer for the current send-button lockout. It is null until the first code is requested and
     * is replaced on each later request.
     */
    CountDownTimer countDownTimer;
    /**
     * Raw bodies of the latest reset response and the latest registration check; each keeps its
     * value between calls.
     */
    private String jsonFindPass;
    private String phoneOrNotRegisterJson;

    public ForgetPassPresenter(Context context) {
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
        forgetPassView = null;
    }

    @Override
    public void pause() {
        // Calls the timer's onFinish directly, so the button is re-enabled and relabelled for
        // retry when the screen pauses. A null timer means no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
    }

    @Override
    public void attachView(BaseView view) {
        forgetPassView = (ForgetPassView) view;
    }

    /**
     * Sends nothing unless the number passes isMobile and CheckInternetUtil reports a connection;
     * each failed check shows a toast instead.
     */
    public void isSend(String phoneNumber, TextView getVerificationCode) {
        //智能验证手机号
        boolean isMobile = isMobile(phoneNumber);

        if (isMobile) {
            if (!CheckInternetUtil.isEnable()) {
                ToastUtil.showToast("网络连接异常,请检查后重试");
            } else {
                //判断手机号是否被注册
                judgePhoneOrNotRegister(phoneNumber,getVerificationCode);
            }
        } else {
            ToastUtil.showToast("手机号输入不合法！");
        }

    }

    /**
     * 正则表达式判断手机号
     *
     * @param phoneNumber
     * @return
     */
    private static boolean isMobile(String phoneNumber) {

        // Matches eleven digits: a 1, then 3 to 9, then nine more. "13812345678" passes, while
        // "12812345678" (second digit 2) and any 10-digit number fail.
        String telRegex = "^[1][3-9][0-9]{9}$";

        return Pattern.compile(telRegex).matcher(phoneNumber).matches();
    }

    /**
     * MD5加密手机号
     * @param phoneNumber
     * @param getVerificationCode
     */
    private void md5Phone(String phoneNumber, TextView getVerificationCode) {
        // Builds the request's check value: the MD5 of the phone with its first five digits
        // appended (the prefix "13812" for 13812345678), hashed again and cut to its first 10
        // characters. substring(0, 5) needs at least five characters, which isMobile guarantees on
        // the path through isSend.
        String md5PhoneNumber = MD5Utils.md5(phoneNumber) + phoneNumber.substring(0, 5);
        String againMd5Number = MD5Utils.md5(md5PhoneNumber).substring(0, 10);

        // The request is fired and the countdown started together, without waiting for the
        // response.
        getCodeFromInterface(phoneNumber, againMd5Number);

        //开启定时器---60秒
        startCountDown(getVerificationCode);
    }

    private void getCodeFromInterface(String phoneNumber, String againMd5Number) {
        mCompositeSubscription.add(dataManager.getRegisterCode(phoneNumber, againMd5Number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onCompleted() {
                        if (jsonStr != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                final String msg = jsonObject.getString("message");
                                int reCode = jsonObject.getInt("reCode");

                                // On reCode 200 the code itself comes back in reData and is passed
                                // to the view; other codes pass the server's message to
                                // getVerificationCodeFailed.
                                if (reCode == 200) {
                                    String code = jsonObject.getString("reData");
                                    forgetPassView.getVerificationCodeSuccess(code);
                                } else {
                                    forgetPassView.getVerificationCodeFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cancels the countdown and then calls onFinish by hand, because Android's
                        // CountDownTimer.cancel does not run onFinish; this restores the button
                        // for another try.
                        forgetPassView.getVerificationCodeFailed("网络可能有些问题，请检查您的网络设置！");
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onNext(ResponseBody jsonBody) {
                        try {
                            jsonStr = jsonBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    //开启定时器---60秒
    private void startCountDown(final TextView getVerificationCode) {
        // Runs 60,000 ms in total and ticks every 1,000 ms. The label shows whole seconds left by
        // integer division, so 59,400 ms becomes "剩余59秒".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Both callbacks skip a null TextView, so the timer can still run without touching
                // any button.
                if (getVerificationCode != null) {
                    getVerificationCode.setEnabled(false);
                    getVerificationCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (getVerificationCode != null) {
                    getVerificationCode.setEnabled(true);
                    getVerificationCode.setText("重新获取验证码");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks only that a code has been fetched (latestCode is non-null) and that something was
     * typed; the typed value is not compared with latestCode here. If either is missing, it calls
     * checkVerificationCode on the view and returns false.
     */
    public boolean checkVerifyCode(EditText edtInputVerificationCode, String latestCode){//验证码已获取并已填写（由服务器核对）
        boolean result ;

        String inputCode = edtInputVerificationCode.getText().toString();

        if (latestCode == null || TextUtils.isEmpty(inputCode)) {
            forgetPassView.checkVerificationCode();

            result = false;
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when the new password has at least 6 characters and both fields match
     * exactly. For example, "abc12" fails on length before the match is checked, and each failure
     * sends its own message through passwordJudge.
     */
    public boolean judgePwd(EditText edtInputPass, EditText edtConfirmPass){
        boolean result = false;

        //输入新密码
        String newPwd = edtInputPass.getText().toString();
        //二次输入新密码
        String againNewPwd = edtConfirmPass.getText().toString();

        if(newPwd.length() < 6){
            forgetPassView.passwordJudge("密码长度不得小于6位");
        }else{
            /**
             * equals 内容  ==  内存地址是否一样
             */
            //输入密码 与  二次输入密码一致性判断
            if (TextUtils.equals(newPwd, againNewPwd)) {

                result = true;
            } else {

                forgetPassView.passwordJudge("两次新密码输入不一致");
            }
        }

        return result;
    }

    /**
     * Only a number the server reports as registered goes on to md5Phone and the code request; an
     * unregistered one is reported through phoneNoHaveRegister.
     */
    public void judgePhoneOrNotRegister(String phone, final TextView getVerificationCode){//判断手机号是否被注册
        mCompositeSubscription.add(dataManager.judgePhoneRegister(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if(phoneOrNotRegisterJson != null){
                            try {
                                JSONObject jsonObject = new JSONObject(phoneOrNotRegisterJson);
                                final String msg = jsonObject.getString("message");
                                int reCode = jsonObject.getInt("reCode");
                                if(reCode == 200){
                                    // Any reData other than the exact string "false" counts as
                                    // registered. A reCode other than 200 gives the view no
                                    // callback and starts no countdown.
                                    boolean isRegister = "false".equals(jsonObject.getString("reData")) ? false : true;
                                    if(!isRegister){//未注册
                                        forgetPassView.phoneNoHaveRegister(msg);
                                    }else{
                                        md5Phone(phone,getVerificationCode);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null error message into "null" so the log call
                        // still gets a string.
                        Log.i("error", String.valueOf(e.getMessage()));
                        forgetPassView.getVerificationCodeFailed("网络可能有些问题，请检查您的网络设置！");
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

    /**
     * Submits the reset with the latest code, the mobile number and the encrypt value as given by
     * the caller. Success and failure both pass the server's message to the view, and a network
     * error gives a fixed message asking the user to check the network.
     */
    public void findPass(String mobile,String encrypt,String latestCode){//找回密码
        mCompositeSubscription.add(dataManager.forgetPassword(latestCode,mobile,encrypt).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if(jsonFindPass != null){
                            try {
                                JSONObject jsonObject = new JSONObject(jsonFindPass);
                                final String msg = jsonObject.getString("message");
                                int reCode = jsonObject.getInt("reCode");

                                if(reCode == 200){
                                    forgetPassView.passFindSuccess(msg);
                                }else{
                                    forgetPassView.passFindFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        forgetPassView.passFindFailed("网络可能有些问题，请检查您的网络设置！");
                    }

                    @Override
                    public void onNext(ResponseBody jsonStr) {
                        try {
                            jsonFindPass = jsonStr.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
