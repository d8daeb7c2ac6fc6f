/*
 * Collects WebRTC statistics from three peer connections through RTCManager and keeps a per-SSRC
 * summary of each RTP stream in one shared map. updateStats requests a report from each
 * connection. Each callback derives the milliseconds elapsed since that connection's previous
 * report and hands the report to parseStats, which creates or refreshes a VCStreamStats entry for
 * each inbound and outbound audio and video stream and records its ssrc. The rates in
 * VCStreamStats come from the change between the stored previous counters and the new ones, so the
 * rate setters must run before the counter setters. After the requests, updateStats drops entries
 * whose ssrc has not been seen since the last prune.
 */
package com.selbemex;

import com.selbemex.webrtc.RTCManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.RTCStats;

/**
 * Holds one pair of timestamps and a duration per connection, so each connection's rates are
 * measured against its own previous report.
 */
public class SELBEMEXStatistics {
    /**
     * Connection indexes passed to RTCManager.peerConnectionGetStats: the main connection, then
     * the two secondary ones whose video is labelled presentation.
     */
    private int pcID = 0;
    private int pcSubID = 1;
    private int pcSubID2 = 2;
    /**
     * Timestamps are microseconds from RTCStats.getTimestampUs, and duration is their difference
     * in milliseconds. Starting from 0, the first report after creation or a reset yields a
     * duration equal to the whole timestamp in milliseconds.
     */
    private double lastTimestamp = 0;
    private double currentTimestamp = 0;
    private double duration = 0;
    private double lastTimestampSub = 0;
    private double currentTimestampSub = 0;
    private double durationSub = 0;
    private double lastTimestampSub2 = 0;
    private double currentTimestampSub2 = 0;
    private double durationSub2 = 0;
    /**
     * Keyed by RTP ssrc; entries from all three connections share this one map.
     */
    private Map<Long, VCStreamStats> streamStats = new ConcurrentHashMap<>();
    /**
     * Every ssrc parsed since the last prune, possibly with duplicates; it decides which entries
     * survive the prune at the end of updateStats.
     */
    private List<Long> ssrcList = new ArrayList<>();

    /**
     * Returns the live map itself rather than a copy, so a caller sees later updates and removals.
     */
    public synchronized Map<Long, VCStreamStats> getStats() {
        return streamStats;
    }

    /**
     * Only empties the map; the timestamps and ssrcList are left as they are.
     */
    public void clearStreamStats() {
        streamStats.clear();
    }

    /**
     * Meant to be called repeatedly, because each call's rates depend on the counters stored by
     * the previous call for the same connection.
     */
    public void updateStats() {
        // args[0] is cast to the map of stat ids to RTCStats; a null, absent or empty report
        // leaves all state for the main connection untouched.
        RTCManager.getInstance().peerConnectionGetStats(pcID, args -> {
            if(args == null) {
                return;
            }
            Map<String, RTCStats> statsMap = (Map<String, RTCStats>) args[0];
            if(statsMap == null || statsMap.size() <= 0) {
                return;
            }
            // The loop body runs once, taking the timestamp of whichever entry the map iterates
            // first. Example: previous 5,000,000 µs and current 6,000,000 µs give 1000 ms.
            for(String key : statsMap.keySet()) {
                currentTimestamp = statsMap.get(key).getTimestampUs();
                duration = (currentTimestamp - lastTimestamp) / 1000;
                break;
            }
            parseStats(statsMap, duration, false, false);
            // Stored only after parsing, so the next report measures from this one.
            lastTimestamp = currentTimestamp;
        });

        RTCManager.getInstance().peerConnectionGetStats(pcSubID, args -> {
            // A null result resets this connection's timing so its next report starts from zero,
            // and drops the entry keyed 10000.
            if(args == null) {
                durationSub = 0;
                currentTimestampSub = 0;
                lastTimestampSub = 0;
                streamStats.remove(10000L);
            } else {
                Map<String, RTCStats> statsMap = (Map<String, RTCStats>) args[0];
                if(statsMap == null || statsMap.size() <= 0) {
                    return;
                }
                for(String key : statsMap.keySet()) {
                    currentTimestampSub = statsMap.get(key).getTimestampUs();
                    durationSub = (currentTimestampSub - lastTimestampSub) / 1000;
                    break;
                }
                // Both flags true: video is labelled presentation, and inbound video streams are
                // skipped entirely, so they are neither created nor recorded in ssrcList.
                parseStats(statsMap, durationSub, true, true);
                lastTimestampSub = currentTimestampSub;
            }
        });

        // The third connection is queried only when the RTCManager platform check returns false.
        if(!RTCManager.isIsShitongPlatform()) {
            RTCManager.getInstance().peerConnectionGetStats(pcSubID2, args -> {
                // Besides resetting timing, a null result removes every entry labelled inbound
                // presentation, which in parseStats only this connection's inbound video produces.
                if(args == null) {
                    durationSub2 = 0;
                    currentTimestampSub2 = 0;
                    lastTimestampSub2 = 0;
                    Iterator<Long> iterator = streamStats.keySet().iterator();
                    while(iterator.hasNext()) {
                        Long ssrc = iterator.next();
                        if("presentation".equals(streamStats.get(ssrc).getMediaType()) && "in".equals(streamStats.get(ssrc).getDirection())) {
                            iterator.remove();
                        }
                    }
                } else {
                    Map<String, RTCStats> statsMap = (Map<String, RTCStats>) args[0];
                    if(statsMap == null || statsMap.size() <= 0) {
                        return;
                    }
                    for(String key : statsMap.keySet()) {
                        currentTimestampSub2 = statsMap.get(key).getTimestampUs();
                        durationSub2 = (currentTimestampSub2 - lastTimestampSub2) / 1000;
                        break;
                    }
                    // Video from this connection is labelled presentation, and its inbound video
                    // is kept.
                    parseStats(statsMap, durationSub2, true, false);
                    lastTimestampSub2 = currentTimestampSub2;
                }
            });
        }

        // Drops entries whose ssrc was not added to ssrcList by a report parsed since the last
        // prune, then empties the list. This is skipped while the list is still empty.
        if(ssrcList.size() > 0) {
            Iterator<Long> iterator = streamStats.keySet().iterator();
            while(iterator.hasNext()) {
                Long ssrc = iterator.next();
                if(!ssrcList.contains(ssrc)) {
                    iterator.remove();
                }
            }
            ssrcList.clear();
        }
    }

    /**
     * Parses one report in two passes. The first finds RTP stream stats by a substring of their
     * id, records each ssrc and fills the entry; the second matches report ids against each
     * entry's trackId and codecId to add frame counts, resolution and codec name. isSub chooses
     * the presentation label and filterVideoIn skips inbound video.
     */
    private void parseStats(Map<String, RTCStats> statsMap, double duration, boolean isSub, boolean filterVideoIn) {
        for(String key : statsMap.keySet()) {
            if(key.contains("RTCInboundRTPAudioStream")) {//audio in
                Map<String, Object> stats = statsMap.get(key).getMembers();
                // The ssrc member is unboxed as a Long.
                long ssrc = (long)stats.get("ssrc");
                // Recorded before anything else so this stream survives the next prune.
                ssrcList.add(ssrc);
                // An existing entry still holds the previous sample, so bitrate and loss fraction
                // are computed here, before the setters below overwrite the counters; a new entry
                // gets no rate until its second report.
                if(streamStats.containsKey(ssrc)) {
                    streamStats.get(ssrc).setBitrate(duration, Long.parseLong(String.valueOf(stats.get("bytesReceived"))));
                    streamStats.get(ssrc).setFractionLost(Integer.parseInt(String.valueOf(stats.get("packetsReceived"))), Integer.parseInt(String.valueOf(stats.get("packetsLost"))));
                } else {
                    streamStats.put(ssrc, new VCStreamStats());
                }
                streamStats.get(ssrc).setBytes(Long.parseLong(String.valueOf(stats.get("bytesReceived"))));
                streamStats.get(ssrc).setMediaType("audio");
                streamStats.get(ssrc).setDirection("in");
                streamStats.get(ssrc).setPackets(Integer.parseInt(String.valueOf(stats.get("packetsReceived"))));
                streamStats.get(ssrc).setPacketsLost(Integer.parseInt(String.valueOf(stats.get("packetsLost"))));
                streamStats.get(ssrc).setTrackId(String.valueOf(stats.get("trackId")));
                streamStats.get(ssrc).setCodecId(String.valueOf(stats.get("codecId")));
                // jitter is in seconds in WebRTC stats and is stored as whole milliseconds, so
                // 0.0123 becomes 12.
                streamStats.get(ssrc).setJitter((int)((double)stats.get("jitter") * 1000));
            } else if(key.contains("RTCOutboundRTPAudioStream")) {//audio out
                Map<String, Object> stats = statsMap.get(key).getMembers();
                long ssrc = (long)stats.get("ssrc");
                ssrcList.add(ssrc);
                if(streamStats.containsKey(ssrc)) {
                    // Outbound streams get only a bitrate; loss and jitter are fixed at zero
                    // below.
                    streamStats.get(ssrc).setBitrate(duration, Long.parseLong(String.valueOf(stats.get("bytesSent"))));
                } else {
                    streamStats.put(ssrc, new VCStreamStats());
                }
                streamStats.get(ssrc).setBytes(Long.parseLong(String.valueOf(stats.get("bytesSent"))));
                streamStats.get(ssrc).setMediaType("audio");
                streamStats.get(ssrc).setDirection("out");
                streamStats.get(ssrc).setPackets(Integer.parseInt(String.valueOf(stats.get("packetsSent"))));
                streamStats.get(ssrc).setPacketsLost(0);
                // With packetsLost just set to 0, p is 0 - 0, so this always stores a loss
                // fraction of 0.
                streamStats.get(ssrc).setFractionLost(1, 0);
                streamStats.get(ssrc).setTrackId(String.valueOf(stats.get("trackId")));
                streamStats.get(ssrc).setCodecId(String.valueOf(stats.get("codecId")));
                streamStats.get(ssrc).setJitter(0);
            } else if(key.contains("RTCInboundRTPVideoStream")) {//video in
                // Skipped before ssrcList.add, so an existing entry with this ssrc is removed at
                // the next prune unless another report lists it.
                if(filterVideoIn) {
                    continue;
                }
                Map<String, Object> stats = statsMap.get(key).getMembers();
                long ssrc = (long)stats.get("ssrc");
                ssrcList.add(ssrc);
                if(streamStats.containsKey(ssrc)) {
                    streamStats.get(ssrc).setBitrate(duration, Long.parseLong(String.valueOf(stats.get("bytesReceived"))));
                    streamStats.get(ssrc).setFractionLost(Integer.parseInt(String.valueOf(stats.get("packetsReceived"))), Integer.parseInt(String.valueOf(stats.get("packetsLost"))));
                } else {
                    streamStats.put(ssrc, new VCStreamStats());
                }
                streamStats.get(ssrc).setBytes(Long.parseLong(String.valueOf(stats.get("bytesReceived"))));
                // isSub picks the label for video from the secondary connections.
                streamStats.get(ssrc).setMediaType(isSub ? "presentation" : "video");
                streamStats.get(ssrc).setDirection("in");
                streamStats.get(ssrc).setPackets(Integer.parseInt(String.valueOf(stats.get("packetsReceived"))));
                streamStats.get(ssrc).setPacketsLost(Integer.parseInt(String.valueOf(stats.get("packetsLost"))));
                streamStats.get(ssrc).setTrackId(String.valueOf(stats.get("trackId")));
                streamStats.get(ssrc).setCodecId(String.valueOf(stats.get("codecId")));
                streamStats.get(ssrc).setJitter(0);
            } else if(key.contains("RTCOutboundRTPVideoStream")) {//video out
                Map<String, Object> stats = statsMap.get(key).getMembers();
                long ssrc = (long)stats.get("ssrc");
                ssrcList.add(ssrc);
                if(streamStats.containsKey(ssrc)) {
                    streamStats.get(ssrc).setBitrate(duration, Long.parseLong(String.valueOf(stats.get("bytesSent"))));
                } else {
                    streamStats.put(ssrc, new VCStreamStats());
                }
                streamStats.get(ssrc).setBytes(Long.parseLong(String.valueOf(stats.get("bytesSent"))));
                streamStats.get(ssrc).setMediaType(isSub ? "presentation" : "video");
                streamStats.get(ssrc).setDirection("out");
                streamStats.get(ssrc).setPackets(Integer.parseInt(String.valueOf(stats.get("packetsSent"))));
                streamStats.get(ssrc).setPacketsLost(0);
                streamStats.get(ssrc).setFractionLost(1, 0);
                streamStats.get(ssrc).setTrackId(String.valueOf(stats.get("trackId")));
                streamStats.get(ssrc).setCodecId(String.valueOf(stats.get("codecId")));
                streamStats.get(ssrc).setJitter(0);
            }
        }

        // Runs after every entry is filled, so the trackId and codecId it matches are the ones
        // just stored. Each report id is checked against every entry in the shared map, not only
        // streams from this report.
        for(String key : statsMap.keySet()) {
            for(Long ssrc : streamStats.keySet()) {
                if(key.equals(streamStats.get(ssrc).getTrackId())) {
                    Map<String, Object> stats = statsMap.get(key).getMembers();
                    // Only video tracks get frames and resolution; matching audio tracks are
                    // ignored.
                    if(stats.get("kind").equals("video")) {
                        // remoteSource true means a received track, counted by framesReceived,
                        // otherwise framesSent. setFrameRate must run before setFrames because it
                        // reads the previous count.
                        if(Boolean.parseBoolean(String.valueOf(stats.get("remoteSource")))) {
                            streamStats.get(ssrc).setFrameRate(duration, Integer.parseInt(String.valueOf(stats.get("framesReceived"))));
                            streamStats.get(ssrc).setFrames(Integer.parseInt(String.valueOf(stats.get("framesReceived"))));
                        } else {
                            streamStats.get(ssrc).setFrameRate(duration, Integer.parseInt(String.valueOf(stats.get("framesSent"))));
                            streamStats.get(ssrc).setFrames(Integer.parseInt(String.valueOf(stats.get("framesSent"))));
                        }
                        // Missing width and height concatenate to "nullxnull", which setResolution
                        // turns into "--".
                        streamStats.get(ssrc).setResolution(stats.get("frameWidth") + "x" + stats.get("frameHeight"));
                    }
                }
                if(key.equals(streamStats.get(ssrc).getCodecId())) {
                    Map<String, Object> stats = statsMap.get(key).getMembers();
                    // The codec entry's mimeType becomes the codec name.
                    streamStats.get(ssrc).setCodec(String.valueOf(stats.get("mimeType")));
                }
            }
        }
    }

    /**
     * Per-stream summary. bytes, packets, packetsLost and frames keep the last cumulative counters
     * from the report, and bitrate, frameRate and fractionLost are derived from the change in
     * those counters.
     */
    public static class VCStreamStats {
        private String mediaType;
        private String direction;
        private String codec;
        private long bytes;
        private int bitrate;
        private int frames;
        private int frameRate;
        private int packets;
        private int packetsLost;
        private double fractionLost;
        private String resolution;
        private String trackId;
        private String codecId;
        private int jitter;

        public int getPackets() {
            return packets;
        }

        /**
         * Returns kbit/s, because duration is in milliseconds and this.bytes still holds the
         * previous sample, so callers must call this before setBytes. Example: 125000 new bytes
         * over 1000 ms gives 8 * 125000 / 1000 = 1000. A zero duration or a falling byte counter
         * gives 0.
         */
        public void setBitrate(double duration, long bytes) {
            int bit = 0;
            if(duration != 0)
                bit = (int)Math.round(8 * (bytes - this.bytes) / duration);
            if(bit <= 0) {
                bit = 0;
            }
            this.bitrate = bit;
        }

        public int getFrameRate() {
            return frameRate;
        }

        /**
         * Returns frames per second from the change since the last sample, with duration in
         * milliseconds, so callers must call this before setFrames. Example: 30 new frames over
         * 1000 ms gives 30 / 1.0 = 30. A zero duration, no previous frames or a negative change
         * gives 0.
         */
        public void setFrameRate(double duration, int frames) {
            int fps = 0;
            if(duration != 0 && this.frames > 0)
                fps = (int)((frames - this.frames) / (duration / 1000));
            if(fps <= 0) {
                fps = 0;
            }
            this.frameRate = fps;
        }

        public String getMediaType() {
            return mediaType;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public long getBytes() {
            return bytes;
        }

        public void setBytes(long bytes) {
            this.bytes = bytes;
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getFrames() {
            return frames;
        }

        public void setFrames(int frames) {
            this.frames = frames;
        }

        public void setPackets(int packets) {
            this.packets = packets;
        }

        public int getPacketsLost() {
            return packetsLost;
        }

        public void setPacketsLost(int packetsLost) {
            this.packetsLost = packetsLost;
        }

        public double getFractionLost() {
            return fractionLost;
        }

        /**
         * Computes the share of packets lost since the previous sample, so it must run before
         * setPackets and setPacketsLost. Example: stored 1000 received and 10 lost, then 1090 and
         * 20, give p = 10, q = 90 and 10 / 100 = 0.1. If no new loss is seen the result is 0.
         */
        public void setFractionLost(int packetsReceived, int packetsLost) {
            double fractionLost = 0;
            double p = (double)(packetsLost - this.packetsLost);
            double q = (double)(packetsReceived - this.packets);
            if(p > 0) {
                fractionLost = p / (q + p);
            }
            this.fractionLost = fractionLost;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            // Only the exact "nullxnull" case is replaced; a single missing side stays, as in
            // "640xnull".
            if(resolution.equals("nullxnull")) {
                this.resolution = "--";
            } else {
                this.resolution = resolution;
            }
        }

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        public String getCodecId() {
            return codecId;
        }

        public void setCodecId(String codecId) {
            this.codecId = codecId;
        }

        public int getJitter() {
            return jitter;
        }

        public void setJitter(int jitter) {
            this.jitter = jitter;
        }

        @Override
        public String toString() {
            return "VCStreamStats{" +
                    "mediaType='" + mediaType + '\'' +
                    ", direction='" + direction + '\'' +
                    ", codec='" + codec + '\'' +
                    ", bytes=" + bytes +
                    ", bitrate=" + bitrate +
                    ", packets=" + packets +
                    ", packetsLost=" + packetsLost +
                    ", fractionLost=" + fractionLost +
                    ", frames=" + frames +
                    ", frameRate=" + frameRate +
                    ", jitter=" + jitter +
                    ", resolution='" + resolution + '\'' +
                    ", trackId='" + trackId + '\'' +
                    ", codecId='" + codecId + '\'' +
                    '}';
        }
    }
}
