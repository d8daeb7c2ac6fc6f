// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): MVCHelper drives a data source
// into a data adapter. refresh() loads the first page; the next pages load when a ListView or
// RecyclerView content is scrolled to its end, where a load-more view shows the state.
package com.shizhefei.mvc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Tracks the one request under way as a Sender and drops answers from any other sender. Progress
 * and the next-page state show in a load-more footer, which is added to a ListView or wrapped
 * around a RecyclerView adapter, and subclasses hook in a refresh view through showRefreshing and
 * refreshComplete. The library's MVCHelper also takes a load view for loading, empty and failed
 * states; this stub has none. It shows no loading or empty state of its own, and a failed refresh
 * shows in the load-more footer, if there is one, where a tap retries.
 */
public class MVCHelper<DATA> {

    private final View mContentView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAsyncDataSource<DATA> mDataSource;
    private IDataAdapter<DATA> mDataAdapter;
    private ILoadMoreView mLoadMoreView;
    private boolean mListenerSet;
    /** The request under way, or null; answers of any other sender are dropped. */
    private Sender mSender;
    private RequestHandle mRequestHandle;
    private boolean mHasMore;
    private boolean mFailedRefresh;

    public MVCHelper(View contentView) {
        mContentView = contentView;
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        mDataSource = dataSource;
    }

    /** The data adapter is also put on the content view if it is a list adapter of its kind. */
    public void setAdapter(IDataAdapter<DATA> dataAdapter, ILoadMoreView loadMoreView) {
        setAdapter2(dataAdapter, dataAdapter, loadMoreView);
    }

    public void setAdapter2(Object adapter, IDataAdapter<DATA> dataAdapter) {
        setAdapter2(adapter, dataAdapter, null);
    }

    /**
     * adapter (a ListAdapter for a ListView, a RecyclerView.Adapter for a RecyclerView; null if the
     * caller sets it) goes on the content view; dataAdapter receives the data. A null loadMoreView
     * means the built-in one.
     */
    public void setAdapter2(Object adapter, IDataAdapter<DATA> dataAdapter, ILoadMoreView loadMoreView) {
        mDataAdapter = dataAdapter;
        if (!(mContentView instanceof ListView) && !(mContentView instanceof RecyclerView)) {
            return;
        }
        if (mLoadMoreView == null) {
            mLoadMoreView = loadMoreView != null ? loadMoreView : new LoadMoreView(mContentView.getContext());
            mLoadMoreView.getView().setOnClickListener(v -> {
                if (mFailedRefresh) {
                    refresh();
                } else {
                    loadMore();
                }
            });
            mLoadMoreView.getView().setVisibility(View.GONE);
        }
        if (mContentView instanceof ListView) {
            ListView listView = (ListView) mContentView;
            if (!mListenerSet) {
                listView.addFooterView(mLoadMoreView.getView(), null, false);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                        if (totalCount > 0 && first + visibleCount >= totalCount) {
                            loadMore();
                        }
                    }
                });
            }
            if (adapter instanceof ListAdapter) {
                listView.setAdapter((ListAdapter) adapter);
            }
        } else {
            RecyclerView recyclerView = (RecyclerView) mContentView;
            if (!mListenerSet) {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                        if (!rv.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
            if (adapter instanceof RecyclerView.Adapter) {
                recyclerView.setAdapter(new FooterAdapter((RecyclerView.Adapter) adapter, mLoadMoreView.getView()));
            }
        }
        mListenerSet = true;
    }

    /** Loads the first page again; a page load under way is dropped, a refresh under way goes on. */
    public void refresh() {
        if (mSender != null) {
            if (mSender.refresh) {
                return;
            }
            cancel();
        }
        Sender sender = new Sender(true);
        mSender = sender;
        showRefreshing();
        try {
            RequestHandle handle = mDataSource.refresh(sender);
            if (mSender == sender) {
                mRequestHandle = handle;
            }
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    private void loadMore() {
        if (mSender != null || !mHasMore || mDataAdapter == null || mDataAdapter.isEmpty()) {
            return;
        }
        Sender sender = new Sender(false);
        mSender = sender;
        mLoadMoreView.showLoading();
        try {
            RequestHandle handle = mDataSource.loadMore(sender);
            if (mSender == sender) {
                mRequestHandle = handle;
            }
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    /** Cancels the request under way; its answer, if one still comes, is dropped. */
    public void cancel() {
        Sender sender = mSender;
        if (sender == null) {
            return;
        }
        if (mRequestHandle != null) {
            mRequestHandle.cancle();
        }
        mSender = null;
        mRequestHandle = null;
        if (sender.refresh) {
            refreshComplete();
        }
        updateLoadMoreView();
    }

    public void destory() {
        cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Shows the refresh view's refreshing state (subclasses with one). */
    protected void showRefreshing() {
    }

    /** Ends the refresh view's refreshing state (subclasses with one). */
    protected void refreshComplete() {
    }

    private void onData(Sender sender, DATA data) {
        mSender = null;
        mRequestHandle = null;
        mFailedRefresh = false;
        mDataAdapter.notifyDataChanged(data, sender.refresh);
        mHasMore = mDataSource.hasMore();
        if (sender.refresh) {
            refreshComplete();
        }
        updateLoadMoreView();
    }

    private void onError(Sender sender, Exception e) {
        mSender = null;
        mRequestHandle = null;
        mFailedRefresh = sender.refresh;
        if (sender.refresh) {
            refreshComplete();
        }
        if (mLoadMoreView != null) {
            mLoadMoreView.getView().setVisibility(View.VISIBLE);
            mLoadMoreView.showFail(e);
        }
    }

    private void updateLoadMoreView() {
        if (mLoadMoreView == null) {
            return;
        }
        if (mDataAdapter == null || mDataAdapter.isEmpty()) {
            mLoadMoreView.getView().setVisibility(View.GONE);
            return;
        }
        mLoadMoreView.getView().setVisibility(View.VISIBLE);
        if (mHasMore) {
            mLoadMoreView.showNormal();
        } else {
            mLoadMoreView.showNomore();
        }
    }

    private class Sender implements ResponseSender<DATA> {
        final boolean refresh;

        Sender(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void sendData(DATA data) {
            onMainThread(() -> {
                if (mSender == this) {
                    onData(this, data);
                }
            });
        }

        @Override
        public void sendError(Exception exception) {
            onMainThread(() -> {
                if (mSender == this) {
                    onError(this, exception);
                }
            });
        }

        private void onMainThread(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mHandler.post(r);
            }
        }
    }

    /** The built-in load-more view: one line of text. */
    private static class LoadMoreView extends TextView implements ILoadMoreView {

        LoadMoreView(Context context) {
            super(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void showNormal() {
            setText("点击加载更多");
        }

        @Override
        public void showLoading() {
            setText("正在加载…");
        }

        @Override
        public void showNomore() {
            setText("没有更多了");
        }

        @Override
        public void showFail(Exception e) {
            setText("加载失败，点击重试");
        }
    }

    /** Puts the load-more view after the items of a RecyclerView adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final RecyclerView.Adapter mInner;
        private final View mFooter;

        FooterAdapter(RecyclerView.Adapter inner, View footer) {
            mInner = inner;
            mFooter = footer;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mInner.getItemCount() ? mInner.getItemViewType(position) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
