/*
 * Nothing in the class assigns these fields, so they keep their Java defaults (null, false) unless
 * filled from outside, such as by a JSON mapper matching the snake_case names.
 */
package com.selbemex.entities;

/**
 * State of the conference (service_status reply, service_update event).
 */
public class ConferenceStatus {
    private String uuid;
    private boolean whiteboard;
    private String wb_url;
    private boolean live_status;
    private boolean record_status;

    public String getUuid() {
        return uuid;
    }

    public boolean isWhiteboard() {
        return whiteboard;
    }

    public String getWb_url() {
        return wb_url;
    }

    public boolean isLive_status() {
        return live_status;
    }

    public boolean isRecord_status() {
        return record_status;
    }
}
