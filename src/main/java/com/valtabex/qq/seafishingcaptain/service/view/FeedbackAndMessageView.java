/*
 * Callbacks for feedback and message lists. Submitting feedback reports a string. The system,
 * ship-news and ship-add message lists all deliver the same MessageBean type, so the view can tell
 * them apart only by which method is called.
 */
package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;

public interface FeedbackAndMessageView extends BaseView {
    //船家意见反馈
    void feedbackSuccess(String data);
    void feedbackFailed(String data);

    //系统消息
    void getSystemMessageSuccess(MessageBean messageBean);
    void getSystemMessageFailed(String errorCode);

    //船讯消息
    void getShipNewsMessageSuccess(MessageBean messageBean);
    void getShipNewsMessageFailed(String errorCode);

    //加船申请消息
    void getShipAddMessageSuccess(MessageBean messageBean);
    void getShipAddMessageFailed(String errorCode);
}
