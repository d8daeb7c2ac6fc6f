/*
 * Broadcast receiver that reads headset state, name and microphone extras from each intent and
 * formats them into a status string.
 */
package com.quadebex.mtym.module.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0, which reads as unplugged and without a microphone.
        int state = intent.getIntExtra("state", 0);
        String name = intent.getStringExtra("name");
        int hasMic = intent.getIntExtra("microphone", 0);
        // Any nonzero value maps to true; for example state=1, microphone=0 gives true, false.
        String dataInfo = String.format("耳机插入: %b, 有麦克风: %b", state != 0, hasMic != 0);
    }

}
