/*
 * Callbacks a presenter uses to report a share-picture flag update and a user-info fetch, each
 * with a success method and a failure method.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface AddOrModifySharePicFlagView extends BaseView {
    void addOrModifySharePicFlagSuccess(String data);
    void addOrModifySharePicFlagFailed(String data);
    //个人信息的获取
    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFailed(String errorCode);
}
