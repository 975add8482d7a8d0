/*
 * Success and failure callbacks for adding a VIP user and for a VIP top-up, each with a string.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

public interface AddVipView extends BaseView {

    void addVipUserSuccess(String data);
    void addVipUserFailed(String data);

    void vipUserTopUpSuccess(String data);
    void vipUserTopUpFailed(String data);
}
