/*
 * Declares an empty subclass, so WeChat callbacks are handled entirely by Umeng's inherited
 * WXCallbackActivity code.
 */
package com.valtabex.qq.seafishingcaptain.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
