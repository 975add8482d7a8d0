package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;

/**
 * Results for loading a template, checking bookings on the chosen start date, adjusting the
 * bookings in the chosen period and publishing; the detail succeeds with a bean, the rest with strings.
 */
public interface TemplateDetailView extends BaseView {

    void getTemplateDetailSuccess(TemplateDetailBean templateDetailBean);

    void getTemplateDetailFailed(String errorMsg);

    //出船日期已有预约的提示
    void checkHaveAppointment(String pointMsg);

    void releaseShipNewsSuccess(String msgSuccess);

    void releaseShipNewsFailed(String msgFailed);

    //所选日期不符合要求
    void startDateNoMatch(String startErrorMsg);

    //船讯区间内有预约(reCode 500)或没有预约
    void adjustHaveAppoint(String launchedDate);

    void adjustNoHaveAppoint(String adjustMsg);
}
