/*
 * Shows the title and alert text of a push notification, read from the launching intent's extras,
 * in a single text view. The back button finishes the activity.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;

public class DiyMessageActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.diy_message)
    TextView diyMessage;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_diy;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("消息通知");
        if (getIntent() != null){
            String title = null, contentStr = null;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                contentStr  = bundle.getString("cn.jpush.android.ALERT");
            }
            // If the extras bundle or either key is missing, the string concatenation prints
            // "null" in place of that value.
            diyMessage.setText("Title : " + title + "  " + "Content : " + contentStr );
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
