package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

/**
 * 绑定手机号的页面操作接口定义
 */

public interface BindPhoneView extends BaseView {
    /**
     * The verification-code and binding results arrive as strings. checkVerificationCode, in
     * contrast, takes no argument and returns nothing.
     */
    void getVerificationCodeSuccess(String data);
    void getVerificationCodeFailed(String data);

    void checkVerificationCode();

    void bindPhoneSuccess(String data);
    void bindPhoneFailed(String errorCode);
}
