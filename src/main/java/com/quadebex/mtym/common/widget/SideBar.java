/*
 * Draws a vertical index strip of '#' and A to Z, and while it is touched, scrolls a ListView to
 * the section for the letter under the finger. A ListView is bound first through one of the
 * setListView overloads, which take the section indexer from its adapter. On the first draw,
 * onDraw sizes the slots, builds the paint and renders every letter once into a cached bitmap that
 * later frames just copy. Touch down and move map the y position to a letter, ask the indexer for
 * that letter's row, select that row and report the letter and row to the listener; lifting or
 * cancelling reports onActionUp.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.blankj.utilcode.util.SizeUtils;
import com.quadebex.mtym.R;

public class SideBar extends View {
    private final char[] mLetters = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private Bitmap mLetterBitmap;
    private Paint mPaint;
    /**
     * -1 marks the slot height as not yet computed. It is set once on the first draw and then
     * kept, so later size changes resize neither the slots nor the cached bitmap.
     */
    private float mItemHeight = -1;
    private OnLetterTouchListener mLetterTouchListener;
    private ListView mListView;
    private SectionIndexer mSectionIndexer;


    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires the list's adapter to be a HeaderViewListAdapter, which ListView uses once headers
     * or footers are added, and its wrapped adapter must be both a BaseAdapter and a
     * SectionIndexer; otherwise a cast throws ClassCastException.
     */
    public void setListView(ListView listView) {
        mListView = listView;
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) mListView.getAdapter();

        BaseAdapter adapter = (BaseAdapter) headerViewListAdapter.getWrappedAdapter();
        mSectionIndexer = (SectionIndexer) adapter;
    }

    /**
     * For a list whose adapter itself implements SectionIndexer, with no header wrapper around it.
     */
    public void setListView(ListView listView, boolean isAddress) {
        mListView = listView;
        BaseAdapter baseAdapter = (BaseAdapter) listView.getAdapter();

        mSectionIndexer = (SectionIndexer) baseAdapter;
    }

    /**
     * 设置监听
     *
     * @param listener OnLetterTouchListener
     */
    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        mLetterTouchListener = listener;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setTextSize(SizeUtils.dp2px(12));
        mPaint.setColor(getResources().getColor(R.color.default_text));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * 优化
     * 创建26字母+#的Bitmap
     */
    private void createLetterBitmap() {
        Canvas canvas = new Canvas();
        mLetterBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mLetterBitmap);
        float x = getMeasuredWidth() / 2f;
        int length = mLetters.length;
        for (int i = 0; i < length; i++) {
            // Each letter is centred horizontally, with its baseline at the bottom of its slot:
            // with 20 px slots, '#' is drawn at y 20 and 'A' at y 40.
            canvas.drawText(String.valueOf(mLetters[i]), x - mPaint.measureText(String.valueOf(mLetters[i])) / 2f,
                    mItemHeight * i + mItemHeight, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters == null) {
            return;
        }
        // 每个item的高度
        if (mItemHeight == -1) {
            // The division is done on ints, so the slot height is truncated: a 550 px tall bar
            // gives 550 / 27 = 20, leaving 10 px unused at the bottom.
            mItemHeight = getHeight() / mLetters.length;
        }
        // 初始化画笔
        if (mPaint == null) {
            initPaint();
        }

        if (mLetterBitmap == null) {
            createLetterBitmap();
        }
        //优化
        if (mLetterBitmap != null) {
            canvas.drawBitmap(mLetterBitmap, 0, 0, mPaint);
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Touches are consumed only while a listener is set; returning false otherwise lets the
        // event pass on.
        if (mLetterTouchListener == null || mLetters == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //  实现右侧字母导航功能
                // 按下或者移动时定位ListView到相应的应该存在的位置
                int position;
                // Takes the slot containing y. For example, y = 50 with height 20 gives (int)(2.5)
                // = 2, which is 'B'. Values outside the range are clamped to '#' or 'Z'.
                int index = (int) (event.getY() / mItemHeight);
                if (index >= mLetters.length) {
                    index = mLetters.length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                if (mSectionIndexer == null) {
                    // When no setListView call supplied an indexer, the list's adapter itself must
                    // implement SectionIndexer.
                    mSectionIndexer = (SectionIndexer) mListView.getAdapter();
                }
                // Stays -1 when the indexer throws or returns a negative position. In that case
                // the list is not moved, but the listener still receives the letter with -1.
                position = -1;
                try {
                    // The letter's char code, such as 65 for 'A', is passed as the section index,
                    // so the indexer must treat sections as character codes.
                    position = mSectionIndexer.getPositionForSection(mLetters[index]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (position >= 0) {
                    // 需要加上header布局的数量
                    position += mListView.getHeaderViewsCount();
                    mListView.setSelection(position);
                }
                mLetterTouchListener.onLetterTouch(mLetters[index], position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                mLetterTouchListener.onActionUp();
                return true;
            default:
        }
        return false;
    }

    public interface OnLetterTouchListener {
        /**
         * 当手指在字母上滑动的时候
         *
         * @param letter   滑动的字母
         * @param position 字母对应listView中位置
         */
        void onLetterTouch(char letter, int position);

        /**
         * 手指抬起时
         */
        void onActionUp();
    }
}
