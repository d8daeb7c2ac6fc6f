/*
 * Base adapter that wraps a subclass's data rows with an optional header view at the top and
 * footer view at the bottom. When a header is set, adapter positions are one ahead of data
 * indexes. getItemCount, getItemViewType and onBindViewHolder map adapter positions to indexes
 * from 0 to getCount() minus 1 for onCreateView and onBindView. notifyChanged, notifyRemove and
 * scrollToPosition map data indexes back to adapter positions. The attached RecyclerView is kept
 * for scrolling.
 */
package com.quadebex.mtym.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Header + Footer
 */

public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Content rows get type 0 from super.getItemViewType, so -1 and -2 stay distinct unless a
     * subclass returns these values.
     */
    private static final int HEADER_TYPE = -1;
    private static final int FOOTER_TYPE = -2;

    private View mHeaderView;
    private View mFooterView;
    protected RecyclerView mRecyclerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case FOOTER_TYPE:
                return new FooterViewHolder(getFooterView());
            case HEADER_TYPE:
                return new HeaderViewHolder(getHeaderView());
            default:
                return onCreateView(parent, viewType);
        }
    }

    public abstract VH onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer holders wrap ready-made views, so there is nothing to bind. Example:
        // with both views and getCount() 5 there are 7 rows. Row 0 is skipped, rows 1 to 5 bind
        // data 0 to 4, and row 6 decrements to 5, equals getCount() and is the footer.
        if (getHeaderView() != null && position == 0) return;

        if (getHeaderView() != null) {
            position--;
        }
        if (getFooterView() != null && position == getCount()) return;

        onBindView((VH) holder, position);
    }

    @Override
    public int getItemCount() {
        int count = getCount();
        if (getHeaderView() != null) {
            count++;
        }
        if (getFooterView() != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (getHeaderView() != null && position == 0) return HEADER_TYPE;
        if (getHeaderView() != null) {
            position--;
        }

        if (getFooterView() != null && position == getCount()) return FOOTER_TYPE;
        // Receives the data index and returns 0 unless a subclass overrides it.
        return super.getItemViewType(position);
    }

    public abstract int getCount();

    /**
     * Takes a data index and adds one when a header is present.
     */
    public void notifyChanged(int position) {
        notifyItemChanged(getHeaderView() == null ? position : position + 1);
    }

    public void notifyRemove(int position) {
        notifyItemRemoved(getHeaderView() == null ? position : position + 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

        // Cleared on detach, which makes scrollToPosition do nothing.
        this.mRecyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void scrollToPosition(final int position) {
        if (mRecyclerView == null) return;
        // Index 0 stays 0 even with a header, so it scrolls to the very top; other indexes shift
        // by one, so 3 becomes 4. Posting defers the scroll to a later message loop pass.
        int newPosition = ((position == 0) || (getHeaderView() == null)) ? position : position + 1;
        mRecyclerView.post(() -> mRecyclerView.scrollToPosition(newPosition));
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View item) {
            super(item);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View item) {
            super(item);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Setting a header or footer does not notify the adapter, so rows change only on the next
     * notify or layout.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }
}
