package com.quadebex.mtym.module.chat.ui;

/**
 * 聊天信息
 */
public class ChatInfoActivity {

}
