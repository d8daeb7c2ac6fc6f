/*
 * Delivers app-wide notifications (audio, photo, file pick, download progress and messages) to one
 * receiver per event kind. Each dispatch searches for the first object implementing the event's
 * interface and calls its callback. When nothing matches, the event is dropped silently. All
 * lookups share one static ViewQuery that is reconfigured on every call.
 */
package com.prilevex;

import com.prilevex.info.ViewQuery;

/**
 * <h1>应用程序事件分发者</h1>
 *
 */
public class AppEventDispatcher {

    /**
     * Shared by every dispatch method; findTarget resets the root and the searched classes before
     * each use.
     */
    private static ViewQuery viewQuery = new ViewQuery();

    static {
        // Runs once when the class loads and applies to every later lookup.
        viewQuery.setIncludeCurrentActivity(true);
    }

    private static Object findTarget(Class<?> viewClass) {
        // Clears any root left over from an earlier lookup before the new search.
        viewQuery.setRootView(null);
        viewQuery.setViewClasses(viewClass);
        // Only the first match receives the event; any other receivers of the same interface are
        // ignored.
        return viewQuery.getFirstItem();
    }

    public static void dispatchAppStartPlayingAudio(String audioPath) {
        AppStartPlayingAudioEvent event = (AppStartPlayingAudioEvent) findTarget(AppStartPlayingAudioEvent.class);
        if (event != null) event.appStartPlayingAudio(audioPath);
    }

    public static void dispatchAppStopPlayingAudio(String audioPath) {
        AppStopPlayingAudioEvent event = (AppStopPlayingAudioEvent) findTarget(AppStopPlayingAudioEvent.class);
        if (event != null) event.appStopPlayingAudio(audioPath);
    }

    public static void dispatchAppPlayAudio(String url, int left, TimeSpan timeSpan) {
        AppPlayAudioEvent event = (AppPlayAudioEvent) findTarget(AppPlayAudioEvent.class);
        if (event != null) event.appPlayAudio(url, left, timeSpan);
    }

    public static void dispatchAppTakePhoto(String path) {
        AppTakePhotoEvent event = (AppTakePhotoEvent) findTarget(AppTakePhotoEvent.class);
        if (event != null) event.appTakePhoto(path);
    }

    public static void dispatchAppPickPhoto(String path) {
        AppPickPhotoEvent event = (AppPickPhotoEvent) findTarget(AppPickPhotoEvent.class);
        if (event != null) event.appPickPhoto(path);
    }

    public static void dispatchAppPickFile(String path) {
        AppPickFileEvent event = (AppPickFileEvent) findTarget(AppPickFileEvent.class);
        if (event != null) event.appPickFile(path);
    }

    public static void dispatchAppStartDownloading(String url) {
        AppStartDownloadingEvent event = (AppStartDownloadingEvent) findTarget(AppStartDownloadingEvent.class);
        if (event != null) event.appStartDownloading(url);
    }

    /**
     * The size and percent values are passed to the receiver unchanged; no scaling or range check
     * is done here.
     */
    public static void dispatchAppDownloadPercent(String url, int size, int percent) {
        AppDownloadPercentEvent event = (AppDownloadPercentEvent) findTarget(AppDownloadPercentEvent.class);
        if (event != null) event.appDownloadPercent(url, size, percent);
    }

    public static void dispatchAppCompleteDownloading(String url, String path) {
        AppCompleteDownloadingEvent event = (AppCompleteDownloadingEvent) findTarget(AppCompleteDownloadingEvent.class);
        if (event != null) event.appCompleteDownloading(url, path);
    }

    public static void dispatchAppFailToDownload(String url) {
        AppFailToDownloadEvent event = (AppFailToDownloadEvent) findTarget(AppFailToDownloadEvent.class);
        if (event != null) event.appFailToDownload(url);
    }


    /**
     * The three level methods differ only in the MessageLevel they pass to dispatchAppMessage.
     */
    public static void dispatchInfo(int msgResId) {
        dispatchAppMessage(msgResId, MessageLevel.Info);
    }

    public static void dispatchWarning(int msgResId) {
        dispatchAppMessage(msgResId, MessageLevel.Warning);
    }

    public static void dispatchError(int msgResId) {
        dispatchAppMessage(msgResId, MessageLevel.Error);
    }

    private static void dispatchAppMessage(int msgResId, MessageLevel level) {
        AppMessageEvent event = (AppMessageEvent) findTarget(AppMessageEvent.class);
        // The resource id is turned into text only once a receiver is found; that lookup goes
        // through AppContext.getString and so needs a current activity.
        if (event != null) event.appMessage(AppContext.getString(msgResId), level);
    }
}
