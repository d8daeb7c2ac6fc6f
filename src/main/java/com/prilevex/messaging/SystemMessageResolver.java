/*
 * Base for objects that recognise an intent and turn it into a SystemMessage. createResolver maps
 * a message type to its concrete resolver.
 */
package com.prilevex.messaging;

import android.content.Intent;

public abstract class SystemMessageResolver {
	
	public abstract boolean canResolve(Intent intent);
	public abstract SystemMessage produceMessage(Intent intent);
	
	public static SystemMessageResolver createResolver(SystemMessageType messageType){
		// Any type other than IncomingCall and CallComplete leaves this null.
		SystemMessageResolver resolver=null;
		if(messageType==SystemMessageType.IncomingCall){
			resolver=new IncomingCallMessageResolver();
		}else if(messageType==SystemMessageType.CallComplete){
			resolver=new CallCompleteMessageResolver();
		}
		return resolver;
	}
}
