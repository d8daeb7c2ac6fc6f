package com.telravo.av.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

/**
 * This constructor inflates nothing, so the view stays empty.
 */
public class IncallView extends LinearLayout {
    OnIncallListener onIncallListener;
    public IncallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isMeeting hides the agree button and labels the other button as hang up. Otherwise it reads
     * as refuse.
     */
    public IncallView(Context context, boolean isMeeting) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_av_incall_bottom, this);
        // Clicks are ignored until a listener is set.
        findViewById(R.id.iv_av_agree_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onIncallListener != null){
                    onIncallListener.onAgree();
                }
            }
        });
        findViewById(R.id.iv_av_refuse_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onIncallListener != null){
                    // The same callback serves both refusing an incoming call and hanging up a
                    // meeting.
                    onIncallListener.onHangup();
                }
            }
        });

        if(isMeeting){
            findViewById(R.id.ll_av_agree).setVisibility(GONE);
            TextView tv = findViewById(R.id.tv_av_refuse);
            tv.setText(R.string.im_av_hangup);
        }else{
            TextView tv = findViewById(R.id.tv_av_refuse);
            tv.setText(R.string.im_av_called_refuse);
        }
    }

    public void setOnIncallListener(OnIncallListener onIncallListener) {
        this.onIncallListener = onIncallListener;

    }

    public interface OnIncallListener{
        void onAgree();
        void onHangup();
    }
}
