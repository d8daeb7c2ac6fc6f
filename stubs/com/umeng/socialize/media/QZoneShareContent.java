// Stand-in for the Umeng social share SDK 4.x (not rebuilt): what to share on QZONE.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
