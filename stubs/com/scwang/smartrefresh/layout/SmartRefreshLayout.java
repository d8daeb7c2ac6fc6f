// Replacement for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): SmartRefreshLayout.
// Pulling its content down past the header refreshes; pulling it up past the footer, or (auto load more)
// scrolling it to its end, loads more. The caller ends each with finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Keeps refresh and load-more state in one field and moves the content, a text header and a text
 * footer together by one shared offset, which comes from touch drags or from a 250 ms animation.
 * Unlike the library, whose header and footer are pluggable views and whose setters return the
 * layout for chaining, this stub draws both as fixed gray text rows and its setters return
 * nothing.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private int mState = IDLE;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::autoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(50);
        mHeader = bar("下拉可以刷新");
        mFooter = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        return tv;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        setOffset(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    /** With no more data, pulling up shows so and loads nothing. */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mFooter.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    public void autoRefresh() {
        if (mState == IDLE) {
            startRefresh();
        }
    }

    public void finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            mHeader.setText("刷新完成");
            animateTo(0);
        }
    }

    public void finishRefreshWithNoMoreData() {
        finishRefresh();
        setNoMoreData(true);
    }

    public void finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            animateTo(0);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
    }

    private void startRefresh() {
        mState = REFRESHING;
        mHeader.setText("正在刷新…");
        animateTo(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = LOADING;
        mFooter.setText("正在加载…");
        animateTo(-mFooterHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private void autoLoadMore() {
        if (mState == IDLE && !mDragging && mEnableAutoLoadMore && canLoadMore() && mContent != null
                && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    /** Starts a drag once the finger has moved past the slop toward an end the content has reached. */
    private void checkDrag(float y) {
        float dy = y - mDownY;
        if (mDragging || mState != IDLE || mContent == null || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        mDragging = dy > 0 ? mEnableRefresh && !mContent.canScrollVertically(-1)
                : mEnableLoadMore && !mContent.canScrollVertically(1);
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
                    setOffset(dy > 0 ? (mEnableRefresh ? dy : 0) : (mEnableLoadMore ? dy : 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else if (-mOffset >= mFooterHeight && canLoadMore()) {
                        startLoadMore();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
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
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mHeaderHeight);
        mFooter.setTranslationY(offset + mFooterHeight);
        if (mState == IDLE && mDragging) {
            mHeader.setText(offset >= mHeaderHeight ? "释放立即刷新" : "下拉可以刷新");
            if (!mNoMoreData) {
                mFooter.setText(-offset >= mFooterHeight ? "释放立即加载" : "上拉加载更多");
            }
        }
    }
}
