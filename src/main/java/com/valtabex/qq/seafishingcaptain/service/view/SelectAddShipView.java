/*
 * Delivers a ship search to the view, as a ShipInfoListBean on success or a string on failure.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;

public interface SelectAddShipView extends BaseView{
    void searchShipInfoSuccess(ShipInfoListBean shipInfoListBean);
    void searchShipInfoFailed(String data);
}
