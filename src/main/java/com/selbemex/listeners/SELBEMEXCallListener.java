package com.selbemex.listeners;

/**
 * Events of one media call (SELBEMEXCall, VCPresentationReceive) for SELBEMEX: local and remote
 * streams as they appear, and the moment the call is connected.
 */
public interface SELBEMEXCallListener {
    void onLocalStream(String streamURL, String streamType);

    void onRemoteStream(String streamURL);

    void onAddStream(String streamId, String streamURL);

    void onRemoveStream(String streamId, String streamURL);

    void onConnected();

    void onCameraStream(String streamURL);
}
