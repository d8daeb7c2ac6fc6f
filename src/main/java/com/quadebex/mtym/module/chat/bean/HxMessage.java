package com.quadebex.mtym.module.chat.bean;

/**
 * A chat record of the old message-record service (HxMessgaRecordResponse); the code reads none of
 * its fields.
 */
public class HxMessage {
}
