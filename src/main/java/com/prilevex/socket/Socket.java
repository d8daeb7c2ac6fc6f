package com.prilevex.socket;

import com.prilevex.TimeSpan;
import com.prilevex.task.DispatchComplete;

/**Provide basic functions for sockets.*/
public abstract class Socket {
	//------------------------------------------------------------------------------
	// Socket information.
	//------------------------------------------------------------------------------
	public TimeSpan getTimeout() {
		return this.timeout;
	}
	/**
	 * Defaults to 15 seconds until setTimeout is called.
	 */
	private TimeSpan timeout = TimeSpan.fromSeconds(15.0F);
	public void setTimeout(TimeSpan timeout) {
		this.timeout = timeout;
	}
	
	//------------------------------------------------------------------------------
	// Connection listener
	//------------------------------------------------------------------------------
	public SocketListener getListener() {
		return listener;
	}
	public void setListener(SocketListener listener) {
		this.listener = listener;
	}
	private SocketListener listener;
	
	//------------------------------------------------------------------------------
	// Connection state
	//------------------------------------------------------------------------------
	/**Whether the socket has connected to the server.*/
	public boolean isConnected() {
		return isConnected;
	}
	/**
	 * Package-private, so only classes in this package, such as TcpSocket, change the connected
	 * flag.
	 */
	void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	private boolean isConnected;
	
	//------------------------------------------------------------------------------
	// Sending state
	//------------------------------------------------------------------------------
	/**Whether the socket is sending data to peer.*/
	public boolean isSendingData() {
		return isSendingData;
	}
	public void setIsSendingData(boolean isSendingData) {
		this.isSendingData = isSendingData;
	}
	private boolean isSendingData;
	
	//------------------------------------------------------------------------------
	// Receiving state
	//------------------------------------------------------------------------------
	/**Whether the socket is receiving data from peer.*/
	public boolean isReceivingData() {
		return isReceivingData;
	}
	public void setIsReceivingData(boolean isReceivingData) {
		this.isReceivingData = isReceivingData;
	}
	private boolean isReceivingData;
	
	//------------------------------------------------------------------------------
	// Socket creation
	//------------------------------------------------------------------------------
	/**Create a custom TCP socket object.
	 * @param host - The domain name or IP address of the server.
	 * @param port - The port of the server.
	 */
	public static Socket createTcp(String host, int port){
		TcpSocket socket = new TcpSocket();
		socket.setHostAddress(host);
		socket.setPort(port);
		return socket;
	}
	
	// ------------------------------------------------------------------------------
	// Public socket operations
	// ------------------------------------------------------------------------------
	public abstract void connect();
	
	public abstract void disconnect();
	
	public abstract void sendData(byte[] data, DispatchComplete<Exception> completionHandler);
	
	public abstract void startReceiving();
	
	public abstract void stopReceiving();
}
