package com.selbemex.entities;

/**
 * A conference participant as the event socket sends it (participant_create / participant_update).
 * hand_time is the time the hand was raised, 0 when it is down and -1 when the event left it out.
 */
public class Participant {
    private String uuid;
    private String display_name;
    private String role;
    private double hand_time;

    public String getUuid() {
        return uuid;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getRole() {
        return role;
    }

    public double getHand_time() {
        return hand_time;
    }

    public void setHand_time(double hand_time) {
        this.hand_time = hand_time;
    }
}
