// Stand-in for the Umeng social share SDK 4.x (not rebuilt): an image to share, by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
