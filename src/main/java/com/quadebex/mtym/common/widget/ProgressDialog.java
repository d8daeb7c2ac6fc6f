/*
 * A loading overlay built as a LinearLayout, not a window: it inflates widget_progress_box into
 * itself and is shown or hidden by changing its own visibility.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class ProgressDialog extends LinearLayout {

    private Context mContext;

    public ProgressDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_progress_box, this);

        // inflate with a root returns that root, so this is the layout itself. Setting a click
        // listener, even null, makes it clickable, so it takes touches meant for views beneath it.
        view.setOnClickListener(null);
    }

    public void setMessage(String text){
        ((TextView)findViewById(R.id.widget_progress_box_text)).setText(text);
    }

    public void setBgIsTransparent(boolean flag){

        if (flag){
            findViewById(R.id.widget_progress_box_bg).setBackgroundColor(Color.TRANSPARENT);
        }else{
            findViewById(R.id.widget_progress_box_bg).setBackgroundResource(R.drawable.loading_background);
        }
    }

    public void hide(){
        setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE or GONE both give false.
     */
    public boolean isShowing(){
        return getVisibility()==VISIBLE;
    }
}
