package com.prilevex.messaging;

/**
 * A phone call was answered or has ended. The number may be null when the broadcast does not carry it.
 */
public class CallCompleteMessage extends SystemMessage {
	private String phoneNumber;

	public CallCompleteMessage(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
