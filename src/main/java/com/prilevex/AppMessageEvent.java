package com.prilevex;

/**
 * <h1>应用程序消息事件</h1>
 * A view implementing this receives the event from AppEventDispatcher.
 */
public interface AppMessageEvent {
    void appMessage(String message, MessageLevel level);
}
