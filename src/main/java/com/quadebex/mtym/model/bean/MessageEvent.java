/*
 * Event payload holding a message and an optional id; the one-argument constructor leaves msgId
 * null, and neither field can change afterwards.
 */
package com.quadebex.mtym.model.bean;

public class MessageEvent {
    private String message;
    private String msgId;

    public MessageEvent(String message){
        this.message = message;
    }

    public MessageEvent(String message, String msgId){
        this.message = message;
        this.msgId = msgId;
    }

    public String getMessage() {
        return message;
    }

	public String getMsgId() {
		return msgId;
	}
}
