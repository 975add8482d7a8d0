package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.UserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;

/**
 * Results for the user list, the VIP list, a VIP member's bills and publishing a ship news to
 * chosen users. Lists succeed with beans, publishing with a string.
 */
public interface UserManagerView extends BaseView {

    //我的用户
    void getMyUserSuccess(UserManagerBean bean);

    void getMyUserDataFailed(String msg);

    //VIP用户
    void getMyVipUserSuccess(VIPUserManagerBean mData);

    void getMyVipUserFailed(String msg);

    //发布船讯给用户
    void releaseShipNews(String msg);

    void releaseShipNewsFailed(String msg);

    //会员消费明细
    void getVipBillDetailSuccess(VipBillDetailBean detailBean);

    void getVipBillDetailFailed(String msg);
}
