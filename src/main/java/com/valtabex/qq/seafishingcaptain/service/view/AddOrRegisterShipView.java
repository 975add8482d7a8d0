/*
 * Success and failure callbacks for two ship requests, adding and registering, each carrying a
 * string message.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

public interface AddOrRegisterShipView extends BaseView {
    void addShipSuccess(String data);

    void addShipFailed(String data);

    void registerShipSuccess(String data);

    void registerShipFailed(String data);
}
