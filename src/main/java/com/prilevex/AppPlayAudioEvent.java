package com.prilevex;

/**
 * <h1>播放音频事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppPlayAudioEvent {
    void appPlayAudio(String url, int left, TimeSpan timeSpan);
}
