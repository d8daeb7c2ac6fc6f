/*
 * Image button that passes its stored text to SpeechActivity.showSpeech when tapped, unless a
 * custom listener handles the tap first. Each constructor runs init, which installs the platform
 * click handler and a default icon. The setOnClickListener here takes this class's own listener
 * type and only stores it, so the handler from init stays in place. The text is read at tap time,
 * so setReadString only has to run before the tap.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.SpeechActivity;

@SuppressLint("AppCompatCustomView")
public class VoiceReadButton extends ImageView {
    private OnClickListener mOnClickListener;
    private String mReadString;

    public VoiceReadButton(Context context) {
        super(context);
        init();
    }

    public VoiceReadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceReadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VoiceReadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A null listener, or one that returns false, lets reading go ahead; returning true stops
        // it.
        super.setOnClickListener(view -> {
            if (mOnClickListener == null || !mOnClickListener.onClick(view)) {
                startRead();
            }
        });
        // An image already set from XML or a style is kept; only an empty view gets the default
        // icon.
        if (getDrawable() == null) {
            setImageResource(R.drawable.read_voice_btn);
        }
    }

    public void startRead() {
        SpeechActivity.showSpeech(getContext(), mReadString);
    }

    public void setReadString(String readString) {
        mReadString = readString;
    }

    public void setOnClickListener(@Nullable VoiceReadButton.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        boolean onClick(View v);
    }
}
