/*
 * Callbacks: voiceDelete takes a resource id string and VoiceRecord takes an int type.
 */
package com.quadebex.mtym.module.punchclock.listener;

public interface VoiceRecordListener {
    void voiceDelete(String resid);//删除语音时的回调
    void VoiceRecord(int type);
}
