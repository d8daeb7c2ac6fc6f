package com.selbemex.entities;

import java.util.List;
import java.util.Map;

/**
 * A "layout" event: the layout names, the participants on view and, index-aligned with them, the
 * SSRCs of their video (and the RTX SSRC of each), plus the presentation stream if one is shown.
 */
public class LayoutBean {
    private String view;
    private String host_view;
    private String guest_view;
    private List<String> participants;
    private List<Long> ssrcs;
    private Map<String, Long> rtx_ssrcs_map;
    private PresentationBean presentation;
    private String quality;
    private boolean ignore;

    public String getView() {
        return view;
    }

    public String getHost_view() {
        return host_view;
    }

    public String getGuest_view() {
        return guest_view;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public List<Long> getSsrcs() {
        return ssrcs;
    }

    public Map<String, Long> getRtx_ssrcs_map() {
        return rtx_ssrcs_map;
    }

    public PresentationBean getPresentation() {
        return presentation;
    }

    public String getQuality() {
        return quality;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public static class PresentationBean {
        private String uuid;
        private Long ssrc;
        private Long rtxSsrc;

        public String getUuid() {
            return uuid;
        }

        public Long getSsrc() {
            return ssrc;
        }

        public Long getRtxSsrc() {
            return rtxSsrc;
        }
    }
}
