package com.selbemex.callbacks;

/**
 * Outcome of a request the app started (joining, setting the server address), with a message.
 */
public interface CallBack {
    void success(String message);

    void failure(String message);
}
