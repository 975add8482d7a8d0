/*
 * Callbacks for a fishing-equipment list. Fetching delivers a FishEquipBean, adding and deleting
 * report strings, and each request has a string failure method.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.FishEquipBean;

public interface FishEquipView extends BaseView {

    void getEquipSuccess(FishEquipBean fishEquipBean);
    void getEquipFailed(String data);

    void addEquipSuccess(String data);
    void addEquipFailed(String data);

    void deleteEquipSuccess(String data);
    void deleteEquipFailed(String data);
}
