package com.valtabex.qq.seafishingcaptain.service.view;

import com.valtabex.qq.seafishingcaptain.base.BaseView;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;

/**
 * Results for loading one message box as a MessageBean, marking a message read and agreeing to an
 * add-ship request; agreeing also hands back the id of the message that was handled.
 */
public interface SingleMessageListView extends BaseView {

    void getSingleMessageSuccess(MessageBean messageBean);

    void getSingleMessageFailed(String msg);

    //消息已读
    void readMessageSuccess(String msg);

    void readMessageFailed(String msg);

    //同意组织者添加船只
    void agreeAddShipSuccess(String msg, String messageId);

    void agreeAddShipFailed(String msg);
}
