/*
 * Shows a recording indicator that callers move between prepare, recording, cancel-pending and
 * hidden states with setState. While recording, raw amplitude values fed to updateVolume choose
 * one of nine volume icons. mState links the two: volume updates are ignored outside RECORD_ON, so
 * the cancel icon set by RECORD_CANCLEABLE is not overwritten.
 */
package com.quadebex.mtym.module.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class RecordVolumeBox extends RelativeLayout{
	/**准备*/
	public static final int RECORD_PREPARE = 1001;
	/**可以取消发送语音*/
	public static final int RECORD_ON = 1002;
	/**取消发送语音*/
	public static final int RECORD_CANCLEABLE = 1003;
	/**不可见*/
	public static final int RECORD_OFF = 1004;
	/**
	 * The progress bar is shown while preparing; the volume box (icon plus hint text) replaces it
	 * once recording starts.
	 */
	private View mProgressBar , mVolumeBox;
	private ImageView mVolumeImg;
	private TextView mTextView;
	/**录音按钮的状态*/
	private int mState = RECORD_OFF;
	public RecordVolumeBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_recording_box, this);
		mVolumeImg = (ImageView) findViewById(R.id.view_recording_box_volumebox_img);
		mTextView = (TextView) findViewById(R.id.view_recording_box_volumebox_text);
		mProgressBar = findViewById(R.id.view_recording_box_progressbar);
		mVolumeBox = findViewById(R.id.view_recording_box_volumebox);
	}
	
	public void updateVolume(int level){
		if(mState != RECORD_ON) return;
		// Scales the level to a percentage of 32768, e.g. 16384 → 50 → ico_volume6, 32767 → 99 →
		// ico_volume8, and any negative level → ico_volume0; the bands are 5 wide up to 15 and 10
		// wide after that.
		int mLevel = level*100 / 0x8000;//0x8000=32768
		if(mLevel <= 5) mVolumeImg.setImageResource(R.drawable.ico_volume0);
		if(mLevel > 5 && mLevel <= 10) mVolumeImg.setImageResource(R.drawable.ico_volume1);
		if(mLevel > 10 && mLevel <= 15) mVolumeImg.setImageResource(R.drawable.ico_volume2);
		if(mLevel > 15 && mLevel <= 25) mVolumeImg.setImageResource(R.drawable.ico_volume3);
		if(mLevel > 25 && mLevel <= 35) mVolumeImg.setImageResource(R.drawable.ico_volume4);
		if(mLevel > 35 && mLevel <= 45) mVolumeImg.setImageResource(R.drawable.ico_volume5);
		if(mLevel > 45 && mLevel <= 55) mVolumeImg.setImageResource(R.drawable.ico_volume6);
		if(mLevel > 55 && mLevel <= 65) mVolumeImg.setImageResource(R.drawable.ico_volume7);
		if(mLevel > 65 ) mVolumeImg.setImageResource(R.drawable.ico_volume8);
	}

	/**
	 * Unknown values are stored but change nothing on screen, and they also block updateVolume.
	 */
	public void setState(int state){
		mState = state;
		switch(mState){
		case RECORD_PREPARE:
			setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mVolumeBox.setVisibility(View.GONE);
			break;
		// Leaves the box's own visibility untouched, so it appears only if an earlier state such
		// as RECORD_PREPARE made it visible; it also resets the icon, text and background changed
		// by RECORD_CANCLEABLE.
		case RECORD_ON:
			mProgressBar.setVisibility(View.GONE);
			mVolumeBox.setVisibility(View.VISIBLE);
			mVolumeImg.setImageResource(R.drawable.ico_volume0);
			mTextView.setText(getContext().getString(R.string.scroll_to_cancel_record));
			mTextView.setBackgroundResource(android.R.color.transparent);
			break;
		// Changes only text, background and icon, so it relies on RECORD_ON having already shown
		// the volume box.
		case RECORD_CANCLEABLE:
			mTextView.setText(getContext().getString(R.string.lost_to_cancel_record));
			mTextView.setBackgroundResource(R.drawable.bg_red_transparent);
			mVolumeImg.setImageResource(R.drawable.ico_back_cancle);
			break;
		case RECORD_OFF:
			setVisibility(View.GONE);
			break;
		}
	}
		
}
