package com.valtabex.qq.seafishingcaptain.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * Asks where to publish a ship news: a title over two choices ("发布到平台" and "发布给我的用户" as the
 * callers set them). Either choice closes the dialog and then calls its listener. It is the
 * confirm dialog without a message.
 */
public class PopDialog {

    public static class Builder {
        private CommonDialog.Builder builder;

        public Builder(Context context) {
            builder = new CommonDialog.Builder(context);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            builder.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public CommonDialog show() {
            return builder.show();
        }
    }
}
