/*
 * Shows a list of search strings, one text row each, taken from the list given to the constructor
 * and inflated with that context. Each view holder puts a click listener on its row view that,
 * when a listener has been set, reports only the row's adapter position, which indexes the same
 * list.
 */
package com.quadebex.mtym.module.process.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;

import java.util.List;

/**
 * The recent process searches, newest first; a tap searches the keywords again.
 */
public class ProcessSearchHistoryAdpater extends RecyclerView.Adapter<ProcessSearchHistoryAdpater.MyViewHolder> {
    private final Context mContext;
    private final List<String> mData;
    /**
     * Reuses the listener interface of ProcessSearchListAdapter; it may stay null, and taps are
     * then ignored.
     */
    private ProcessSearchListAdapter.OnItemClickListener mItemClickListener;

    public ProcessSearchHistoryAdpater(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_process_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.text.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(ProcessSearchListAdapter.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_name);
            view.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // The position is read at tap time, so it follows the row's current place in
                    // the data; it can be RecyclerView.NO_POSITION while the row is being removed.
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
