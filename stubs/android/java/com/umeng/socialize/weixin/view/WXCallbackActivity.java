// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), not the real SDK:
// the activity WeChat calls back into; here a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
