package com.selbemex.entities;

import com.selbemex.SELBEMEXView;

/**
 * A video on view: whose it is, its stream type ("video" or "presentation"), the remote stream
 * that carries it, its SSRCs and the view that shows it.
 */
public class Roster {
    private String uuid;
    private String streamType;
    private String streamId;
    private Long ssrc;
    private Long rtxSsrc;
    private SELBEMEXView view;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public Long getSsrc() {
        return ssrc;
    }

    public void setSsrc(Long ssrc) {
        this.ssrc = ssrc;
    }

    public Long getRtxSsrc() {
        return rtxSsrc;
    }

    public void setRtxSsrc(Long rtxSsrc) {
        this.rtxSsrc = rtxSsrc;
    }

    public SELBEMEXView getView() {
        return view;
    }

    public void setView(SELBEMEXView view) {
        this.view = view;
    }
}
