package com.quadebex.mtym.module.chat.ui;

/**
 * 聊天信息记录
 */
public class ChatRecordActivity {

}
