package com.selbemex.entities;

import java.io.Serializable;

/**
 * An incoming conference call announced on the registration socket. VCService hands it to the app
 * in its "incoming" broadcast, and keeps it to refuse the call on a hang-up command.
 */
public class IncomingCall implements Serializable {
    private final String conferenceAlias;
    private final String remoteAlias;
    private final String remoteDisplayName;
    private final String serviceAlias;
    private final String serviceType;
    private final String owner;
    private final String token;
    private final String time;
    private final String bsskey;
    private final String raw;

    public IncomingCall(String conferenceAlias, String remoteAlias, String remoteDisplayName, String serviceAlias,
                        String serviceType, String owner, String token, String time, String bsskey, String raw) {
        this.conferenceAlias = conferenceAlias;
        this.remoteAlias = remoteAlias;
        this.remoteDisplayName = remoteDisplayName;
        this.serviceAlias = serviceAlias;
        this.serviceType = serviceType;
        this.owner = owner;
        this.token = token;
        this.time = time;
        this.bsskey = bsskey;
        this.raw = raw;
    }

    public String getConferenceAlias() {
        return conferenceAlias;
    }

    public String getToken() {
        return token;
    }

    public String getRemoteDisplayName() {
        return remoteDisplayName;
    }

    public String getOwner() {
        return owner;
    }

    public String getTime() {
        return time;
    }

    public String getBsskey() {
        return bsskey;
    }
}
