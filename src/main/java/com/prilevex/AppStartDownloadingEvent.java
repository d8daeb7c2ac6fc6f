package com.prilevex;

/**
 * <h1>开始下载事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppStartDownloadingEvent {
    void appStartDownloading(String url);
}
