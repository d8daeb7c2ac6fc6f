package com.prilevex.socket;

/**
 * Hears a socket connect and receive. Received data and receive failures arrive on the main
 * thread.
 */
public interface SocketListener {
	void onConnectSucceed(Socket socket);

	void onConnectFail(Socket socket, Exception e);

	/**
	 * @param data a buffer the socket reuses; only the first length bytes are new
	 */
	void onReceiveData(Socket socket, byte[] data, int length);

	void onFailToReceiveData(Socket socket, Exception e);
}
