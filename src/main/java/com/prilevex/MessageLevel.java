package com.prilevex;

/**
 * <h1>消息级别</h1>
 */
public enum MessageLevel {
    Info,
    Warning,
    Error
}
