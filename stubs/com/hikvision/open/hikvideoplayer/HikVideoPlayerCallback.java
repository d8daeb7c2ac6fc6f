// Stand-in for the Hikvision open-platform video player (not rebuilt): told how a preview goes.
package com.hikvision.open.hikvideoplayer;

public interface HikVideoPlayerCallback {
    enum Status {
        SUCCESS,
        FAILED,
        EXCEPTION
    }

    void onPlayerStatus(Status status, int errorCode);
}
