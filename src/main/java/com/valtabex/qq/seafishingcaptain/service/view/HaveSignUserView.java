/*
 * Callbacks for the screen listing the users signed up under one ship news entry. Fetches deliver
 * HaveSignUserBean, OffLineUserBean and ShipSignPeopleBean, while the return-to-port action and
 * the offline add, edit and delete actions report only strings. Every action has its own failure
 * method that takes a string, so the view handles each result separately.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipSignPeopleBean;

public interface HaveSignUserView extends BaseView {

    //确认回港
    void captainReturnSuccess(String data);
    void captainReturnFailed(String data);

    //获取船讯下所有已报名用户
    void getUserSignSuccess(HaveSignUserBean haveSignUserBean);
    void getUserSignFailed(String data);

    //获取线下用户的信息
    void getAllOffLineUserSuccess(OffLineUserBean offLineUserBean);
    void getAllOffLineUserFailed(String data);

    //新增线下用户
    void addOffLineUserSuccess(String data);
    void addOffLineUserFailed(String data);

    //编辑线下用户
    void modifyOffLineUserSuccess(String data);
    void modifyOffLineUserFailed(String data);

    //删除线下用户
    void deleteOffLineUserSuccess(String data);
    void deleteOffLineUserFailed(String data);

    //获取船发布时用户报名的线上与线下总报名人数
    void getShipSignNumSuccess(ShipSignPeopleBean shipSignPeopleBean);
    void getShipSignNumFailed(String data);

}
