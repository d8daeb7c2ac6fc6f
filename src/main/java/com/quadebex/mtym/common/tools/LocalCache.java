package com.quadebex.mtym.common.tools;

import com.prilevex.tools.MD5;
import com.quadebex.mtym.App;

/**
 * Where files downloaded from the server are kept on the device: one file a URL, named by the MD5 of
 * the URL, in the folder of its kind.
 */
public enum LocalCache {
    SOUND;

    public String getLocalImgPath(String url) {
        return App.getSoundDirPath() + MD5.compute(url);
    }
}
