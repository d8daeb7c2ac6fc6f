/*
 * Declares three private integer constants, numbered 0 to 2, with no methods or other state.
 */
package com.quadebex.mtym.module.chat.adapter;

public class ChatRecordMessageAdapter {
    // handler message
    private static final int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private static final int HANDLER_MESSAGE_SELECT_LAST = 1;
    private static final int HANDLER_MESSAGE_SEEK_TO = 2;
}
