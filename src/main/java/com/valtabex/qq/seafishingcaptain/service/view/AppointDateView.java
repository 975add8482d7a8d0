/*
 * Callbacks for an appointment-date screen. The date-list and single-date queries deliver parsed
 * beans on success, and cancelling an appointment reports a string. Every failure arrives as a
 * string.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.AppointDateListBean;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;

public interface AppointDateView extends BaseView{
    void getAppointDateListSuccess(AppointDateListBean appointDateListBean);
    void getAppointDateListFailed(String data);

    void cancelAppointSuccess(String data);
    void cancelAppointFailed(String data);

    void getAppointSingleDateListSuccess(AppointSingleDateBean appointSingleDateBean);
    void getAppointSingleDateListFailed(String data);
}
