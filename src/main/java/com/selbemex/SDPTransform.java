/*
 * Rewrites SDP session descriptions held as CRLF-separated text, through static methods that each
 * take a description and return a new one. The codec methods read the video codecs from rtpmap and
 * profile-level-id lines. They then rebuild the video m-line with this class's fixed payload
 * numbers, either by reordering its payload list in place or by replacing the codec attribute
 * lines with prebuilt blocks. supportVideoCodecs stores the H264 profile-level-id values it finds
 * in two static fields, and updatePayload reads them later, so supportVideoCodecs must first run
 * on the same description, as uniformOfferSDPCodecsPayload does. The other methods filter or
 * insert ssrc, bandwidth, bundle and fmtp lines, and most end by joining the lines with CRLF plus
 * a trailing CRLF.
 */
package com.selbemex;

import com.selbemex.entities.Roster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDPTransform {
    private final static String TAG = "SDPTransform";
    public final static String CODEC_VP8 = "VP8";
    public final static String CODEC_VP9 = "VP9";
    public final static String CODEC_H264_PROFILE = "H264_PROFILE";
    public final static String CODEC_H264_BASE = "H264_BASE";
    private static final String RED_SDP =
            "a=rtpmap:106 red/90000";

    private static final String RED_SDP_RTX =
            "a=rtpmap:109 rtx/90000\r\n" +
                    "a=fmtp:109 apt=106";

    private static final String ULPFEC_SDP =
            "a=rtpmap:124 ulpfec/90000";

    private static final String VP8_SDP_ff =
            "a=rtpmap96 VP8/90000\r\n" +
                    "a=rtcp-fb:96 nack\r\n" +
                    "a=rtcp-fb:96 nack pli\r\n" +
                    "a=rtcp-fb:96 ccm fir\r\n" +
                    "a=rtcp-fb:96 goog-remb\r\n" +
                    "a=fmtp:96 max-fs=12288;max-fr=60";

    /**
     * Each codec block is a CRLF-joined run of attribute lines. The payload number written inside
     * it must equal the matching int constant below, because updatePayload puts that constant in
     * the m-line and this text in the codec lines.
     */
    private static final String VP8_SDP =
            "a=rtpmap:96 VP8/90000\r\n" +
                    "a=rtcp-fb:96 ccm fir\r\n" +
                    "a=rtcp-fb:96 nack\r\n" +
                    "a=rtcp-fb:96 nack pli\r\n" +
                    "a=rtcp-fb:96 goog-remb\r\n" +
                    "a=rtcp-fb:96 transport-cc";

    /**
     * The apt value ties RTX payload 107 to VP8's 96, so changing the VP8 number also means
     * changing this apt value.
     */
    private static final String VP8_SDP_RTX =
            "a=rtpmap:107 rtx/90000\r\n" +
                    "a=fmtp:107 apt=96";

    private static final String VP9_SDP_ff =
            "a=rtpmap:98 VP9/90000\r\n" +
                    "a=rtcp-fb:98 nack\r\n" +
                    "a=rtcp-fb:98 nack pli\r\n" +
                    "a=rtcp-fb:98 ccm fir\r\n" +
                    "a=rtcp-fb:98 goog-remb\r\n" +
                    "a=fmtp:98 max-fs=12288;max-fr=60";

    private static final String VP9_SDP =
            "a=rtpmap:98 VP9/90000\r\n" +
                    "a=rtcp-fb:98 ccm fir\r\n" +
                    "a=rtcp-fb:98 nack\r\n" +
                    "a=rtcp-fb:98 nack pli\r\n" +
                    "a=rtcp-fb:98 goog-remb\r\n" +
                    "a=rtcp-fb:98 transport-cc";

    private static final String VP9_SDP_RTX =
            "a=rtpmap:108 rtx/90000\r\n" +
                    "a=fmtp:108 apt=98";

    private static final String H264_BASE_SDP_ff =
            "a=fmtp:100 profile-level-id=42e01f;level-asymmetry-allowed=1;packetization-mode=1\r\n" +
                    "a=rtcp-fb:100 nack\r\n" +
                    "a=rtcp-fb:100 nack pli\r\n" +
                    "a=rtcp-fb:100 ccm fir\r\n" +
                    "a=rtcp-fb:100 goog-remb\r\n" +
                    "a=rtpmap:100 H264/90000";

    /**
     * Builds the H264 block for the given payload and writes profile verbatim as the
     * profile-level-id. updatePayload passes H264BaseId or H264ProfileId, so if supportVideoCodecs
     * has stored no value, the fmtp line ends in the text null.
     */
    private static String H264SDP(int payload, String profile) {
        return "a=rtpmap:" + payload + " H264/90000\r\n" +
                "a=rtcp-fb:" + payload + " ccm fir\r\n" +
                "a=rtcp-fb:" + payload + " nack\r\n" +
                "a=rtcp-fb:" + payload + " nack pli\r\n" +
                "a=rtcp-fb:" + payload + " goog-remb\r\n" +
                "a=rtcp-fb:" + payload + " transport-cc\r\n" +
                "a=fmtp:" + payload + " level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=" + profile;
    }

    private static final String H264_BASE_SDP_RTX =
            "a=rtpmap:110 rtx/90000\r\n" +
                    "a=fmtp:110 apt=100";

    private static final String H264_PROFILE_SDP_RTX =
            "a=rtpmap:111 rtx/90000\r\n" +
                    "a=fmtp:111 apt=99";

    /**
     * These are the payload numbers that updatePayload and rearrangeAnswerPayloadOrder write into
     * m-lines. They are never read from the description, so they must agree with the numbers
     * inside the block strings above.
     */
    private final static int VP8 = 96;
    private final static int VP9 = 98;
    private final static int H264_PROFILE = 99;
    private final static int H264_BASE = 100;
    private final static int VP8_RTX = 107;
    private final static int VP9_RTX = 108;
    private final static int H264_PROFILE_RTX = 111;
    private final static int H264_BASE_RTX = 110;
    private final static int RED = 106;
    private final static int RED_RTX = 109;
    private final static int ULPFEC = 124;

    /**
     * Used only as a filter in supportVideoCodecs. retainAll keeps the order of the list being
     * filtered, so the order here has no effect on results.
     */
    private final static List<String> SUPPORT_VIDEO_CODECS = new ArrayList<String>() {
        {
            add(CODEC_H264_PROFILE);
            add(CODEC_H264_BASE);
            add(CODEC_VP8);
            add(CODEC_VP9);
        }
    };

    /**
     * Hold the last six-character profile-level-id that supportVideoCodecs saw for each H264 kind.
     * They are shared by all callers and read by updatePayload when it writes the H264 fmtp line,
     * and a later call on another description overwrites them.
     */
    private static String H264ProfileId;
    private static String H264BaseId;

    /**
     * Switches read by updatePayload; rearrangeAnswerPayloadOrder reads only rtxEnable. With these
     * defaults, updatePayload adds an RTX payload for each video codec but no RED or ULPFEC
     * payload.
     */
    private static class defaultEnv {
        public static boolean rtxEnable = true;
        public static boolean redEnable = false;
        public static boolean ulpfedEnable = false;
    }

    /**
     * Reads the video codecs present, drops one occurrence of codec and rebuilds the offer with
     * what remains. A codec name that is absent leaves the list unchanged, so the description is
     * still rebuilt with fixed payloads. retainAll later keeps every entry equal to a remaining
     * one, so a kind listed twice (two matching profile-level-id lines) survives one removal.
     */
    public static String removeCodec(String desc, String codec) {
        List<String> supportedCodecs = supportVideoCodecs(desc);
        if (supportedCodecs.contains(codec))
            supportedCodecs.remove(codec);
        return uniformOfferSDPCodecsPayload(desc, supportedCodecs);
    }

    /**
     * Moves payload 100 and then 99 to the front of the video m-line's payload list and keeps the
     * rest in order. For example, 96 98 100 99 107 becomes 100 96 98 99 107 and then 99 100 96 98
     * 107. A description without a matching video m-line is returned unchanged.
     */
    public static String bubbleUpH264(String desc) {
        // Group 1 is the m-line up to the first payload, such as m=video 9 UDP/TLS/RTP/SAVPF
        // followed by a space. The \D+ backs off so that \b\s land on the space before the first
        // digit. Group 2 is the payload list without the CR, since '.' stops at line terminators.
        Matcher matcher = Pattern.compile("(m=video \\d+ \\D+\\b\\s)(.*)").matcher(desc);
        String start = "";
        if (matcher.find())
            start = matcher.group(1);
        else
            return desc;

        // Items are compared as strings, so only entries written exactly as 100 or 99 move.
        List<String> items = new ArrayList<>(Arrays.asList(matcher.group(2).split(" ")));
        if (items.contains(String.valueOf(H264_BASE))) {
            items.remove(String.valueOf(H264_BASE));
            items.add(0, String.valueOf(H264_BASE));
        }
        if (items.contains(String.valueOf(H264_PROFILE))) {
            items.remove(String.valueOf(H264_PROFILE));
            items.add(0, String.valueOf(H264_PROFILE));
        }
        // replaceAll rewrites every m=video line, not only the first, using the same line rebuilt
        // from the first match.
        return desc.replaceAll("m=video.*\r\n", start.concat(join(items.toArray(), " ")).concat("\r\n"));
    }

    /**
     * Searches the whole description, audio included, for an rtpmap line whose encoding name
     * starts with codec, ignoring case. codec goes into the pattern unescaped, so any regex
     * metacharacters in it act as syntax.
     */
    public static boolean isSupportCodec(String desc, String codec) {
        Pattern pattern = Pattern.compile("a=rtpmap:\\d+ " + codec, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        Matcher matcher = pattern.matcher(desc);
        return matcher.find();
    }

    /**
     * Keeps the detected video codecs that also appear in codecs, in the description's order
     * rather than the order of codecs, and rebuilds the codec lines through updatePayload. A
     * description with no detected video codec is returned as is. If codecs shares nothing with
     * it, updatePayload runs with an empty list and, under the default switches, writes no video
     * payloads.
     */
    public static String uniformOfferSDPCodecsPayload(String desc, List<String> codecs) {
        List<String> supportedCodecs = supportVideoCodecs(desc);
        if (supportedCodecs.size() == 0) {
            return desc;
        }
        supportedCodecs.retainAll(codecs);
        return updatePayload(desc, supportedCodecs);
    }

    /**
     * Returns the video codecs this class handles, with H264 split by profile kind. Example:
     * rtpmap lines for VP8, VP9, H264 and rtx, plus profile-level-id=42e01f and 640c1f, give [VP8,
     * VP9, H264_BASE, H264_PROFILE] and store 42e01f and 640c1f. Entries keep description order,
     * with H264 entries after the rest, and they repeat when their lines repeat.
     */
    public static List<String> supportVideoCodecs(String desc) {
        Matcher matcher = Pattern.compile("a=rtpmap:\\d+ (\\w+)").matcher(desc);
        List<String> supportedCodecs = new ArrayList<>();
        // H264 names are skipped here because the profile-level-id pass below adds them with their
        // kind. Every other name is collected, audio ones included, and dropped later by
        // retainAll.
        while (matcher.find())
            if (!matcher.group(1).equals("H264"))
                supportedCodecs.add(matcher.group(1));

        // Group 1 is the six-character id and group 2 its first two characters, which choose the
        // kind. The match is case sensitive, and when several ids of one kind appear, the last one
        // is stored.
        Matcher matcherProfile = Pattern.compile("profile-level-id=((\\w{2})\\w{4})").matcher(desc);

        while (matcherProfile.find()) {
            switch (matcherProfile.group(2)) {
                case "64":
                    H264ProfileId = matcherProfile.group(1);
                    supportedCodecs.add(CODEC_H264_PROFILE);
                    break;
                case "42":
                    H264BaseId = matcherProfile.group(1);
                    supportedCodecs.add(CODEC_H264_BASE);
                    break;
                default:
                    // Main (4d) and any other profile has no fixed block here, so it is left out
                    // like the codecs this class does not handle.
                    break;
            }
        }
        // Removes audio codecs, rtx and any name that has no block in this class.
        supportedCodecs.retainAll(SUPPORT_VIDEO_CODECS);
        return supportedCodecs;
    }

    /**
     * Replaces the video section's rtpmap, rtcp-fb and fmtp lines with blocks for codecs and
     * rewrites the m-line payload list to match. It reverses codecs in place, which also reorders
     * the caller's list, then inserts each primary payload and block at the front. Primaries
     * therefore end in the original order, while RTX payloads, appended at the end, come out
     * reversed. Example with [VP8, H264_BASE] and default switches: payloads 96 100 110 107,
     * blocks VP8, VP8 RTX, H264 100, H264 100 RTX.
     */
    private static String updatePayload(String desc, List<String> codecs) {
        String[] lines = desc.split("\r\n");
        List<Integer> newPayloads = new ArrayList<>();
        List<String> codecOut = new ArrayList<>();
        Collections.reverse(codecs);
        // RED is placed before the loop, so every video primary later inserted at index 0 ends up
        // ahead of it, while its RTX payload stays at the end.
        if (defaultEnv.redEnable) {
            if (defaultEnv.rtxEnable) {
                newPayloads.add(RED_RTX);
                codecOut.add(RED_SDP_RTX);
            }
            newPayloads.add(0, RED);
            codecOut.add(0, RED_SDP);
        }
        // ULPFEC goes ahead of RED in the m-line, but its block goes after every other block in
        // the codec lines.
        if (defaultEnv.ulpfedEnable) {
            newPayloads.add(0, ULPFEC);
            codecOut.add(ULPFEC_SDP);
        }
        for (String codec : codecs) {
            switch (codec) {
                case CODEC_VP8:
                    if (defaultEnv.rtxEnable) {
                        newPayloads.add(VP8_RTX);
                        codecOut.add(0, VP8_SDP_RTX);
                    }
                    newPayloads.add(0, VP8);
                    codecOut.add(0, VP8_SDP);
                    break;
                case CODEC_VP9:
                    if (defaultEnv.rtxEnable) {
                        newPayloads.add(VP9_RTX);
                        codecOut.add(0, VP9_SDP_RTX);
                    }
                    newPayloads.add(0, VP9);
                    codecOut.add(0, VP9_SDP);
                    break;
                case CODEC_H264_BASE:
                    if (defaultEnv.rtxEnable) {
                        newPayloads.add(H264_BASE_RTX);
                        codecOut.add(0, H264_BASE_SDP_RTX);
                    }
                    newPayloads.add(0, H264_BASE);
                    codecOut.add(0, H264SDP(H264_BASE, H264BaseId));
                    break;
                case CODEC_H264_PROFILE:
                    if (defaultEnv.rtxEnable) {
                        newPayloads.add(H264_PROFILE_RTX);
                        codecOut.add(0, H264_PROFILE_SDP_RTX);
                    }
                    newPayloads.add(0, H264_PROFILE);
                    codecOut.add(0, H264SDP(H264_PROFILE, H264ProfileId));
                    break;
                default:
                    // Not reached from uniformOfferSDPCodecsPayload, whose list has passed
                    // supportVideoCodecs' filter. This throws an Error, so catch (Exception)
                    // blocks do not stop it.
                    throw new Error("unknown codec " + codec + " found.");
            }
        }
        // Joining and then splitting again turns the multi-line blocks into one list entry per SDP
        // line.
        List<String> tuple = Arrays.asList(join(codecOut.toArray(), "\r\n").split("\r\n"));
        List<String> lineOut = new ArrayList<>();

        // state changes only on m=audio and m=video lines. Other m= sections inherit the state of
        // the section before them, so their codec lines are dropped when they follow video. An
        // m=video line met while already in video state is not rewritten.
        String state = "none";
        int index = 0;
        for (int i = 0; i < lines.length; i++) {
            if (!state.equals("audio") && lines[i].indexOf("m=audio") == 0) {
                state = "audio";
            } else if (!state.equals("video") && lines[i].indexOf("m=video") == 0) {
                state = "video";
                // Keeps group 1, the m-line up to the transport profile, and replaces the payload
                // list with newPayloads. The next statement handles the plain RTP/SAVPF profile,
                // which the rewritten UDP/TLS line no longer matches.
                int num = lines[i].indexOf("UDP/TLS/RTP/SAVPF");
                if (num != -1)
                    lines[i] = lines[i].replaceAll("(m=video \\d* UDP\\/TLS\\/RTP\\/SAVPF)(.*)", "$1 " + join(newPayloads.toArray(), " "));
                lines[i] = lines[i].replaceAll("(m=video \\d* RTP\\/SAVPF)(.*)", "$1 " + join(newPayloads.toArray(), " "));
            }

            switch (state) {
                case "video":
                    // Codec attribute lines are dropped, and index records how many kept lines
                    // precede the latest dropped one; the new blocks go there. If the video
                    // section has no such line, index stays 0 and the blocks land at the top of
                    // the output.
                    if (lines[i].indexOf("a=rtpmap:") == 0 || lines[i].indexOf("a=rtcp-fb:") == 0 || lines[i].indexOf("a=fmtp:") == 0) {
                        index = lineOut.size();
                        break;
                    }
                    // other video lines are kept like any other line
                default:
                    lineOut.add(lines[i]);
                    break;
            }
        }

        // These subList views of lineOut are copied into result before lineOut could change.
        List<String> tail = lineOut.subList(index, lineOut.size());
        List<String> head = lineOut.subList(0, index);
        List<String> result = new ArrayList<>();
        result.addAll(head);
        result.addAll(tuple);
        result.addAll(tail);

        // split dropped the trailing empty entry, so the final CRLF is added back here, as in the
        // other rewriting methods.
        return join(result.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Reorders the video m-line's payload list: codecs first, in codecs' order, then the other
     * detected video codecs, then RED, ULPFEC and the RTX payloads. Only the m-line changes;
     * rtpmap and fmtp lines stay, and the numbers are the fixed constants. Example: codecs
     * [H264_PROFILE] on a description with VP8 and H264_PROFILE and no RED or ULPFEC gives 99 96
     * 107 111.
     */
    public static String rearrangeAnswerPayloadOrder(String desc, List<String> codecs) {
        List<String> supportedCodecs = supportVideoCodecs(desc);
        if (supportedCodecs.size() == 0) {
            return desc;
        }
        String start = "";
        Matcher matcher = Pattern.compile("(m=video \\d+ \\D+\\b\\s)(.*)").matcher(desc);
        if (matcher.find())
            start = matcher.group(1);

        // list keeps codecs' order and any duplicates, while removed keeps the description order
        // of the codecs not requested.
        List<String> list = new ArrayList<>();
        list.addAll(codecs);
        list.retainAll(supportedCodecs);

        List<String> removed = new ArrayList<>();
        removed.addAll(supportedCodecs);
        removed.removeAll(codecs);

        supportedCodecs.clear();
        supportedCodecs.addAll(list);
        supportedCodecs.addAll(removed);

        List<Integer> payloads = new ArrayList<>();

        // RED and ULPFEC follow the description's rtpmap lines, not the defaultEnv switches, and
        // RED's RTX payload is added even when rtxEnable is off.
        if (isSupportCodec(desc, "ulpfec")) {
            payloads.add(ULPFEC);
        }
        if (isSupportCodec(desc, "red")) {
            payloads.add(0, RED);
            payloads.add(RED_RTX);
        }
        // Reversed so that inserting each primary at index 0 restores the preferred order, while
        // RTX payloads append in reverse.
        Collections.reverse(supportedCodecs);
        for (String codec : supportedCodecs) {

            switch (codec) {
                case CODEC_VP8:
                    payloads.add(0, VP8);
                    if (defaultEnv.rtxEnable) {
                        payloads.add(VP8_RTX);
                    }
                    break;
                case CODEC_VP9:
                    payloads.add(0, VP9);
                    if (defaultEnv.rtxEnable) {
                        payloads.add(VP9_RTX);
                    }
                    break;
                case CODEC_H264_BASE:
                    payloads.add(0, H264_BASE);
                    if (defaultEnv.rtxEnable) {
                        payloads.add(H264_BASE_RTX);
                    }
                    break;
                case CODEC_H264_PROFILE:
                    payloads.add(0, H264_PROFILE);
                    if (defaultEnv.rtxEnable) {
                        payloads.add(H264_PROFILE_RTX);
                    }
                    break;
                default:
                    throw new Error("unknown codec " + codec + " found.");
            }
        }

        // As in bubbleUpH264, every m=video line is replaced with the one rebuilt from the first
        // match.
        return desc.replaceAll("m=video.*\r\n", start.concat(join(payloads.toArray(), " ")).concat("\r\n"));
    }

    /**
     * Rewrites the first a=ssrc-group line and the four lines after it to carry 10000. On the
     * group line, the first ssrc is replaced and the last kept, so a=ssrc-group:FID 123 456
     * becomes a=ssrc-group:FID 10000 456. Each of the next four lines must start with the seven
     * characters a=ssrc: and gets 10000 whatever its ssrc was, so a=ssrc:456 cname:x becomes
     * a=ssrc:10000 cname:x.
     */
    public static String modifySdpScreenSendSsrcLines(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        int ssrcGroupNum = 0;
        int ssrcNum = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=ssrc-group:"))
                ssrcGroupNum++;
            // The counter already reads 1 on the group line itself, because it was incremented
            // just above.
            if (ssrcGroupNum == 1 && ssrcNum == 0) {
                int map = lines[i].indexOf(" ");
                int zero = lines[i].lastIndexOf(" ");
                String newLine = lines[i].substring(0, map + 1) + "10000" + lines[i].substring(zero);
                lineOut.add(newLine);
                ssrcNum++;
            } else if (ssrcGroupNum == 1 && ssrcNum <= 4) {
                int map = lines[i].indexOf(" ");
                String newLine = lines[i].substring(0, 7) + "10000" + lines[i].substring(map);
                lineOut.add(newLine);
                ssrcNum++;
            }
            else {
                lineOut.add(lines[i]);
            }
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Performs the same rewrite as modifySdpScreenSendSsrcLines, writing 1000 for the first group
     * line and its next four lines, and 1001 for the second group line and its next four. A third
     * group line and everything after it pass unchanged. Each group has its own counter, so the
     * second group is rewritten even if fewer than four lines followed the first.
     */
    public static String modifySdpSendSsrcLines(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        int ssrcGroupNum = 0;
        int ssrcNum = 0;
        int ssrcNum2 = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=ssrc-group:"))
                ssrcGroupNum++;
            if (ssrcGroupNum == 1 && ssrcNum == 0) {
                int map = lines[i].indexOf(" ");
                int zero = lines[i].lastIndexOf(" ");
                String newLine = lines[i].substring(0, map + 1) + "1000" + lines[i].substring(zero);
                lineOut.add(newLine);
                ssrcNum++;
            } else if (ssrcGroupNum == 1 && ssrcNum <= 4) {
                int map = lines[i].indexOf(" ");
                String newLine = lines[i].substring(0, 7) + "1000" + lines[i].substring(map);
                lineOut.add(newLine);
                ssrcNum++;
            }
            else if (ssrcGroupNum == 2 && ssrcNum2 == 0) {
                int map = lines[i].indexOf(" ");
                int zero = lines[i].lastIndexOf(" ");
                String newLine = lines[i].substring(0, map + 1) + "1001" + lines[i].substring(zero);
                lineOut.add(newLine);
                ssrcNum2++;
            } else if (ssrcGroupNum == 2 && ssrcNum2 <= 4) {
                int map = lines[i].indexOf(" ");
                String newLine = lines[i].substring(0, 7) + "1001" + lines[i].substring(map);
                lineOut.add(newLine);
                ssrcNum2++;
            }
            else {
                lineOut.add(lines[i]);
            }
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Removes the FID group blocks whose first ssrc is in fidList. After the last remaining a=ssrc
     * line, it writes a fresh FID block for each nonzero ssrc in ssrcList that has a roster. Each
     * block pairs the ssrc with the roster's RTX ssrc and gives both the same newly generated
     * cname, stream id and app data. The stream id is also stored on the roster, so rosterMap
     * entries change.
     */
    public static String modifySdpSsrcRtxSsrcLines(String localDescription, List<Long> ssrcList, List<Long> fidList, Map<String, Roster> rosterMap) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        List<String> outLines = new ArrayList<>();

        for (int i = 0; i < lines.length; i++) {
            int ssrcMap = 0;
            for (int j = 0; j < fidList.size(); j++) {
                int num = lines[i].indexOf("a=ssrc-group:FID " + fidList.get(j));
                if (num == 0) {
                    ssrcMap = 4;
                    break;
                }
            }
            if (ssrcMap == 0) {
                lineOut.add(lines[i]);
            } else {
                // Skips the group line and the four lines expected after it, which are cname and
                // msid for each of the two ssrcs; the loop's own increment supplies the fifth
                // step.
                i = i + 4;
            }
        }
        outLines.addAll(lineOut);

        // index ends one past the last a=ssrc line, so new lines follow it; with no a=ssrc line it
        // is 0 and they go at the top.
        int index = -1;
        for (int i = 0; i < outLines.size(); i++) {
            if (outLines.get(i).indexOf("a=ssrc:") == 0)
                index = i;
        }

        index = index + 1;
        lineOut.clear();
        lineOut.addAll(outLines.subList(0, index));
        for (int i = 0; i < ssrcList.size(); i++) {
            // A zero ssrc is skipped; the Long is unboxed for this comparison.
            if (ssrcList.get(i) == 0) {
                continue;
            }
            String cNameValue = UUID.randomUUID().toString();
            String streamIds = UUID.randomUUID().toString();
            String appData = UUID.randomUUID().toString();
            Roster roster = null;
            // Scans the whole map, so if several rosters share the ssrc, the last one met in the
            // map's iteration order wins.
            for (String s : rosterMap.keySet()) {
                if (ssrcList.get(i).longValue() == rosterMap.get(s).getSsrc().longValue()) {
                    roster = rosterMap.get(s);
                }
            }
            if (roster == null)
                continue;
            roster.setStreamId(streamIds);
            lineOut.add("a=ssrc-group:FID " + ssrcList.get(i) + " " + roster.getRtxSsrc());
            lineOut.add("a=ssrc:" + ssrcList.get(i) + " cname:" + cNameValue);
            lineOut.add("a=ssrc:" + ssrcList.get(i) + " msid:" + streamIds + " " + appData);
            lineOut.add("a=ssrc:" + roster.getRtxSsrc() + " cname:" + cNameValue);
            lineOut.add("a=ssrc:" + roster.getRtxSsrc() + " msid:" + streamIds + " " + appData);
        }
        lineOut.addAll(outLines.subList(index, outLines.size()));

        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Works like modifySdpSsrcRtxSsrcLines but without RTX. It drops each line beginning with
     * a=ssrc: followed by a number in fidList, then adds a cname line and an msid line for each
     * nonzero ssrc after the last remaining a=ssrc line. These lines are written even when no
     * roster matches, and every roster whose ssrc equals the entry gets the new stream id.
     */
    public static String modifySdpSsrcLines(String localDescription, List<Long> ssrcList, List<Long> fidList, Map<String, Roster> rosterMap) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        List<String> outLines = new ArrayList<>();

        for (int i = 0; i < lines.length; i++) {
            int ssrcMap = 0;
            for (int j = 0; j < fidList.size(); j++) {
                int num = lines[i].indexOf("a=ssrc:" + fidList.get(j));
                if (num == 0) {
                    ssrcMap = 1;
                    break;
                }
            }
            if (ssrcMap == 0) {
                lineOut.add(lines[i]);
            }
        }
        outLines.addAll(lineOut);

        int index = -1;
        for (int i = 0; i < outLines.size(); i++) {
            if (outLines.get(i).indexOf("a=ssrc:") == 0)
                index = i;
        }

        index = index + 1;
        lineOut.clear();
        lineOut.addAll(outLines.subList(0, index));
        for (int i = 0; i < ssrcList.size(); i++) {
            if (ssrcList.get(i) == 0) {
                continue;
            }
            String cNameValue = UUID.randomUUID().toString();
            String streamIds = UUID.randomUUID().toString();
            String appData = UUID.randomUUID().toString();
            lineOut.add("a=ssrc:" + ssrcList.get(i) + " cname:" + cNameValue);
            lineOut.add("a=ssrc:" + ssrcList.get(i) + " msid:" + streamIds + " " + appData);
            for (String s : rosterMap.keySet()) {
                if (ssrcList.get(i).equals(rosterMap.get(s).getSsrc())) {
                    rosterMap.get(s).setStreamId(streamIds);
                }
            }
        }
        lineOut.addAll(outLines.subList(index, outLines.size()));

        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Inserts a b=AS line carrying bw directly before every line containing t=0 0; any b= lines
     * already present stay in place.
     */
    public static String changeDownTotalBandwidth(String localDescription, int bw) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("t=0 0")) {
                lineOut.add("b=AS:" + bw);
            }
            lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Inside each video section, after every c= line, writes b=AS with bw and b=TIAS with bw times
     * 1000, replacing a directly following b=AS and then b=TIAS. An existing lower b=AS wins: bw
     * 800 with b=AS:500 gives b=AS:500 and b=TIAS:500000. The lowered bw carries into later video
     * sections. A c= line there must not be the last line, and bw above 2147483 overflows TIAS.
     */
    public static String changeBandwidth(String localDescription, int bw) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        boolean overritetTarget = false;
        for (int i = 0; i < lines.length; i++) {
            lineOut.add(lines[i]);
            // lastIndexOf(x, 0) == 0 works as a prefix test. A video section runs from its m=video
            // line until another m= line or an empty line.
            if (lines[i].lastIndexOf("m=video", 0) == 0) overritetTarget = true;
            else if (overritetTarget) {
                if (lines[i].lastIndexOf("c=", 0) == 0) {
                    //after c= line, maybe b= lines
                    if (lines[i + 1].lastIndexOf("b=AS:", 0) == 0) {
                        int colonIdx = lines[i + 1].indexOf(':');
                        String lastVal = lines[i + 1].substring(colonIdx + 1);
                        if (Integer.parseInt(lastVal) < bw) {
                            bw = Integer.parseInt(lastVal);
                        }
                        i++;
                    }
                    if (lines[i + 1].lastIndexOf("b=TIAS:", 0) == 0) {
                        i++;
                    }
                    //do not add the target line!!
                    lineOut.add("b=AS:" + bw);
                    lineOut.add("b=TIAS:" + bw * 1000);
                } else if (lines[i].lastIndexOf("m=", 0) == 0 || "".equals(lines[i])) {
                    overritetTarget = lines[i].lastIndexOf("m=video", 0) == 0;
                }
            }
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * In each audio section, keeps only the a=ssrc lines for the ssrc named by the section's last
     * a=ssrc line; group lines and other attributes stay. Example: lines for a=ssrc:111 and then
     * a=ssrc:222 leave only the 222 lines. If any audio section has no a=ssrc line, the original
     * description is returned and changes to earlier sections are discarded.
     */
    public static String onlyPreserveLastAudioSsrc(String localDescription) {
        List<String> streams = new ArrayList<>();
        List<Integer> index = new ArrayList<>();
        // Matches anywhere in the text, not only at line starts. The text before the first match
        // is the session part, added back unchanged at the end; with no match, no sections are
        // built and the whole description is returned.
        Pattern pattern = Pattern.compile("m=video|m=audio");
        Matcher matcher = pattern.matcher(localDescription);
        while (matcher.find())
            index.add(matcher.start());
        index.add(localDescription.length());
        for (int i = 0; i < index.size() - 1; i++) {
            streams.add(localDescription.substring(index.get(i), index.get(i + 1)));
        }
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).indexOf("m=audio") == 0) {
                List<String> lines = Arrays.asList(streams.get(i).split("\r\n"));
                // Arrays.asList is backed by the split array, so reversing it in place works, and
                // scanning the reversed lines finds the last a=ssrc line first.
                Collections.reverse(lines);
                String ssrc = null;
                Pattern ssrcPattern = Pattern.compile("a=ssrc:(\\d*)");
                for (String line : lines) {
                    Matcher ssrcMatcher = ssrcPattern.matcher(line);
                    if (ssrcMatcher.find()) {
                        ssrc = ssrcMatcher.group(1);
                        break;
                    }
                }
                if (ssrc == null) return localDescription;
                List<String> newLines = new ArrayList<>();
                // a=ssrc-group lines do not contain a=ssrc: and so always pass this filter; the
                // kept lines are reversed back afterwards.
                for (String line : lines) {
                    Matcher mediaTypeMatcher = ssrcPattern.matcher(line);
                    if (mediaTypeMatcher.find()) {
                        String mediaSsrc = mediaTypeMatcher.group(1);
                        if (!mediaSsrc.equals(ssrc)) {
                            continue;
                        }
                    }
                    newLines.add(line);
                }
                Collections.reverse(newLines);
                streams.set(i, join(newLines.toArray(), "\r\n") + "\r\n");
            }
        }
        // Non-audio sections keep their original text and line endings, while rebuilt audio
        // sections end in CRLF.
        return localDescription.substring(0, index.get(0)) + join(streams.toArray(), "");
    }

    /**
     * Drops the same lines as removeBundle, remove3GPP and removeTransportCC in a single pass. It
     * also appends bw as maxaveragebitrate, plus fixed playback and capture rates, to lines
     * containing a=fmtp:111. Unlike changeAudioBitrate, it skips lines that already have
     * maxaveragebitrate, so a second call does not append the values again.
     */
    public static String modifyCastAnswerSdp(String orignalSdpAnswer, int bw) {
        String[] lines = orignalSdpAnswer.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=group:BUNDLE")) {
                continue;
            } else if (lines[i].contains("urn:3gpp:video-orientation")) {
                continue;
            } else if (lines[i].contains("a=rtcp-fb:100 transport-cc")) {
                continue;
            } else if (lines[i].contains("a=fmtp:111") && !lines[i].contains("maxaveragebitrate")) {
                lineOut.add(lines[i] + ";maxaveragebitrate=" + bw + ";maxplaybackrate=16000;sprop-maxcapturerate=16000");
            } else lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    public static String removeBundle(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=group:BUNDLE")) {
                continue;
            }
            lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }
    public static String remove3GPP(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("urn:3gpp:video-orientation")) {
                continue;
            }
            lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Appends the same fmtp values as modifyCastAnswerSdp to every line containing a=fmtp:111,
     * without checking for existing ones, so repeated calls append them again.
     */
    public static String changeAudioBitrate(String localDescription, int bw) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=fmtp:111")) {
                lineOut.add(lines[i] + ";maxaveragebitrate=" + bw + ";maxplaybackrate=16000;sprop-maxcapturerate=16000");
            } else lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Matches only the transport-cc feedback line for payload 100, which is H264_BASE in this
     * class's numbering; feedback lines for other payloads stay.
     */
    public static String removeTransportCC(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains("a=rtcp-fb:100 transport-cc")) {
                continue;
            }
            lineOut.add(lines[i]);
        }
        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }


    /**
     * Edits only the lines before the first line containing m=video and copies the rest unchanged.
     * The m=audio line gets payload 114 and every line containing a=ssrc is dropped. After an
     * a=rtpmap line whose next line contains a=ssrc, it writes rtpmap and fmtp lines tying 114 to
     * 111, plus an FID group of ssrcs 2000 and 2001 with fresh cname, stream and label values.
     */
    public static String insertAudioRTX(String localDescription) {
        String[] lines = localDescription.split("\r\n");
        List<String> lineOut = new ArrayList<>();
        boolean overridenVideoM = false;
        for (int i = 0; i < lines.length; i++) {
            if (overridenVideoM) {
                lineOut.add(lines[i]);
            }
            else {
                if (lines[i].contains("m=video")) {
                    overridenVideoM = true;
                    lineOut.add(lines[i]);
                    continue;
                } else if (lines[i].contains("m=audio")) {
                    lineOut.add(lines[i] + " 114");
                } else if (lines[i].contains("a=rtpmap") && lines[i + 1].contains("a=ssrc")) {
                    lineOut.add(lines[i]);
                    lineOut.add("a=rtpmap:114 rtx/48000");
                    lineOut.add("a=fmtp:114 apt=111");
                    String cNameValue = UUID.randomUUID().toString();
                    String streamIds = UUID.randomUUID().toString();
                    String appData = UUID.randomUUID().toString();
                    // The two ssrcs share the cname and stream id but get separate msid app data
                    // and labels.
                    String appData2 = UUID.randomUUID().toString();
                    lineOut.add("a=ssrc-group:FID 2000 2001");
                    lineOut.add("a=ssrc:2000 cname:" + cNameValue);
                    lineOut.add("a=ssrc:2000 msid:" + streamIds + " " + appData);
                    lineOut.add("a=ssrc:2000 mslabel:" + streamIds);
                    lineOut.add("a=ssrc:2000 label:" + appData);
                    lineOut.add("a=ssrc:2001 cname:" + cNameValue);
                    lineOut.add("a=ssrc:2001 msid:" + streamIds + " " + appData2);
                    lineOut.add("a=ssrc:2001 mslabel:" + streamIds);
                    lineOut.add("a=ssrc:2001 label:" + appData2);
                } else if (!lines[i].contains("a=ssrc")) {
                    lineOut.add(lines[i]);
                }
            }
        }

        return join(lineOut.toArray(), "\r\n") + "\r\n";
    }

    /**
     * Appends String.valueOf of each element, with elem between neighbours and none after the
     * last; an empty array gives an empty string. Callers add any trailing CRLF themselves.
     */
    private static <T> String join(T[] arr, T elem) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            if (i != arr.length - 1) {
                sb.append(elem);
            }
        }
        return sb.toString();
    }
}
