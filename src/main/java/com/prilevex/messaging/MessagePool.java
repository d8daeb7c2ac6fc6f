/*
 * Holds one shared list of resolvers and dispatches system broadcasts through it. register adds a
 * resolver for a message type, and resolveIntent offers each intent to every resolver in
 * registration order. Each resolver that accepts the intent produces a message, which is handed to
 * all current listeners.
 */
package com.prilevex.messaging;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prilevex.ListenerGroup;

import java.util.ArrayList;

public class MessagePool extends ListenerGroup<MessagePoolListener> {
	private static MessagePool instance=new MessagePool();
	public static MessagePool getInstance(){
		return instance ;
	}
	private ArrayList<SystemMessageResolver> resolvers;
	
	private MessagePool(){
		super(1);
		resolvers=new ArrayList<SystemMessageResolver>();
	}
	public void register(SystemMessageType messageType){
		addResolver(SystemMessageResolver.createResolver(messageType));
	}
	
	/**
	 * Keeps at most one resolver per concrete class, so registering the same type twice leaves a
	 * single resolver.
	 */
	private void addResolver(SystemMessageResolver resolver){
		boolean has=false;
		for(SystemMessageResolver existingResolver:resolvers){
			if(existingResolver.getClass().equals(resolver.getClass())){//find
				has =true;
				break;
			}
		}
		if(!has)
			resolvers.add(resolver);
	}
	public void invokeListeners(SystemMessage message){
		for(MessagePoolListener l:getListeners()){
			l.onReceiveMessage(message);
		}
	}
	public void resolveIntent(Intent intent){
		System.out.printf("pr1 receive %s,%s,%s\r\n",intent.getAction(),intent.getStringExtra(TelephonyManager.EXTRA_STATE),intent.getStringExtra(TelephonyManager.EXTRA_STATE_RINGING));
		// One intent can yield several messages if more than one resolver accepts it; an intent
		// that no resolver accepts is dropped without notice.
		for(SystemMessageResolver resolver:resolvers){
			if(resolver.canResolve(intent)){
				invokeListeners(resolver.produceMessage(intent));
			}
		}
	}
	
	
}
