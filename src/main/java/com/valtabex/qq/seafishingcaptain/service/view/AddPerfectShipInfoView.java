/*
 * Callbacks for a ship-info screen. The save request reports a string, while the ship-info and
 * user-info fetches deliver parsed beans on success and a string on failure.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface AddPerfectShipInfoView extends BaseView {
    void addOrPerfectShipInfoSuccess(String data);

    void addOrPerfectShipInfoFailed(String data);

    void getShipInfoSuccess(ShipInfoBean shipInfoBean);

    void getShipInfoFailed(String data);

    //个人信息的获取
    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFailed(String errorCode);
}
