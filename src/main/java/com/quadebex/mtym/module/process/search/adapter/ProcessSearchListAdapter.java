/*
 * Binds Process items into the item_process row: a composed title, the author with the top
 * department, the creation time, a status label with its color, an importance icon and a file
 * icon. The label depends first on the type fixed at construction and then on the item's status
 * string; the icon on its warningtypeLevel string; the file icon on whether signList has entries.
 * Taps go through the nested OnItemClickListener, which the history and recommend adapters also
 * use.
 */
package com.quadebex.mtym.module.process.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.List;

/**
 * Process rows of the search screens. Type 1 (the unaudited search) labels every row as waiting
 * for my check; type 0 labels each row by its status (C checking, R refused, F passed).
 */
public class ProcessSearchListAdapter extends RecyclerView.Adapter<ProcessSearchListAdapter.MyViewHolder> {
    private final List<Process> mData;
    private final int mType;
    private OnItemClickListener mItemClickListener;

    public ProcessSearchListAdapter(List<Process> data, int type) {
        mData = data;
        mType = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_process, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Process item = mData.get(position);
        Context context = holder.itemView.getContext();
        // With top department "D", yeartitle "Y", numtitle "7" and title "T" this shows D〔Y〕7号（T）;
        // string concatenation prints a null getter result as "null".
        holder.title.setText(item.getTopDeptName() + "〔" + item.getYeartitle() + "〕" + item.getNumtitle() + "号（" + item.getTitle() + "）");
        holder.author.setText(item.getCreatename() + "-" + item.getTopDeptName());
        holder.time.setText(item.getCreatetime());
        // Type 1 wins over the status, so in that mode C, R and F rows look alike.
        if (mType == 1) {
            holder.state.setText(R.string.title_process_unaudited);
            holder.state.setTextColor(context.getResources().getColor(R.color.process_state_continue));
        } else if ("C".equals(item.getStatus())) {
            holder.state.setText("审核中");
            holder.state.setTextColor(context.getResources().getColor(R.color.process_state_continue));
        } else if ("R".equals(item.getStatus())) {
            holder.state.setText("未通过");
            holder.state.setTextColor(context.getResources().getColor(R.color.process_state_refuse));
        } else if ("F".equals(item.getStatus())) {
            holder.state.setText("已通过");
            holder.state.setTextColor(context.getResources().getColor(R.color.process_state_finish));
        } else {
            // Any other status, null included, clears the label; holders are recycled, and without
            // this a row would keep the text of the row bound before it.
            holder.state.setText("");
        }
        if ("1".equals(item.getWarningtypeLevel())) {
            holder.important.setImageResource(R.drawable.process_important_1);
        } else if ("2".equals(item.getWarningtypeLevel())) {
            holder.important.setImageResource(R.drawable.process_important_2);
        } else {
            // Any level other than "1" or "2", null included, falls back to the third icon.
            holder.important.setImageResource(R.drawable.process_important_3);
        }
        // A null or empty signList hides the file icon with GONE, so it takes no space in the row.
        holder.ivFile.setVisibility(item.getSignList() != null && item.getSignList().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, author, time, state;
        ImageView important;
        View ivFile;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_tv_title);
            author = view.findViewById(R.id.item_tv_author);
            time = view.findViewById(R.id.item_tv_time);
            state = view.findViewById(R.id.item_tv_state);
            important = view.findViewById(R.id.item_iv_important);
            ivFile = view.findViewById(R.id.iv_file);
            view.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
