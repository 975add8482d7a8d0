/*
 * Callbacks for logging in. The salt fetch and the login report strings, the third-party login
 * delivers a ThreePartBean, and the user-info fetch delivers a UserInfoBean. Each has its own
 * failure method.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ThreePartBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface LoginView extends BaseView {

    void getSaltSuccess(String data);

    void getSaltFailed(String data);

    void loginSuccess(String data);

    void loginFailed(String data);

    void threeLoginSuccess(ThreePartBean threePartBean);

    void threeLoginFailed(String data);

    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFailed(String errorCode);
}
