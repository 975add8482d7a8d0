/*
 * Callbacks for the home page. User info, ship news and version info are fetched separately. Each
 * delivers its own bean on success and a string on failure, so the view can update each part on
 * its own.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface HomePageView extends BaseView {

    //个人信息的获取
    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFailed(String errorCode);

    //船讯的获取
    void getShipNewsSuccess(MyShipNewsBean myShipNewsBean);

    void getShipNewsFailed(String data);

    //版本更新
    void getVersionInfoSuccess(UpdateBean updateBean);
    void getVersionInfoFailed(String errorCode);
}
