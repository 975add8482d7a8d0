/*
 * Callbacks for the template list. Fetching delivers a ShipNewsTemplateBean, deleting reports a
 * string, and both failures arrive as strings.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;

public interface MyTemplateView extends BaseView {
    void getMyTemplateSuccess(ShipNewsTemplateBean shipNewsTemplateBean);
    void getMyTemplateFailed(String data);

    void deleteTemplateSuccess(String data);
    void deleteTemplateFailed(String data);

}
