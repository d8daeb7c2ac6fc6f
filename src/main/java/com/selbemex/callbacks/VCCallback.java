package com.selbemex.callbacks;

/**
 * Result of an asynchronous SDK step. What the arguments mean depends on the step: an HTTP status
 * and body, a success flag and message, a session description map, a stream id and its tracks.
 */
public interface VCCallback {
    void invoke(Object... args);
}
