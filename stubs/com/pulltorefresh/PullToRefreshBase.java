// Replacement for the app's bundled pull-to-refresh views (com.pulltorefresh), whose sources are not in
// the tree: PullToRefreshBase holds a refreshable view. Pulling it down past the header calls
// onPullDownToRefresh, pulling it up past the footer onPullUpToRefresh; onRefreshComplete ends either.
package com.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mBarHeight;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mPullDownEnabled = true;
    private boolean mPullUpEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeader = bar(Gravity.TOP);
        mFooter = bar(Gravity.BOTTOM);
        setOffset(0);
    }

    protected abstract T createRefreshableView(Context context);

    private TextView bar(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return tv;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** false: neither pull refreshes. */
    public void setPullToRefreshEnabled(boolean enabled) {
        mPullDownEnabled = enabled;
        mPullUpEnabled = enabled;
    }

    public void setPullUpEnable(boolean enabled) {
        mPullUpEnabled = enabled;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        animateTo(0);
    }

    private void checkDrag(float y) {
        float dy = y - mDownY;
        if (mDragging || mRefreshing || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        mDragging = dy > 0 ? mPullDownEnabled && !mRefreshableView.canScrollVertically(-1)
                : mPullUpEnabled && !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev.getY());
                if (mDragging) {
                    float dy = (ev.getY() - mDownY) / 2;
                    setOffset(dy > 0 ? (mPullDownEnabled ? dy : 0) : (mPullUpEnabled ? dy : 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        boolean down = mOffset >= mBarHeight;
        if (!down && -mOffset < mBarHeight) {
            animateTo(0);
            return;
        }
        mRefreshing = true;
        (down ? mHeader : mFooter).setText(down ? "正在刷新…" : "正在加载…");
        animateTo(down ? mBarHeight : -mBarHeight);
        if (mListener != null) {
            if (down) {
                mListener.onPullDownToRefresh();
            } else {
                mListener.onPullUpToRefresh();
            }
        }
    }

    private void animateTo(float offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset).setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mRefreshableView.setTranslationY(offset);
        mHeader.setTranslationY(offset - mBarHeight);
        mFooter.setTranslationY(offset + mBarHeight);
        if (!mRefreshing) {
            mHeader.setText(offset >= mBarHeight ? "松开刷新" : "下拉刷新");
            mFooter.setText(-offset >= mBarHeight ? "松开加载" : "上拉加载更多");
        }
    }
}
