/*
 * Callbacks for ship management. The ship list arrives as a ShipInfoListBean and user info as a
 * UserInfoBean, while deleting a ship reports a string. Each failure carries a string.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.model.UserInfoBean;

public interface ShipManagerView extends BaseView {
    //获取船信息列表
    void getShipListInfoSuccess(ShipInfoListBean shipInfoListBean);

    void getShipListInfoFailed(String data);

    //删除船信息
    void deleteShipSuccess(String data);

    void deleteShipFailed(String data);

    //个人信息的获取
    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFailed(String errorCode);

}
