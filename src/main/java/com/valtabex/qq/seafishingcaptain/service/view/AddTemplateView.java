/*
 * Callbacks for a ship-news template editor. Adding and modifying a template report string
 * results, and loading a single template delivers a TemplateDetailBean on success.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;

public interface AddTemplateView extends BaseView {

    void addShipNewsTemplateSuccess(String data);

    void addShipNewsTemplateFailed(String data);

    void modifyShipNewsTemplateSuccess(String data);

    void modifyShipNewsTemplateFailed(String data);

    void getTemplateDetailSuccess(TemplateDetailBean templateDetailBean);

    void getTemplateDetailFailed(String data);
}
