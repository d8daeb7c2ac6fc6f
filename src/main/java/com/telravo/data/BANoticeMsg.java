package com.telravo.data;

import com.bellelin.basdk.data.BAMessage;

/**
 * A line of information shown in the middle of a chat (member changes, revoked messages); it is not
 * stored.
 */
public class BANoticeMsg extends BAMessage {

	private String content;

	public BANoticeMsg(String content) {
		this.content = content;
		setSubject(content);
	}

	public String getContent() {
		return content;
	}
}
