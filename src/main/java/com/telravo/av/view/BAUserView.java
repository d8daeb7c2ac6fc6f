package com.telravo.av.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds a video surface plus an optional black cover view, and reports taps through
 * GestureCallback.
 */
public class BAUserView extends FrameLayout {

    private View mDefaultView = null;
    private boolean mIsBind = false;
    private short mUid = 0;
    private int mChannelId = 0;

    private GestureDetector mVideoGesture = null;

    private GestureCallback mGestureCallback = null;


    public BAUserView(Context context) {
        super(context);
        mVideoGesture = new GestureDetector(context, new MySimpleOnGestureListener());
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether the view keeps getting the rest of the gesture.
        return mVideoGesture.onTouchEvent(event);
    }


    public class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims ACTION_DOWN. Without it no later events arrive and taps and
            // double taps never fire.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mGestureCallback != null) {
                mGestureCallback.onDoubleTap(e, BAUserView.this);
            }
            return true;
        }

        //单击确认后发生
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mGestureCallback != null) {
                mGestureCallback.onSingleTapConfirmed(e, BAUserView.this);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    public void clear() {
        destoryDefault();
        mIsBind = false;
        // Cleared values are uid -1 and channel 1, not the constructor's 0 and 0.
        mUid = -1;
        mChannelId = 1;
    }

    public interface GestureCallback {
        boolean onSingleTapConfirmed(MotionEvent e, View view);

        boolean onDoubleTap(MotionEvent e, View view);
    }


    /**
     * The black view is created once and reused. If it is already a child, it is moved on top so
     * it covers the video.
     */
    public void showDefault() {
        View view;
        if (mDefaultView == null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundColor(getResources().getColor(android.R.color.black));
            view = imageView;
            mDefaultView = view;
        } else {
            view = mDefaultView;
        }

        if (-1 == indexOfChild(view)) {
            addView(view);
        } else {
            bringChildToFront(view);
        }

    }

    /**
     * Keeps the instance so the next showDefault reuses it.
     */
    public void hideDefault() {
        if (mDefaultView != null) {
            removeView(mDefaultView);
        }
    }

    /**
     * Drops the instance, so the next showDefault builds a fresh one.
     */
    private void destoryDefault() {
        if (mDefaultView != null) {
            removeView(mDefaultView);
        }
        mDefaultView = null;
    }

    public void setIsBind(boolean isbind) {
        mIsBind = isbind;
    }

    public void setUid(short uid) {
        mUid = uid;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }


    public boolean isBind() {
        return mIsBind;
    }

    public short getUid() {
        return mUid;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public void setGestureCallback(GestureCallback callback) {
        this.mGestureCallback = callback;
    }
}
