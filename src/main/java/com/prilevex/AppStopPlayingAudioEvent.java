package com.prilevex;

/**
 * <h1>停止播放音频事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppStopPlayingAudioEvent {
    void appStopPlayingAudio(String audioPath);
}
