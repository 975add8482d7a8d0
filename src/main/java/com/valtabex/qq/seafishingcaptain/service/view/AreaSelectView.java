/*
 * Delivers an area lookup to the view, as an AreaBean on success or a string on failure.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.AreaBean;

public interface AreaSelectView extends BaseView {

    void obtainAreaSuccess(AreaBean areaBean);

    void obtainAreaFailed(String data);
}
