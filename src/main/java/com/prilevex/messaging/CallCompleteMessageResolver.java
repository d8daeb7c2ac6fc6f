/*
 * Turns a phone-state broadcast whose state is idle or off-hook into a CallCompleteMessage
 * carrying the caller number. MessagePool calls produceMessage only after canResolve has accepted
 * the intent.
 */
package com.prilevex.messaging;

import android.content.Intent;
import android.telephony.TelephonyManager;

public class CallCompleteMessageResolver extends SystemMessageResolver{
	@Override
	public boolean canResolve(Intent intent) {		
		return intent.getAction().equals("android.intent.action.PHONE_STATE")&&
				(intent.hasExtra(TelephonyManager.EXTRA_STATE))&&
				(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)||intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK));
		
	}

	@Override
	public SystemMessage produceMessage(Intent intent) {
		// getStringExtra returns null when the incoming-number extra is absent, so the message may
		// carry a null number.
		String number=intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		return new CallCompleteMessage(number);
	}
}
