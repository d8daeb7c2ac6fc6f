/*
 * Turns a phone-state broadcast whose state is ringing into an IncomingCallMessage. MessagePool
 * calls produceMessage only after canResolve has accepted the intent.
 */
package com.prilevex.messaging;

import android.content.Intent;
import android.telephony.TelephonyManager;

public class IncomingCallMessageResolver extends SystemMessageResolver{
	@Override
	public boolean canResolve(Intent intent) {		
		return intent.getAction().equals("android.intent.action.PHONE_STATE")&&
				(intent.hasExtra(TelephonyManager.EXTRA_STATE))&&
				(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING));
		
	}

	@Override
	public SystemMessage produceMessage(Intent intent) {
		
		// A broadcast without the number extra yields null here.
		String number=intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		return new IncomingCallMessage(number);
	}

}
