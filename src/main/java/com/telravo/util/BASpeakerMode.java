/*
 * Switches audio output between the earpiece and the loudspeaker through the system AudioManager.
 * When switching to the earpiece it saves the music stream volume and raises it to maximum, and
 * seVolumeToNormal can later put the saved level back.
 */
package com.telravo.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 控制音频输出模式（扬声器、听筒）
 * 
 */
public class BASpeakerMode {
	private Context context;
	
	/**
	 * Music stream volume saved by setToReceiver. The value -1 means nothing is saved yet, so
	 * seVolumeToNormal does nothing until setToReceiver has run.
	 */
	private int oldReceiverVolume = -1;
	
	public BASpeakerMode(Context context) {
		this.context = context;
	}

	public void setToReceiver(){
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false); 
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A second call before restoring saves the already maximized level, and the earlier level
		// is lost.
		oldReceiverVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
	}
	
	public void seVolumeToNormal(){
		if(oldReceiverVolume < 0)
			return;
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldReceiverVolume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); 
	}
	
	public void setToSpeaker(){
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(true); 
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
