/*
 * Handles binding a phone number: it checks the number's format and connectivity, derives a
 * ten-character token from two MD5 rounds, requests a verification code, and starts a 60-second
 * countdown on the send button. Checking the entered code and submitting the binding are separate
 * calls the screen makes later. Both network paths share one CompositeSubscription, store the raw
 * body string in a field in onNext, and parse "reCode" and "message" in onCompleted. onCreate must
 * run before isSend or beginBindPhone.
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
import com.valtabex.qq.seafishingcaptain.service.view.BindPhoneView;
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

public class BindPhonePresenter implements BasePresenter {

    private Context mContext;
    private DataManager dataManager;
    private CompositeSubscription mCompositeSubscription;
    private BindPhoneView bindPhoneView;
    /**
     * Holds the timer from the latest send so that pause can reach it; each send replaces it.
     */
    CountDownTimer countDownTimer;
    private String jsonStr;
    private String bindStr;

    public BindPhonePresenter(Context context){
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
        if(mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
        bindPhoneView = null;
    }

    @Override
    public void pause() {
        // Calls the finish callback directly, which re-enables the button and restores its label.
        if(countDownTimer !=null){
            countDownTimer.onFinish();
        }
    }

    @Override
    public void attachView(BaseView view) {
        bindPhoneView =(BindPhoneView)view;
    }

    //判断该号码是否可以获取验证码
    public void isSend(String phone,TextView vCode){
        // The format check comes first, so malformed numbers never reach the connectivity check or
        // the network.
        if (isMobile(phone)) {
            if (!CheckInternetUtil.isEnable()) {
                ToastUtil.showToast("网络连接异常,请检查后重试");
            }else{
                md5Phone(phone,vCode);
            }
        }else{
            ToastUtil.showToast("手机号输入不合法！");
        }
    }

    //加密手机号获取验证码
    private void md5Phone(String phone,TextView vCode) {
        // isMobile guarantees 11 digits, so taking the first five characters is in range. For
        // "13800001111" the prefix is "13800", which is appended to md5(phone) before hashing
        // again.
        String substrNumber = phone.substring(0,5);
        String firstStr = MD5Utils.md5(phone);
        firstStr += substrNumber;

        String secondStr = MD5Utils.md5(firstStr);
        // Only the first ten characters of the second hash go to the server as the request token.
        String finalStr = secondStr.substring(0,10);
        getCodeFromInterface(phone,finalStr);

        // The countdown starts as soon as the request is queued, whatever the server later
        // replies.
        startCountDown(vCode);
    }

    //调用接口获取验证码
    private void getCodeFromInterface(String phone,String md5Str){
        mCompositeSubscription.add(dataManager.getRetrieveCode(phone,md5Str)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {
                // A null body string means nothing was read, so no callback reaches the view.
                if(jsonStr != null){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String message = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        if(reCode==200){
                            // On success "reData" carries the code itself, which the view keeps
                            // for checkVerifyCode.
                            String latestVerificationCode = jsonObject.getString("reData");
                            bindPhoneView.getVerificationCodeSuccess(latestVerificationCode);
                        }else{
                            bindPhoneView.getVerificationCodeFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    jsonStr = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    //判断手机号是否合法
    private static boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Matches exactly 11 digits: a leading 1, then 3 to 9, then nine more digits.
        // "13800001111" passes, while "12800001111" and "1380000111" fail.
        p = Pattern.compile("^[1][3-9][0-9]{9}$"); //验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    //开始计时
    private void startCountDown(final TextView vCode){
        // Runs for 60000 ms and ticks every 1000 ms on the thread that created it.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(vCode !=null){
                    vCode.setEnabled(false);
                    // Integer division floors the remaining time, so 59999 ms left displays as 59.
                    vCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (vCode != null) {
                    vCode.setEnabled(true);
                    vCode.setText("重新获取验证码");
                }
            }
        };
        countDownTimer.start();
    }

    //判断验证码是否正确
    public boolean checkVerifyCode(EditText edtInputVerificationCode,String latestCode){
        String currentCode = edtInputVerificationCode.getText().toString();
        boolean result = true;
        // Returns true whenever a code has been received and the input is non-empty. Otherwise it
        // notifies the view and returns false.
        if(latestCode == null || TextUtils.isEmpty(currentCode)){
            bindPhoneView.checkVerificationCode();
            result = false;
        }
        return result;
    }

    //绑定已有账号手机号
    public void beginBindPhone(String phone,String verify,String type,String openid,String unionid){
        // The server's message is shown for both outcomes, and reCode 200 alone selects the
        // success callback.
        mCompositeSubscription.add(dataManager.bindHaveRegisterPhone(phone,verify,type,openid,unionid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                if(bindStr !=null){
                    try {
                        JSONObject jsonObject = new JSONObject(bindStr);
                        String message = jsonObject.getString("message");
                        int reCode = jsonObject.getInt("reCode");
                        if(reCode ==200){
                            bindPhoneView.bindPhoneSuccess(message);
                        }else{
                            bindPhoneView.bindPhoneFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("Error", String.valueOf(e.getMessage()));
                // The raw error is logged, but the user sees only the fixed network hint.
                bindPhoneView.bindPhoneFailed("网络可能有些问题，请检查您的网络设置！");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    bindStr = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
