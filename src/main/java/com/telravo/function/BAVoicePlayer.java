/*
 * Plays one recorded voice clip at a time in the chat window, animating the tapped view while it
 * plays and switching audio output with the proximity sensor. startOrStopPlay stops any current
 * clip, then either toggles off the same path or records the new view, path and direction and
 * starts animation and playback. Playback and the delayed-resume Runnable share one MediaPlayer
 * and one Handler. exit releases them but leaves the sensor listener registered; unRegistListener
 * removes it.
 */
package com.telravo.function;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import com.telravo.util.BASpeakerMode;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.R;

import java.io.IOException;

/**
 * 聊天窗口语音播放
 *
 */
public class BAVoicePlayer implements SensorEventListener{
	/**
	 * Created eagerly, so the Handler field binds to the Looper of the thread that first
	 * initializes this class.
	 */
	private static BAVoicePlayer instance = new BAVoicePlayer();
	
	private Context context;
	private String voicePath;
	private ImageView voiceView;
	private int direction;

	/**
	 * 帧动画
	 */
	private AnimationDrawable anim;
	
	private VoiceMediaPlayer mediaPlayer;
	
	private SensorManager sensorManager = null;
	private Sensor sensor = null;
	private BASpeakerMode speakerMode;
	private Handler handler = new Handler();
	
	public static BAVoicePlayer getInstance() {
		return instance;
	}
	
	private BAVoicePlayer(){
		
	}
	
	/**
	 * 初始化传入的上下文
	 * @param context 应用上下文
	 */
	public void init( Context context ) {
		this.context = context;
		// The proximity listener is registered only when the earphone setting is off; otherwise
		// sensor stays null.
		if( !BAIM.getInstance().getEarphoneConfig() ){
			sensorManager = ( SensorManager ) context.getSystemService( Context.SENSOR_SERVICE );
			sensor = sensorManager.getDefaultSensor( Sensor.TYPE_PROXIMITY );
			sensorManager.registerListener( this, sensor
					, SensorManager.SENSOR_DELAY_NORMAL );
		}
	}
	
	public void startOrStopPlay( ImageView view, String path, int direction ) {
		try{
			stopMusic();
			// A second tap on the playing clip only stops it; stopAnim clears voicePath, so the
			// next tap plays it again.
			if( path.equals( voicePath ) ) {
				stopAnim();
			} else {
				// stopAnim runs before the fields change, so it resets the previous view using the
				// previous direction.
				stopAnim();
				this.voicePath = path;
				this.voiceView = view;
				this.direction = direction;
				startPlayVoiceAndAnim();
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	/**
	 * 开启播放语音，播放语音动画
	 * @throws Exception 异常抛出
	 */
	private void startPlayVoiceAndAnim() throws Exception {
		// Direction 0 picks the left-hand animation; any other value picks the right-hand one.
		if( direction == 0 ) {
			voiceView.setBackgroundResource( R.drawable.im_chat_record_play_anim_left );
		} else {
			voiceView.setBackgroundResource( R.drawable.im_chat_record_play_anim_right );
		}
		anim = ( AnimationDrawable ) voiceView.getBackground();
		if( anim != null ) {
			anim.start();
		}
		playMusic();
	}
	/**
	 * 停止播放语音，结束播放语音动画
	 */
	private void stopAnim(){		
		if( anim != null ) {
			anim.stop();
		}
		if( voiceView != null ) {
			if( direction == 0 ) {
				voiceView.setBackgroundResource( R.drawable.im_chat_to_voice_playing_f3_left );
			} else {
				voiceView.setBackgroundResource( R.drawable.im_chat_to_voice_playing_f3_right );
			}
		}
		voicePath = null;
		voiceView = null;
		anim = null;
	}
	/**
	 * 退出播放控制关闭
	 */
	public void exit() {
		try{
			stopMusic();
			stopAnim();
			if( mediaPlayer != null ) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch ( Exception ex){
			ex.printStackTrace();
		}
		context = null;
		voiceView = null;
		anim = null;
	}
	/**
	 * 播放音乐
	 */
	private void playMusic() {
		if( mediaPlayer == null ) {
			mediaPlayer = new VoiceMediaPlayer();
		}
		if( speakerMode == null ) {
			speakerMode = new BASpeakerMode( context );
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource( voicePath );
			// prepare is synchronous; on an IOException the view is reset and the method returns
			// before the listeners are set.
			mediaPlayer.prepare();
		} catch ( IOException e ) {
			e.printStackTrace();
			stopAnim();
			return;
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared( MediaPlayer mp ) {
                mp.start();
                // With the earphone setting on, playback pauses right after starting, is routed to
                // the receiver, and resumes through delayPlay one second later; removing callbacks
                // first leaves at most one resume pending.
                if( BAIM.getInstance().getEarphoneConfig() ){
                	mp.pause();
                	speakerMode.setToReceiver();
                	handler.removeCallbacks( delayPlay );
                	handler.postDelayed( delayPlay, 1000 );
                }
            }
        });
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// The player is reset rather than released, so playMusic can reuse it for the next
				// clip.
				mediaPlayer.reset();
				stopAnim();
				if( speakerMode != null ){
					speakerMode.seVolumeToNormal();
					speakerMode.setToSpeaker();
				}
			}
        });
	}
	/**
	 * 停止音乐
	 */
	private void stopMusic() {
		// Cancelling the pending resume first keeps a paused clip from restarting after a stop.
		handler.removeCallbacks( delayPlay );
		if( mediaPlayer == null ) {
			return ;
		}
		try{
			if( speakerMode != null ){
				speakerMode.seVolumeToNormal();
			}
			// Only a playing player is stopped and released; a paused one is kept and reset by the
			// next playMusic.
			if( mediaPlayer.isPlaying() ) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each override only calls through to MediaPlayer.
	 */
	private class VoiceMediaPlayer extends MediaPlayer{
		public VoiceMediaPlayer(){
			super();
		}
	    @Override
	    public void reset() {
	    	super.reset();
	    }
	    @Override
	    public void start() throws IllegalStateException {
	    	super.start();
	    }
	    @Override
	    public void pause() throws IllegalStateException {
	    	super.pause();
	    }
	    @Override
	    public void stop() throws IllegalStateException {
	    	super.stop();
	    }
	}
	
	/**
	 * Last proximity reading; starting at -1 lets a first reading of any other value through the
	 * repeat check.
	 */
	private float range = -1;
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(range == event.values[ 0 ]){
			return;
		}
		range = event.values[ 0 ];
		if(speakerMode == null){
			speakerMode = new BASpeakerMode( context );
		}
		// A reading at the sensor's maximum range sends output to the speaker; a nearer reading
		// during playback pauses, moves output to the receiver and resumes after 1500 ms.
		if(range >= sensor.getMaximumRange() ){
			speakerMode.setToSpeaker();
		}else{
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				speakerMode.setToReceiver();
				handler.removeCallbacks( delayPlay );
				handler.postDelayed( delayPlay, 1500 );
			}
		}
	}
	
	private Runnable delayPlay = new Runnable(){
		@Override
		public void run() {
			if(mediaPlayer != null){
				mediaPlayer.start();
			}
		}
	};
	
	public void unRegistListener(){
		if(sensorManager != null){
			sensorManager.unregisterListener( this );
		}
	}
}
