/*
 * Mutable record filled through one setter per field. It has no getters, so its values leave the
 * object only as the text that toString builds.
 */
package com.selbemex.entities;

/**
 * Media statistics of one stream, as SELBEMEX.getMediaStatistics reports them: whose stream
 * (null for audio), direction "in" or "out", media type, and the figures of the last interval.
 */
public class MediaStats {
    private String uuid;
    private String direction;
    private String mediaType;
    private String resolution;
    private String codec;
    /**
     * Numeric fields default to 0 and strings to null, so unset values print as 0 or "null" in
     * toString.
     */
    private int frameRate;
    private int bitrate;
    private int packets;
    private int packetsLost;
    /**
     * A double, unlike the integer packetsLost. toString prints the two side by side as lost=count
     * (fraction).
     */
    private double fractionLost;
    private int jitter;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setPackets(int packets) {
        this.packets = packets;
    }

    public void setPacketsLost(int packetsLost) {
        this.packetsLost = packetsLost;
    }

    public void setFractionLost(double fractionLost) {
        this.fractionLost = fractionLost;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    @Override
    public String toString() {
        // Example: uuid unset, direction "in", mediaType "video", codec "VP8", resolution
        // "640x480" and frameRate 30 give "MediaStats{uuid=null, in video, VP8 640x480@30,
        // bitrate=…".
        return "MediaStats{uuid=" + uuid + ", " + direction + " " + mediaType + ", " + codec + " " + resolution
                + "@" + frameRate + ", bitrate=" + bitrate + ", packets=" + packets + ", lost=" + packetsLost
                + " (" + fractionLost + "), jitter=" + jitter + "}";
    }
}
