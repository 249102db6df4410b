// Plain stand-in for the sharing service's image, written for this app: nothing is sent, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
