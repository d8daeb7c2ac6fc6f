package com.prilevex.messaging;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

public class MessageCenter {
	private static MessageCenter instance;
	/**
	 * Weak keys let a listener be garbage-collected without removeListener. The value list is
	 * never filled.
	 */
	private WeakHashMap<MessageListener,ArrayList<Class<?>>> listeners=new WeakHashMap<MessageListener,ArrayList<Class<?>>>();
	/**
	 * get a instance of MessageCenter
	 */
	public static MessageCenter getInstance(){
		if(instance==null){
			instance=new MessageCenter();
		}
		return instance;
	}
	public void addListener(MessageListener listener){
		listeners.put(listener,null);
	}
	public void removeListener(MessageListener listener){
		listeners.remove(listener);
	}
	/**
	 * send message to listeners whose class is assignable to the given type
	 * @param message
	 * @param messageType
	 */
	public void send(Object message,Class<?> messageType){
		
		
		Set<MessageListener> listenerSet=listeners.keySet();
		for(MessageListener listener :listenerSet){
			// This filters on the listener's class, not the message's. A listener receives the
			// message only if its class is messageType or a subtype of it.
			if(messageType.isAssignableFrom(listener.getClass()))
				listener.onReceiveMessage(message);
		}
	}
}
