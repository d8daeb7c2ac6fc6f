// Stand-in for the Dahua play SDK (not rebuilt): told how playing in a window goes.
package com.android.dahua.playmanager;

public interface IMediaPlayListener {
    enum PlayStatusType {
        eStreamPlayed,
        ePlayFirstFrame,
        ePlayFailed,
        eNetworkaAbort
    }

    void onPlayeStatusCallback(int windowIndex, PlayStatusType type);
}
