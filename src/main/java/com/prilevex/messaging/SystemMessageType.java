/*
 * Tags the two system message kinds, named after the incoming-call and call-complete messages.
 */
package com.prilevex.messaging;

public enum SystemMessageType {
	IncomingCall,
	CallComplete
}
