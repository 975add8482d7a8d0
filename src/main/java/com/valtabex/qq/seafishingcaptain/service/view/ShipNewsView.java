/*
 * Callbacks for the ship news list. The list and one entry's details arrive as beans, while
 * cancelling an entry and marking it done report strings. Each request has a string failure
 * method.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;

public interface ShipNewsView extends BaseView {

    void getShipNewsSuccess(MyShipNewsBean myShipNewsBean);

    void getShipNewsFailed(String data);

    void getShipNewsDetailsSuccess(ShipNewsDetailBean shipNewsDetailBean);

    void getShipNewsDetailsFailed(String data);

    void cancelShipNewsSuccess(String data);

    void cancelShipNewsFailed(String data);

    void doneShipNewsSuccess(String data);

    void doneShipNewsFailed(String data);
}
