package com.prilevex;

/**
 * <h1>选择照片事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppPickPhotoEvent {
    void appPickPhoto(String path);
}
