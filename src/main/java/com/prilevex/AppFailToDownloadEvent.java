package com.prilevex;

/**
 * <h1>下载失败事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppFailToDownloadEvent {
    void appFailToDownload(String url);
}
