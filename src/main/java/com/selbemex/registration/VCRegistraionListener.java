package com.selbemex.registration;

/**
 * Events of the registration session (VCRegistration) for VCService, which turns each into a
 * broadcast.
 */
public interface VCRegistraionListener {
    void onLoginSuccess();

    void onLoginFaild(String message);

    void onUserInfo(String userInfo);

    void onSessionID(String sessionId);

    void onMessage(String message);

    void onlineStatus(boolean online);
}
