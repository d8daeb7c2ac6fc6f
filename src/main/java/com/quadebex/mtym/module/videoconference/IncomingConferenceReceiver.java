package com.quadebex.mtym.module.videoconference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbemex.entities.IncomingCall;
import com.selbemex.registration.VCService;

/**
 * Hears the registration service (VCService): an incoming conference call opens the meeting
 * screen, which offers to join or decline it.
 */
public class IncomingConferenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (VCService.MSG_INCOMING.equals(intent.getStringExtra(VCService.MSG))) {
            IncomingCall call = (IncomingCall) intent.getSerializableExtra(VCService.DATA_BROADCAST);
            if (call != null) {
                VideoConferenceSimulcastReplaceActivity.answer(context, call);
            }
        }
    }
}
