/*
 * Carries a single public push-title string, which the no-argument constructor leaves null.
 */
package com.quadebex.mtym.module.chat.model;

/**
 * APP 接收服务器推送扩展消息
 */
public class ExtMessage {

    public String em_push_title;

    public ExtMessage() {

    }
}
