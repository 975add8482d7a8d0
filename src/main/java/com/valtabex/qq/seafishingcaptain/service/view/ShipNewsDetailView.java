/*
 * Reports the result of a single detail fetch: a ShipNewsDetailBean on success or a string on
 * failure.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;

/**
 *船讯详情的view
 */
public interface ShipNewsDetailView extends BaseView {
    void getShipNewsSuccess(ShipNewsDetailBean shipNewsDetailBean);
    void getShipNewsFailed(String data);
}
