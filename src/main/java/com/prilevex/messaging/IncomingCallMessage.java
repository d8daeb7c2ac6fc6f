package com.prilevex.messaging;

/**
 * A phone call is ringing. The number may be null when the broadcast does not carry it.
 */
public class IncomingCallMessage extends SystemMessage {
	private String phoneNumber;

	public IncomingCallMessage(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
