/*
 * Callbacks for coupon management across five requests. The list and detail fetches pass parsed
 * beans, while deleting, adding and sending coupons pass string messages. Each request has a
 * matching failure method that takes a string.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;

public interface CouponsView extends BaseView {

    void getCouponsDataSuccess(CouponsBean couponsBean);

    void getCouponsDataFailed(String data);

    void deleteCouponsSuccess(String data);

    void deleteCouponsFailed(String data);

    void addCouponsSuccess(String data);

    void addCouponsFailed(String data);

    void getCouponsDetailSuccess(CouponsDetailBean couponsDetailBean);

    void getCouponsDetailFailed(String data);

    void sendCouponsSuccess(String data);

    void sendCouponsFailed(String data);
}
