package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.UpdateBean;

/**
 * Result of the version check on the settings screen.
 */
public interface SysSetView extends BaseView {
    //版本更新
    void getVersionInfoSuccess(UpdateBean updateBean);

    void getVersionInfoFailed(String message);
}
