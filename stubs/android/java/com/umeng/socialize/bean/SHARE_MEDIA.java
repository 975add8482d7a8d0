// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), not the real SDK:
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
