/*
 * Callbacks for publishing ship news: success and failure, plus checkHaveAppointment and
 * startDateNoMatch, each carrying a string message.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;

public interface ReleaseView extends BaseView {
    void releaseShipNewsSuccess(String data);
    void releaseShipNewsFailed(String data);

    void checkHaveAppointment(String data);

    void startDateNoMatch(String data);
}
