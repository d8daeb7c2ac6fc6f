package com.telravo.av.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * Mic starts open and speaker starts closed; the constructor draws these icons before any click.
 */
public class AudioBottomView extends LinearLayout {
    boolean isMicOpen = true, isSpkOpen = false;
    ImageView ivMic, ivSpc;
    TextView tvTime;
    AudioBottomListener audioBottomListener;
    public AudioBottomView(Context context) {
        this(context, null);
    }

    public AudioBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_av_call_audio_bottom, this);
        ivMic = findViewById(R.id.iv_audio_mute_icon);
        ivSpc = findViewById(R.id.iv_audio_speaker_icon);

        tvTime = findViewById(R.id.tv_av_time);

        setMicStatus(isMicOpen);
        setSpkStatus(isSpkOpen);

        // Each click flips the flag, redraws the icon, then notifies. With no listener set, only
        // the icon changes.
        ivMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isMicOpen = !isMicOpen;
                setMicStatus(isMicOpen);
                if(audioBottomListener != null)
                    audioBottomListener.micStateChange(isMicOpen);
            }
        });

        ivSpc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSpkOpen = !isSpkOpen;
                setSpkStatus(isSpkOpen);
                if(audioBottomListener != null)
                    audioBottomListener.spkStateChange(isSpkOpen);
            }
        });

        findViewById(R.id.iv_hangup_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(audioBottomListener != null)
                    audioBottomListener.hangup();
            }
        });

    }

    /**
     * Updates the icon and flag without calling the listener, so a state pushed in from outside is
     * not reported back as a user change.
     */
    public void setMicStatus(boolean isMicOpen){
        this.isMicOpen = isMicOpen;
        if(isMicOpen)
            ivMic.setImageResource(R.drawable.im_av_mic_open);
        else
            ivMic.setImageResource(R.drawable.im_av_mic_close);
    }

    public void setSpkStatus(boolean isSpkOpen){
        this.isSpkOpen = isSpkOpen;
        if(isSpkOpen)
            ivSpc.setImageResource(R.drawable.im_av_speak_open);
        else
            ivSpc.setImageResource(R.drawable.im_av_speak_close);
    }

    /**
     * Shows the text exactly as given; formatting the time is the caller's job.
     */
    public void showtiem(String time){
        tvTime.setText(time);

    }

    public void setAudioBottomListener(AudioBottomListener audioBottomListener) {
        this.audioBottomListener = audioBottomListener;
    }

    public interface AudioBottomListener {
        void micStateChange(boolean isOpen);

        void spkStateChange(boolean isOpen);

        void hangup();
    }
}
