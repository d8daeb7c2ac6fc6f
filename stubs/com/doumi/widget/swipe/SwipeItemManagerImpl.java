// Stand-in for the com.doumi.widget.swipe swipe-row widget: keeps which adapter positions are
// open while rows are recycled, and in Mode.Single closes the other rows when one opens.
package com.doumi.widget.swipe;

import java.util.HashSet;
import java.util.Set;

public class SwipeItemManagerImpl implements SwipeItemManagerInterface {
    private Mode mode = Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    private final Set<SwipeLayout> layouts = new HashSet<>();

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        openPositions.clear();
        for (SwipeLayout layout : layouts) layout.close(false);
    }

    /** Binds a (possibly recycled) row to position and shows that position's open state. */
    public void updateConvertView(SwipeViewHolder holder, int position) {
        holder.position = position;
        SwipeLayout layout = holder.swipeLayout;
        layouts.add(layout);
        layout.manager = this;
        layout.position = position;
        if (openPositions.contains(position)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        for (SwipeLayout layout : layouts) {
            if (layout.position == position) layout.close(true);
        }
    }

    /** Closes every open row but layout's; true if there was one. */
    @Override
    public boolean closeAllExcept(SwipeLayout layout) {
        boolean closed = false;
        for (Integer position : new HashSet<>(openPositions)) {
            if (layout == null || layout.position != position) {
                openPositions.remove(position);
                closed = true;
            }
        }
        for (SwipeLayout other : layouts) {
            if (other != layout) other.close(true);
        }
        return closed;
    }

    void onOpened(SwipeLayout layout) {
        if (mode == Mode.Single) closeAllExcept(layout);
        openPositions.add(layout.position);
    }

    void onClosed(SwipeLayout layout) {
        openPositions.remove(layout.position);
    }
}
