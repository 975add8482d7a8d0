package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

/**
 * 注册 页面的操作接口定义
 */

public interface RegisterView extends BaseView {
    /**
     * Besides the code and register results, phoneHaveRegister and passwordJudge carry extra
     * string messages. checkVerificationCode passes no data.
     */
    void getVerificationCodeSuccess(String data);

    void getVerificationCodeFailed(String data);

    void checkVerificationCode();

    void registerSuccess(String data);

    void registerFailed(String errorCode);

    void phoneHaveRegister(String data);

    void passwordJudge(String data);
}
