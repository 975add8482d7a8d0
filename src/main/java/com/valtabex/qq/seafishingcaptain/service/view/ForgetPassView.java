package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

/**
 * 忘记密码 页面的操作接口定义
 */

public interface ForgetPassView extends BaseView {
    /**
     * Besides the code and reset results, phoneNoHaveRegister and passwordJudge carry extra string
     * messages. checkVerificationCode passes no data.
     */
    void getVerificationCodeSuccess(String data);

    void getVerificationCodeFailed(String data);

    void checkVerificationCode();

    void passFindSuccess(String data);

    void passFindFailed(String errorCode);

    void phoneNoHaveRegister(String data);

    void passwordJudge(String data);
}
