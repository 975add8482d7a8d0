/*
 * Callbacks for releasing appointments. Fetching ships and appointment dates yields beans, while
 * adding and cancelling an appointment report string messages. Each request has its own failure
 * method.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.AppointReleaseBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;

public interface AppointmentReleaseView extends BaseView{
    void getShipsSuccess(ShipInfoListBean shipInfoListBean);
    void getShipsFailed(String data);

    void getAppointDateSuccess(AppointReleaseBean appointReleaseBean);
    void getAppointDateFailed(String data);

    void addAppointMaySuccess(String data);
    void addAppointFailed(String data);

    void cancelAppointMaySuccess(String data);
    void cancelAppointFailed(String data);
}
