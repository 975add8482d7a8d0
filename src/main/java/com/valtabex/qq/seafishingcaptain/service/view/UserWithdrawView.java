package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

/**
 * Results for binding and unbinding WeChat and for withdrawing to it; every result is a string.
 */
public interface UserWithdrawView extends BaseView {
    //绑定微信
    void bindWeixinSuccess(String msg);

    void bindWeixinFailed(String msg);

    //解除绑定
    void removeBindSuccess(String msg);

    void removeBindFailed(String msg);

    //提现
    void userWithdrawSuccess(String msg);

    void userWithdrawFailed(String msg);
}
