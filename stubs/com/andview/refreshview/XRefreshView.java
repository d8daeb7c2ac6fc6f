// Replacement for the XRefreshView library: wraps one content view (a list). Pulled down at its
// top it shows a header and, released past the header's height, refreshes; pulled up at its end it
// shows a footer and loads more. The listener hears the moves and the refresh / load-more requests;
// stopRefresh / stopLoadMore put the content back.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        /** direction: the offset at release, > 0 for a pull down. */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean moveHeadWhenDisablePullRefresh = true;
    private boolean refreshing, loading, dragging, pullDown;
    private float offset, downY, lastY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = bar(Gravity.TOP);
        footer = bar(Gravity.BOTTOM);
        setOffset(0);
    }

    /**
     * The header and footer are plain centred text bars 50dp high, with none of the arrow,
     * progress indicator or last-refresh time that the XRefreshView library's own header shows.
     */
    private TextView bar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** With pull refresh off, whether the header still follows a pull (without refreshing). */
    public void setMoveHeadWhenDisablePullRefresh(boolean moveHead) {
        moveHeadWhenDisablePullRefresh = moveHead;
    }

    /** Refreshes once as soon as the view is laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) post(() -> startRefresh(false));
    }

    public void stopRefresh() {
        refreshing = false;
        if (offset > 0) setOffset(0);
    }

    public void stopLoadMore() {
        loading = false;
        if (offset < 0) setOffset(0);
    }

    private void startRefresh(boolean isPullDown) {
        if (refreshing || !pullRefreshEnable) return;
        refreshing = true;
        setOffset(barHeight);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(isPullDown);
        }
    }

    private void startLoadMore() {
        if (loading) return;
        loading = true;
        setOffset(-barHeight);
        // Load-more is always reported with isSilence false, and only after a pull up. The
        // XRefreshView library also has a silent load-more mode that reports true, which this
        // replacement lacks.
        if (listener != null) listener.onLoadMore(false);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) return getChildAt(i);
        }
        return null;
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        header.setTranslationY(value - barHeight);
        footer.setTranslationY(value + barHeight);
        header.setText(refreshing ? "正在刷新..." : value >= barHeight && pullRefreshEnable ? "释放立即刷新" : "下拉刷新");
        footer.setText(loading ? "正在加载..." : "上拉加载更多");
    }

    /** Whether the content (or a list inside it) can still scroll in direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private boolean canPull(float dy) {
        View content = content();
        if (content == null || refreshing || loading) return false;
        if (dy > 0) return (pullRefreshEnable || moveHeadWhenDisablePullRefresh) && !canScroll(content, -1);
        return pullLoadEnable && !canScroll(content, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                    pullDown = dy > 0;
                    lastY = event.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getY() - downY) <= touchSlop || !canPull(event.getY() - downY)) return true;
                    dragging = true;
                    pullDown = event.getY() > downY;
                    lastY = event.getY();
                }
                float value = offset + (event.getY() - lastY) / 2;
                lastY = event.getY();
                value = pullDown ? Math.max(0, value) : Math.min(0, value);
                setOffset(value);
                if (value > 0 && listener != null) listener.onHeaderMove(value / barHeight, (int) value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return true;
                dragging = false;
                if (listener != null) listener.onRelease(offset);
                if (offset >= barHeight && pullRefreshEnable) {
                    startRefresh(true);
                } else if (offset <= -barHeight) {
                    startLoadMore();
                } else {
                    setOffset(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
