package com.prilevex;

/**
 * <h1>开始播放音频事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppStartPlayingAudioEvent {
    void appStartPlayingAudio(String audioPath);
}
