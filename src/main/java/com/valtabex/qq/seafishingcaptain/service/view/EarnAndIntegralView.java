/*
 * Callbacks for a screen showing earnings and integral. Three separate fetches, for user info,
 * earnings detail and integral, each report either a parsed bean or a failure string passed in a
 * parameter named errorCode, so the view can update each part on its own.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface EarnAndIntegralView extends BaseView {

    /**
     * 获取用户信息
     */
    void getUserInfoSuccess(UserInfoBean userInfoBean);
    void getUserInfoFailed(String errorCode);

    /**
     * 获取我的收益
     */
    void getMyEarnDetailSuccess(EarnDetailBean earnDetailBean);
    void getMyEarnDetailFailed(String errorCode);

    /**
     * 获取我的积分
     */
    void getMyIntegralSuccess(IntegralBean integralBean);
    void getMyIntegralFailed(String errorCode);
}
