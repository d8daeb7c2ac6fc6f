package com.prilevex.messaging;

/**
 * Receives the system messages MessagePool resolves.
 */
public interface MessagePoolListener {
	void onReceiveMessage(SystemMessage message);
}
