/*
 * A TCP client over a java.nio SocketChannel. connect and sendData run their work on a dispatcher
 * shared by all instances and report the result through completion callbacks. startReceiving runs
 * a read loop on a per-instance dispatcher, and that loop posts received bytes and failures to the
 * Android main thread for the listener. The base-class flags for connected, sending and receiving
 * steer these paths: stopReceiving only clears its flag, and the loop sees the change before its
 * next read. connect must run first, because it is what opens socketChannel.
 */
package com.prilevex.socket;

import android.os.Handler;
import android.os.Looper;

import com.prilevex.task.DispatchAction;
import com.prilevex.task.DispatchComplete;
import com.prilevex.task.SerialDispatcher;
import com.prilevex.tools.StreamHelper;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

class TcpSocket extends Socket {
	// --------------------------------------------------------------------------------
	// Connection
	// --------------------------------------------------------------------------------
	public void setHostAddress(String host) {
		this.hostAddress = host;
	}
	private String hostAddress;
	
	public void setPort(int port) {
		this.port = port;
	}
	private int port;
	
	/**
	 * Null until connect runs, and replaced on every connect attempt.
	 */
	private SocketChannel socketChannel;
	/**
	 * Static, so every TcpSocket instance shares this dispatcher; each instance has its own receive dispatcher below.
	 */
	private static SerialDispatcher sendDispatcher = new SerialDispatcher();	

	private SerialDispatcher receiveDispatcher = new SerialDispatcher();
	
	// --------------------------------------------------------------------------------
	// Handle connection
	// --------------------------------------------------------------------------------
	private void notifyConnectSucceed(){
		if(getListener() != null){
			getListener().onConnectSucceed(TcpSocket.this);
		}
	}
	
	private void notifyConnectFail(Exception e){
		if(getListener() != null){
			getListener().onConnectFail(TcpSocket.this, e);
		}
	}
		
	private void notifyReceiveData(byte[] data, int length){
		if(getListener() != null){
			// Posting to the main looper makes the listener run on the UI thread, possibly after
			// the loop has already reused its buffer; this is why a copy of the bytes is passed
			// in.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
				@Override
				public void run() {
					getListener().onReceiveData(TcpSocket.this, data, length);
				}
			});
		}
	}
	
	private void notifyOnFailToReceiveData(Exception e){
		if(getListener() != null){
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
				@Override
				public void run() {
					getListener().onFailToReceiveData(TcpSocket.this, e);
				}
			});
		}
	}
	
	// --------------------------------------------------------------------------------
	// Public methods
	// --------------------------------------------------------------------------------

	@Override
	public void connect() {
		// Returns only if the socket is already connected; a failed attempt leaves isConnected
		// false, so connect can be tried again.
		if(isConnected()){
			return;
		}

		sendDispatcher.dispatch(new DispatchAction<Exception>(){
			@Override
			public Exception run() {
				try {
					socketChannel = SocketChannel.open();
					socketChannel.connect(new InetSocketAddress(hostAddress, port));
					setIsConnected(true);
					return null;
				} catch (UnknownHostException e) {
					e.printStackTrace();
					// Closes the partly opened channel, and the exception becomes the result given
					// to the completion handler, which then calls onConnectFail.
					StreamHelper.closeQuietly(socketChannel);
					return e;
				} catch (IOException e) {
					e.printStackTrace();
					StreamHelper.closeQuietly(socketChannel);
					return e;
				}
			}
		}, new DispatchComplete<Exception>(){
			@Override
			public void handle(Exception result) {
				if(result == null){
					notifyConnectSucceed();
				}
				else{
					notifyConnectFail(result);
				}
			}
		});
	}

	@Override
	public void disconnect() {
		try {
			socketChannel.close();
			this.setIsConnected(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void startReceiving() {
		// The guard keeps a second read loop from starting while one is already running.
		if(this.isReceivingData() == false){
			this.setIsReceivingData(true);
			receiveDispatcher.dispatch(new Runnable(){
				@Override
				public void run() {
					receiveDataAsync();
				}
			});
		}
	}

	@Override
	public void stopReceiving() {
		if(this.isReceivingData()){
			this.setIsReceivingData(false);
		}
	}
	
	@Override
	public void sendData(final byte[] data, DispatchComplete<Exception> completionHandler) {
		// Runs on the dispatcher shared with connect; the caller's handler receives null on
		// success or the IOException.
		sendDispatcher.dispatch(new DispatchAction<Exception>(){
			@Override
			public Exception run() {
				// isSendingData is true only while the write is in progress and is reset on both
				// paths.
				setIsSendingData(true);
				try {
					socketChannel.write(ByteBuffer.wrap(data));
					setIsSendingData(false);
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					setIsSendingData(false);
					return e;
				}
			}
		}, completionHandler);
	}

	private void receiveDataAsync(){
		// Reads at most 8 KiB per pass, so a larger arrival is delivered in several notifications.
		int bufferSize = 8 * 1024;
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
		
		while(isReceivingData()){
			try {
				int length = socketChannel.read(buffer);
				
				// -1 means the peer closed its side; it is reported as an EOFException and the
				// loop ends.
				if(length == -1){
					stopReceiving();
					notifyOnFailToReceiveData(new EOFException());
					break;
				}
				
				if(length == 0){
					// No data is read, wait until data comes.
					Thread.sleep(90);
					continue;
				}
				
				// rewind puts position back to 0 after each delivery, so position equals the bytes
				// read in this pass; for example, a 300-byte read delivers a 300-byte copy with
				// length 300.
				notifyReceiveData(Arrays.copyOf(buffer.array(), buffer.position()), buffer.position());
				buffer.rewind();
			} catch (IOException e){
				e.printStackTrace();
				// Clearing the flag ends the while loop after the failure is reported; receiving
				// stays off until startReceiving is called again.
				stopReceiving();
				notifyOnFailToReceiveData(e);
			} catch (InterruptedException e) {
				e.printStackTrace();
				stopReceiving();
				notifyOnFailToReceiveData(e);
			}
		}
	}
}
