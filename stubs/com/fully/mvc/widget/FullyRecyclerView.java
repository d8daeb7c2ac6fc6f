// Stand-in for the com.fully.mvc list helper: a vertical RecyclerView that has its FullyAdapter
// load the first page, and the next one whenever the list is scrolled to its end.
package com.fully.mvc.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fully.mvc.DataStatus;

public class FullyRecyclerView extends RecyclerView {
    private FullyAdapter dataAdapter;

    public FullyRecyclerView(Context context) {
        this(context, null);
    }

    public FullyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dataAdapter != null && dy > 0 && !canScrollVertically(1) && dataAdapter.hasMore()
                        && dataAdapter.getDataStatus() != DataStatus.LOADING) {
                    dataAdapter.loadSubsequentData();
                }
            }
        });
    }

    /** The adapter that loads the list; its first page is loaded at once. */
    public void setDataAdapter(FullyAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.loadData();
    }
}
