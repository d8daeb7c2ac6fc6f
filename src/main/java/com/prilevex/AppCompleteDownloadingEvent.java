package com.prilevex;

/**
 * <h1>下载完成事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppCompleteDownloadingEvent {
    void appCompleteDownloading(String url, String path);
}
