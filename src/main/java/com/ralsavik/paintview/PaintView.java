/*
 * Touch events build strokes. ACTION_DOWN starts a DrawShape in mCurrent, MOVE extends it and
 * redraws, UP appends it to mShapes, and CANCEL drops it. onDraw and getBitmap paint the same
 * layers in the same order: the background colour, then the stretched picture, then the finished
 * strokes. The exported bitmap therefore matches the screen except for any stroke still in
 * progress. One shared Paint is reused, and each shape sets its own colour and width before it
 * draws. afterChange redraws and reports the shape list after every commit, undo or clear.
 */
package com.ralsavik.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavik.paintview.pojo.DrawShape;
import com.ralsavik.paintview.util.LogUtil;

import java.util.ArrayList;

/**
 * A canvas for signatures and annotations: each touch stroke becomes a DrawShape over an optional
 * background picture. Strokes can be undone one by one or cleared, and the result read back as a
 * bitmap.
 */
public class PaintView extends View {

    /**
     * afterPaintInit fires when the view's size changes from 0x0. afterEachPaint receives the live
     * mShapes list itself, not a copy.
     */
    public interface OnDrawListener {
        void afterPaintInit(int viewWidth, int viewHeight);

        void afterEachPaint(ArrayList<DrawShape> drawShapeList);
    }

    private final ArrayList<DrawShape> mShapes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawShape mCurrent;
    private Bitmap mBitmap;
    private int mBgColor = Color.WHITE;
    /**
     * mColor and mStrokeWidth are copied into each DrawShape at ACTION_DOWN, so later changes
     * affect only strokes started afterwards.
     */
    private int mColor = Color.BLACK;
    private int mTextColor = Color.BLACK;
    private int mStrokeWidth = 5;
    private OnDrawListener mListener;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE style with round caps makes DrawShape's tiny starting segment show as a dot, and
        // round joins keep the corners between segments smooth.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mListener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public void setColorFromRes(int colorRes) {
        mColor = getResources().getColor(colorRes);
    }

    public void setTextColorFromRes(int colorRes) {
        mTextColor = getResources().getColor(colorRes);
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
    }

    public int getDrawCount() {
        return mShapes.size();
    }

    public void undo() {
        if (!mShapes.isEmpty()) {
            // Only the last committed stroke is removed. On an empty list nothing is removed, but
            // the listener is still notified.
            mShapes.remove(mShapes.size() - 1);
        }
        afterChange();
    }

    public void clear() {
        mShapes.clear();
        afterChange();
    }

    /**
     * The drawing at the view's size; withBitmap puts the background picture under the strokes.
     */
    public Bitmap getBitmap(boolean withBitmap) {
        // Without a layout, the size falls back to the picture's size and then to 1, so
        // createBitmap never gets zero. For example, an unmeasured view with an 800x600 picture
        // gives an 800x600 result.
        int width = getWidth() > 0 ? getWidth() : mBitmap != null ? mBitmap.getWidth() : 1;
        int height = getHeight() > 0 ? getHeight() : mBitmap != null ? mBitmap.getHeight() : 1;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(mBgColor);
        if (withBitmap && mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, width, height), null);
        }
        for (DrawShape shape : mShapes) {
            shape.draw(canvas, mPaint);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw and oldh are both 0 on the first layout, or after the view had shrunk to nothing,
        // so the initial size is reported only then.
        if (mListener != null && oldw == 0 && oldh == 0) {
            mListener.afterPaintInit(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        for (DrawShape shape : mShapes) {
            shape.draw(canvas, mPaint);
        }
        if (mCurrent != null) {
            mCurrent.draw(canvas, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parent views from intercepting the gesture while a stroke is being drawn.
                getParent().requestDisallowInterceptTouchEvent(true);
                mCurrent = new DrawShape(event.getX(), event.getY(), mColor, mStrokeWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.lineTo(event.getX(), event.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    mCurrent.lineTo(event.getX(), event.getY());
                    mShapes.add(mCurrent);
                    mCurrent = null;
                    LogUtil.d("shapes: " + mShapes.size());
                    afterChange();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the unfinished stroke without adding it or
                // notifying the listener.
                mCurrent = null;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action, including unhandled ones, keeps this view receiving the
        // rest of the gesture.
        return true;
    }

    private void afterChange() {
        invalidate();
        if (mListener != null) {
            mListener.afterEachPaint(mShapes);
        }
    }
}
