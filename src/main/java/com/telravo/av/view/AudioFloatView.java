package com.telravo.av.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * Fields are public so the caller sets the photo and elapsed time text directly.
 */
public class AudioFloatView extends LinearLayout {
    public ImageView ivPhoto;
    public TextView tvTime;

    public AudioFloatView(Context context) {
        this(context, null);
    }

    public AudioFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_float, this);
        ivPhoto = findViewById(R.id.iv_user_photo);
        tvTime = findViewById(R.id.tv_av_time);
    }
}
