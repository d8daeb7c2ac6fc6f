/*
 * Base of the search result sections: subclasses only implement bind, while this class inflates
 * search_result_item, counts rows, wires clicks and offers highlight. The caller sets the key
 * before rows are bound, since highlight reads it at bind time. setShowCount trims the row count
 * without touching the data.
 */
package com.quadebex.mtym.module.search.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.work.listener.OnRecyclerViewItemClickListener;

import java.util.List;
import java.util.Locale;

/**
 * One section of the search results: at most showCount rows (all when not set), each with a
 * picture, a title in which the search key is highlighted, and a second line.
 */
public abstract class SearchResultAdapter<T> extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private static final int KEY_COLOR = Color.parseColor("#3381B1");

    /**
     * The caller's list, kept as given; changes to it show on the next bind.
     */
    protected final List<T> mData;
    private String mKey;
    /**
     * The default leaves the row count equal to the data size.
     */
    private int mShowCount = Integer.MAX_VALUE;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    SearchResultAdapter(List<T> data) {
        mData = data;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setShowCount(int showCount) {
        mShowCount = showCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected abstract void bind(ViewHolder holder, T item);

    /**
     * The text with every occurrence of the key (ignoring case) coloured.
     */
    protected CharSequence highlight(String text) {
        // With no text or no key, the text comes back unchanged.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mKey)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = mKey.toLowerCase(Locale.ROOT);
        // Searches the lower-cased text and steps past each match, so matches never overlap;
        // "AbcabC" with key "bc" colours the matches starting at 1 and 4, and "aaa" with key "aa"
        // colours only the one at 0.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            spannable.setSpan(new ForegroundColorSpan(KEY_COLOR), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, mData.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so it stays right after rows move.
                mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 12 results with a show count of 3 give 3 rows.
        return Math.min(mData.size(), mShowCount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_search_image);
            title = view.findViewById(R.id.tv_search_title);
            subtitle = view.findViewById(R.id.tv_search_subtitle);
        }
    }
}
