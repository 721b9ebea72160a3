// Stand-in for UMeng social's UMImage (com.umeng.socialize.media.UMImage): a share thumbnail, by resource or url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private int resId;
    private String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
