/*
 * Shows Recommend tags by name in item_process_search_recommend rows, inflating with the context
 * given at construction rather than the parent's. A tap reports only the row's adapter position
 * through the shared ProcessSearchListAdapter listener, not the Recommend itself; that index
 * follows the order of the list passed in.
 */
package com.quadebex.mtym.module.process.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.process.model.bean.Recommend;

import java.util.List;

/**
 * The company's recommended search tags, shown by name; a tap searches by the tag.
 */
public class ProcessSearchRecommendAdapter extends RecyclerView.Adapter<ProcessSearchRecommendAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<Recommend> mData;
    private ProcessSearchListAdapter.OnItemClickListener mItemClickListener;

    public ProcessSearchRecommendAdapter(Context context, List<Recommend> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_process_search_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A Recommend with a null name sets null text, which a TextView shows as empty.
        holder.text.setText(mData.get(position).getName());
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
                // With no listener set the tap is ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
