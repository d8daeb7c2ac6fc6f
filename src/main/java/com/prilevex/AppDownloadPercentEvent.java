package com.prilevex;

/**
 * <h1>下载进度事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppDownloadPercentEvent {
    void appDownloadPercent(String url, int size, int percent);
}
