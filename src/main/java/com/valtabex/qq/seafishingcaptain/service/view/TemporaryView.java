package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

/**
 * Results for requesting a withdrawal code and withdrawing to a bank card, plus the signal that the
 * code typed does not match the one received.
 */
public interface TemporaryView extends BaseView {

    void getWithdrawCodeSuccess(String code);

    void getWithdrawCodeFailed(String msg);

    void withdrawToBankSuccess(String msg);

    void withdrawToBankFailed(String msg);

    //验证码不正确
    void checkVerificationCode();
}
