/*
 * Draws a vertical strip of section letters and turns touches on it into list jumps.
 * setSectionIndexer keeps the first character of each section's string. onDraw renders the letters
 * once into a cached bitmap, centered vertically. onTouchEvent maps the touch Y back to a section
 * index with the same centering offset, asks the SectionIndexer for that section's first position,
 * scrolls the ListView there and reports the letter to the listener. The ListView and the indexer
 * must both be set before touches arrive.
 */
package com.quadebex.mtym.module.main.contact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.blankj.utilcode.util.SizeUtils;
import com.quadebex.mtym.R;

public class LocalContactSideBar extends View {
    private char[] mLetters;
    /**
     * -1 means not yet measured; onDraw sets it once from the view height and nothing resets it
     * afterwards.
     */
    private float  mItemHeight = -1;
    private Paint  mPaint;
    private OnLetterTouchListener mLetterTouchListener;
    private ListView mRecyclerView;
    private Bitmap mLetterBitmap;
    private SectionIndexer mSectionIndexer;

    public LocalContactSideBar(Context context) {
        super(context);
    }

    public LocalContactSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalContactSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(ListView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer){
        mSectionIndexer = sectionIndexer;
        Object[] sections = sectionIndexer.getSections();
        char[] letters = new char[sections.length];
        for (int i = 0; i < sections.length; i++) {
            Object section = sections[i];
            letters[i] = section.toString().charAt(0);
        }
        mLetters = letters;
        // Dropping the cached bitmap makes the next onDraw rebuild it with the new letters.
        mLetterBitmap = null;
        invalidate();
    }

    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        this.mLetterTouchListener = listener;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setTextSize(SizeUtils.dp2px(12f));
        mPaint.setColor(getResources().getColor(R.color.color_3));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void createLetterBitmap() {
        Canvas canvas = new Canvas();
        mLetterBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap
                .Config.ARGB_8888);
        canvas.setBitmap(mLetterBitmap);
        float x = getMeasuredWidth() / 2f;
        int count = mLetters.length;
        // Top blank space that centers the letter block: with height 540, item height 20 and 10
        // letters, (540 - 200) / 2 = 170.
        int offSetY = (int) ((getMeasuredHeight() - mItemHeight * count) / 2f);
        for (int i = 0; i < count; i++) {
            // Each letter's baseline sits at the bottom of its slot, so letter 0 is drawn at y =
            // 170 + 20 = 190.
            float y = offSetY + mItemHeight * i + mItemHeight;
            canvas.drawText(String.valueOf(mLetters[i]), x - mPaint.measureText(String.valueOf
                    (mLetters[i])) / 2f, y, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters == null) {
            return;
        }
        if (mItemHeight == -1) {
            // Slots are a fixed 1/27 of the view height however many letters there are, so 540 px
            // gives 20 px slots.
            mItemHeight = getHeight() / 27f;
        }
        if (mPaint == null) {
            initPaint();
        }
        if (mLetterBitmap == null) {
            createLetterBitmap();
        }
        if (mLetterBitmap != null) {
            canvas.drawBitmap(mLetterBitmap, 0, 0, mPaint);
        }
        super.onDraw(canvas);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false lets touches through while there is no listener or no letters.
        if (mLetterTouchListener == null || mLetters == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                mLetterTouchListener.onActionUp();
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // offSetY是字母区域上方空白的高度
                int offSetY = (int) ((getMeasuredHeight() - mItemHeight * mLetters.length) / 2f);
                // 这个值是减去顶部空余的区域的距离
                float touchY = event.getY() - offSetY;
                // Touches above the letter block are consumed without reporting anything.
                if (touchY < 0) {
                    return true;
                }
                // 从0开始的字母列表位置
                int index = (int) (touchY / mItemHeight);
                // Touches below the block clamp to the last letter: with the numbers above, y =
                // 400 gives touchY 230 and index 11, clamped to 9.
                if (index >= mLetters.length) {
                    index = mLetters.length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                int position = -1;
                try {
                    position = mSectionIndexer.getPositionForSection(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A position of -1, left by an indexer exception, keeps the list where it is, but
                // the listener is still told the letter.
                if (position != -1) {
                    mRecyclerView.setSelection(position);
                }
                mLetterTouchListener.onLetterTouch(mLetters[index], position);
                break;
        }
        // Consuming DOWN keeps the MOVE and UP events of the same gesture coming to this view.
        return true;
    }

    public interface OnLetterTouchListener {
        void onLetterTouch(char letter, int position);

        void onActionUp();
    }
}
