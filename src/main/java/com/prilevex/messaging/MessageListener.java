package com.prilevex.messaging;

/**
 * Receives the messages MessageCenter sends to its type.
 */
public interface MessageListener {
	void onReceiveMessage(Object message);
}
