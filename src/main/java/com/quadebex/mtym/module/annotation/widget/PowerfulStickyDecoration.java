package com.quadebex.mtym.module.annotation.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.PowerGroupListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a list: consecutive items with the same group name share one header, drawn
 * from the listener's view above the group's first row. The header of the topmost group sticks to
 * the top of the list until the next group's header pushes it away. In a grid, each group starts a
 * new row (resetSpan).
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener mListener;
    private int mGroupHeight;
    private final Paint mPaint = new Paint();
    private int mSpanCount = 1;
    /**
     * Position -> index of the item inside its group. Must be cleared when the data changes.
     */
    private final Map<Integer, Integer> mIndexInGroup = new HashMap<>();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        mListener = listener;
    }

    public void clearFirstInGroupCash() {
        mIndexInGroup.clear();
    }

    private String groupName(int position) {
        return mListener.getGroupName(position);
    }

    private int indexInGroup(int position) {
        Integer index = mIndexInGroup.get(position);
        if (index == null) {
            index = position == 0 || !groupName(position).equals(groupName(position - 1)) ? 0 : indexInGroup(position - 1) + 1;
            mIndexInGroup.put(position, index);
        }
        return index;
    }

    private boolean isFirstLineInGroup(int position) {
        return indexInGroup(position) < mSpanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() && isFirstLineInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        String stuck = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count) {
                continue;
            }
            String name = groupName(position);
            if (stuck == null) {
                // The topmost visible group: its header stays at the top, pushed up by the next one.
                stuck = name;
                int bottom = mGroupHeight;
                int next = nextGroupTop(parent, i, name, count);
                if (next >= 0 && next < 2 * mGroupHeight) {
                    bottom = next - mGroupHeight;
                }
                drawHeader(c, parent, position, Math.max(bottom, child.getTop()));
            } else if (indexInGroup(position) == 0) {
                drawHeader(c, parent, position, child.getTop());
            }
        }
    }

    /**
     * The top of the first child after index i that starts another group, or -1.
     */
    private int nextGroupTop(RecyclerView parent, int i, String name, int count) {
        for (int j = i + 1; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < count && !groupName(position).equals(name)) {
                return child.getTop();
            }
        }
        return -1;
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, int bottom) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = bottom - mGroupHeight;
        c.drawRect(left, top, right, bottom, mPaint);
        View header = mListener.getGroupView(position);
        if (header == null) {
            return;
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
        header.layout(left, 0, right, mGroupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int height) {
            mDecoration.mGroupHeight = height;
            return this;
        }

        public Builder setGroupBackground(int color) {
            mDecoration.mPaint.setColor(color);
            return this;
        }

        /**
         * Makes the last item of each group fill its row, so that the next group starts a new row.
         */
        public Builder resetSpan(RecyclerView recyclerView, GridLayoutManager manager) {
            mDecoration.mSpanCount = manager.getSpanCount();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int span = mDecoration.mSpanCount;
                    boolean last = adapter == null || position + 1 >= adapter.getItemCount()
                            || !mDecoration.groupName(position).equals(mDecoration.groupName(position + 1));
                    return last ? span - mDecoration.indexInGroup(position) % span : 1;
                }
            });
            return this;
        }

        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }
}
