/*
 * Fixed set of seven error kinds. Each constant carries a lower-case description that
 * getDescription returns, while name() gives the camel-case constant.
 */
package com.selbemex.entities;

/**
 * Error categories reported through SELBEMEXListener.onError, each with a short description.
 */
public enum ErrorCode {
    apiServerConnectFailed("api server connect failed"),
    joinConferenceFailed("join conference failed"),
    interfaceRequestFailed("interface request failed"),
    networkRequestTimeout("network request timeout"),
    webSocketError("websocket error"),
    noCameraFound("no camera found"),
    unauthorized("unauthorized");

    /**
     * Set once by the constructor and final, so a description cannot change at runtime.
     */
    private final String description;

    ErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
