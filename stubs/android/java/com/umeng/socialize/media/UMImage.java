// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), not the real SDK:
// an image (by URL) for a share card.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
