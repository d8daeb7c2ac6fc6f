// Stand-in for the Hikvision open-platform video player (not rebuilt): makes players.
package com.hikvision.open.hikvideoplayer;

public class HikVideoPlayerFactory {
    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayer();
    }
}
