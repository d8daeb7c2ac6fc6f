/*
 * Shows one string per row and reports row clicks with their position. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged. Each row view sends its
 * clicks to the adapter's onClick, which reads the position from the tag set in onBindViewHolder.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;

import java.util.List;

public class OnlineMemberAdapter extends RecyclerView.Adapter<OnlineMemberAdapter.MyRecyclerHolder>
        implements View.OnClickListener {

    private List<String> list;
    private OnItemClickListener onItemClickListener;

    OnlineMemberAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root does not receive layout params from
        // the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_recyclerview_online, null);
        view.setOnClickListener(this);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        // The tag is reset on every bind because holders are recycled; it holds the position at
        // bind time.
        holder.root.setTag(position);
        holder.tvName.setText(list.get(position));
    }

    @Override
    public final void onClick(View view) {
        if (onItemClickListener == null) {
            return;
        }
        // Clicks are ignored while there is no listener or the view has not been bound yet.
        if (view.getTag() == null) {
            return;
        }
        onItemClickListener.onItemClick(view, (int) view.getTag());
    }

    class MyRecyclerHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvName;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            root = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
