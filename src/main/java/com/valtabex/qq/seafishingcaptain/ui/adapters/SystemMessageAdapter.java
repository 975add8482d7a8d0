/*
 * Reuses the ship news message adapter unchanged for system messages, adding only a matching
 * constructor.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;

import com.valtabex.qq.seafishingcaptain.service.presenter.SingleMessageListPresenter;

/**
 * 系统消息列表：与船讯消息的行和点击已读相同
 */
public class SystemMessageAdapter extends ShipNewsMessageAdapter {

    public SystemMessageAdapter(Context context, SingleMessageListPresenter presenter) {
        super(context, presenter);
    }
}
