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
 * Fields are public so callers fill the photo, name and tip directly after construction.
 */
public class AVCallUserView extends LinearLayout {
    public ImageView ivPhoto;
    public TextView tvName, tvTip;

    public AVCallUserView(Context context) {
        this(context, null);
    }

    public AVCallUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_av_call_user_view, this);
        ivPhoto = findViewById(R.id.iv_user_photo);
        tvName = findViewById(R.id.tv_user_name);
        tvTip = findViewById(R.id.tv_status_tip);
    }

    /**
     * INVISIBLE keeps the tip's space, so the name and photo don't shift when it hides.
     */
    public void hideTip(){
        tvTip.setVisibility(INVISIBLE);
    }

}
