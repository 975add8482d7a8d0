/*
 * Callbacks for the fishing-method list. Fetching all methods delivers a FishMethodBean, adding
 * and deleting report strings, and every failure carries a string.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.FishMethodBean;

public interface FishMethodView extends BaseView {

    void getAllFishMethodSuccess(FishMethodBean fishMethodBean);
    void getAllFishMethodFailed(String data);

    void addFishMethodSuccess(String data);
    void addFishMethodFailed(String data);

    void deleteFishMethodSuccess(String data);
    void deleteFishMethodFailed(String data);
}
