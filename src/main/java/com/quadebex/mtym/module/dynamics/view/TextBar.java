/*
 * Horizontal bar inflated from view_text_bar, holding an icon, a text label, a progress spinner
 * and a delete button with a divider. Taps on the bar go to Callback.onTextClick, and taps on the
 * delete button go to onDelClick. The views are public fields, so owners such as VoicesView
 * restyle them directly.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class TextBar extends RelativeLayout implements View.OnClickListener {

    public TextView mTextView;
    public ImageView mImageView;
    public ImageView mDelBtn;
    public ProgressBar mProgressBar;

    public View mLineView;

    public TextBar(Context context) {
        super(context);
        initView(context);
    }

    public TextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_text_bar, this);

        mTextView = (TextView) findViewById(R.id.view_text_bar_text);
        mImageView = (ImageView) findViewById(R.id.view_text_bar_img);
        mLineView = findViewById(R.id.view_text_bar_line);
        mDelBtn = (ImageView) findViewById(R.id.view_text_bar_del);
        mProgressBar = (ProgressBar) findViewById(R.id.view_text_bar_progress);

        // The bar itself is the listener only for the delete button, so onClick filters by that
        // button's id.
        mDelBtn.setOnClickListener(this);

        setBackgroundResource(R.drawable.bg_text_bar);

        // The delete button has its own listener and consumes its taps, so they never reach this
        // bar-wide handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onTextClick();
            }
        });

    }

    public void setIcon(@DrawableRes int icon) {
        mImageView.setImageResource(icon);
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The divider is hidden and shown together with the delete button.
     */
    public void hideDelBtn() {
        mLineView.setVisibility(View.GONE);
        mDelBtn.setVisibility(View.GONE);
    }

    public void showDelBtn() {
        mLineView.setVisibility(View.VISIBLE);
        mDelBtn.setVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    private Callback mCallback;

    /**
     * Passing null silences both clicks, since each handler checks for it.
     */
    public void setCallback(Callback onDelClick) {
        mCallback = onDelClick;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_text_bar_del && mCallback != null) {
            mCallback.onDelClick();
        }
    }

    public interface Callback {
        void onDelClick();

        void onTextClick();
    }
}
