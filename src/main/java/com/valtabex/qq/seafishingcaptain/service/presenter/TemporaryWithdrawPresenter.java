/*
 * Backs a withdrawal screen. It validates a mobile number, requests a withdrawal verification code
 * while a 60-second countdown locks the trigger view, checks that a code has been fetched and
 * entered, and submits a withdrawal to a bank card. Requests go through DataManager on the IO
 * scheduler and report on the main thread to the TemporaryView set by attachView. Each request
 * stores the raw body in a field in onNext and parses it in onCompleted, treating reCode 200 as
 * success. onCreate must run first to create the DataManager and CompositeSubscription, and onStop
 * cancels pending requests and detaches the view.
 */
package com.valtabex.qq.seafishingcaptain.service.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.base.BasePresenter;
import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.manager.DataManager;
import com.valtabex.qq.seafishingcaptain.service.view.TemporaryView;
import com.valtabex.qq.seafishingcaptain.utils.CheckInternetUtil;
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

public class TemporaryWithdrawPresenter implements BasePresenter{

    private CompositeSubscription mCompositeSubscription;
    private DataManager dataManager;
    private Context mContext;
    private TemporaryView temporaryView;
    /**
     * Countdown for the code button; replaced on each new code request.
     */
    CountDownTimer countDownTimer;
    /**
     * Raw response bodies, filled in onNext and parsed in onCompleted; they are not cleared
     * between requests.
     */
    private String codeJson,bankJson, bankInfoJson;

    public TemporaryWithdrawPresenter(Context mContext) {
        this.mContext = mContext;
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
        // Cancels pending requests so their callbacks don't reach the view, which is set to null
        // just below.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
        temporaryView = null;
    }

    @Override
    public void pause() {
        // Calls the finish callback directly, which re-enables the code view and restores its
        // label.
        if (countDownTimer != null){
            countDownTimer.onFinish();
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        temporaryView = (TemporaryView) baseView;
    }

    /**
     * 提现用户点击发送验证码
     */
    public void isSend(String phoneNumber, TextView getVerificationCode){
        // Checks run in order, number format first and then connectivity. The code is requested
        // only when both pass, and each failure shows a toast instead.
        if(isMobile(phoneNumber)){
            if(!CheckInternetUtil.isEnable()){
                ToastUtil.showToast("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
            }else{
                requestWithdrawCode(phoneNumber, getVerificationCode);
            }
        }else{
            ToastUtil.showToast("\u624b\u673a\u53f7\u8f93\u5165\u4e0d\u5408\u6cd5\uff01");
        }
    }

    /**
     * 通过接口网络请求获取到验证码
     */
    private void requestWithdrawCode(String phoneNumber, TextView getVerificationCode) {
        // The countdown starts right away without waiting for the request's result, so the view
        // stays locked for the full minute even if the request fails.
        getCodeFromInterface(phoneNumber);
        startCountDown(getVerificationCode);//提现获取验证码
    }

    //通过接口获得验证码
    private void getCodeFromInterface(String phoneNumber){
        mCompositeSubscription.add(dataManager.getWithdrawCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (codeJson != null){
                            try {
                                JSONObject jsonObject = new JSONObject(codeJson);
                                // message is read before reCode is checked, so it must be present
                                // even on success. A missing key throws JSONException, which is
                                // only printed, and no view callback runs.
                                String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200){
                                    // On success the code is taken from reData and handed to the
                                    // view.
                                    String code = jsonObject.getString("reData");
                                    temporaryView.getWithdrawCodeSuccess(code);
                                }else {
                                    temporaryView.getWithdrawCodeFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        temporaryView.getWithdrawCodeFailed("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            codeJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 手机号校验
     */
    private static boolean isMobile(String phone) {
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9. For
        // example, 13 followed by nine digits matches, while a second digit of 2 or a 10-digit
        // number does not.
        String regex = "^[1][3-9][0-9]{9}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    private void startCountDown(final TextView getVerificationCode) {

        // Runs for 60,000 ms with a tick every 1,000 ms. Each tick disables the view and shows the
        // remaining whole seconds, truncated, e.g. 45,900 ms left shows 45.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (getVerificationCode != null) {
                    getVerificationCode.setEnabled(false);
                    getVerificationCode.setText("\u5269\u4f59" + millisUntilFinished / 1000 + "\u79d2");
                }
            }

            @Override
            public void onFinish() {
                if (getVerificationCode != null) {
                    getVerificationCode.setEnabled(true);
                    getVerificationCode.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 检查是否已获取验证码并输入了验证码（验证码由服务器校验）
     */
    public boolean checkVerifyCode(EditText edtInputVerificationCode, String latestCode) {
        // latestCode is only tested for null; its value is never compared with inputCode.
        String inputCode = edtInputVerificationCode.getText().toString();
        if (latestCode == null || TextUtils.isEmpty(inputCode)) {
            temporaryView.checkVerificationCode();
            return false;
        }else{
            return true;
        }
    }

    //提现到银行卡
    public void withdrawTemporary(String bankName, String cardNumber, String cardUserName, String verificationCode, String withdrawCount){
        // Both outcomes pass the server's message to the view: reCode 200 goes to
        // withdrawToBankSuccess, any other code to withdrawToBankFailed.
        mCompositeSubscription.add(dataManager.withdrawMoneyToBank(bankName, cardNumber, cardUserName, verificationCode, withdrawCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        if (bankJson != null){
                            try {
                                JSONObject jsonObject = new JSONObject(bankJson);
                               String msg = jsonObject.getString("message");
                                if (jsonObject.getInt("reCode") == 200){
                                    temporaryView.withdrawToBankSuccess(msg);
                                }else{
                                    temporaryView.withdrawToBankFailed(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        temporaryView.withdrawToBankFailed("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38,\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            bankJson = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
