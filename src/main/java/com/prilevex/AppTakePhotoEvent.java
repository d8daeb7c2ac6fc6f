package com.prilevex;

/**
 * <h1>拍照事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppTakePhotoEvent {
    void appTakePhoto(String path);
}
