package com.prilevex;

/**
 * <h1>选择文件事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppPickFileEvent {
    void appPickFile(String path);
}
