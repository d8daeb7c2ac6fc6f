package com.telravo.av.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telravo.util.ViewUtil;
import com.quadebex.mtym.R;

/**
 * Mic and camera flags start true and are public, so callers can read the current state.
 */
public class VideoBottomView extends LinearLayout {
    private ImageView ivMic, ivCmr;
    private LinearLayout llVideoBottom, llItems, llHangUpItem;
    public boolean isMicOpen = true, isCmrOpen = true;
    VideoBottomListener videoBottomListener;

    public VideoBottomView(Context context) {
        this(context, null);
    }

    public VideoBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_av_call_video_bottom, this);
        ivMic = findViewById(R.id.iv_video_mute_icon);
        ivCmr = findViewById(R.id.iv_video_close_camera_icon);

        llVideoBottom = findViewById(R.id.ll_video_bottom);
        llItems = findViewById(R.id.ll_video_fun_items);
        llHangUpItem = findViewById(R.id.ll_hangup);

        // Each click flips the flag, redraws the icon, then notifies. With no listener set, only
        // the icon changes.
        ivCmr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isCmrOpen = !isCmrOpen;
                setCmrStatus(isCmrOpen);
                if (videoBottomListener != null)
                    videoBottomListener.cmrStateChange(isCmrOpen);
            }
        });

        ivMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isMicOpen = !isMicOpen;
                setMicStatus(isMicOpen);
                if (videoBottomListener != null)
                    videoBottomListener.micStateChange(isMicOpen);
            }
        });

        findViewById(R.id.iv_video_switch_camera_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBottomListener != null)
                    videoBottomListener.switchCmr();
            }
        });

        findViewById(R.id.iv_hangup_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBottomListener != null)
                    videoBottomListener.hangup();
            }
        });
    }

    /**
     * Updates the flag and icon without calling the listener, so an external state change is not
     * echoed back.
     */
    public void setCmrStatus(boolean isOpen) {
        this.isCmrOpen = isOpen;
        if (isCmrOpen)
            ivCmr.setImageResource(R.drawable.im_av_camera_open);
        else
            ivCmr.setImageResource(R.drawable.im_av_camera_close);
    }

    public void setMicStatus(boolean isOpen) {
        this.isMicOpen = isOpen;
        if (isMicOpen)
            ivMic.setImageResource(R.drawable.im_av_mic_open);
        else
            ivMic.setImageResource(R.drawable.im_av_mic_close);
    }

    public void setVideoBottomListener(VideoBottomListener videoBottomListener) {
        this.videoBottomListener = videoBottomListener;
    }


    /**
     * Detaching first is required: a view can have only one parent, and addView throws if it still
     * has one. This moves hang up onto its own row.
     */
    public void showOnTwoLine() {
        ViewUtil.removeSelfFromParent(llHangUpItem);
        llVideoBottom.addView(llHangUpItem);
    }

    /**
     * Puts hang up back in the same row as the other function items.
     */
    public void showOnOneLine() {
        ViewUtil.removeSelfFromParent(llHangUpItem);
        llItems.addView(llHangUpItem);
    }


    public interface VideoBottomListener {
        void cmrStateChange(boolean isOpen);

        void micStateChange(boolean isOpen);

        void switchCmr();

        void hangup();
    }
}
