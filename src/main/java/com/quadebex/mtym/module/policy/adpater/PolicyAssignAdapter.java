/*
 * Shows a list of policies in which each row's last two text fields depend on whether the policy
 * counts as assigned. onBindViewHolder chooses between bindAssign and bindUnAssigned, and it
 * stores the row position as the item view's tag. The click handler that each ViewHolder installs
 * reads that tag back and forwards it to the listener that setOnItemClickListener registered.
 */
package com.quadebex.mtym.module.policy.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.policy.bean.Policy;

import java.util.List;

public class PolicyAssignAdapter extends RecyclerView.Adapter<PolicyAssignAdapter.ViewHolder> {
    private Context mContext;
    private List<Policy> mData;
    private OnItemClickListener mOnItemClickListener;

    public PolicyAssignAdapter(Context context, List<Policy> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_recycler_item, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambda in ViewHolder casts this tag to int, so every bind must set it before
        // the row can be clicked.
        holder.itemView.setTag(position);
        Policy data = mData.get(position);
        // isdistributed 以“已分配”开头表示已分配，否则按未分配显示
        if(data.getIsdistributed() != null && data.getIsdistributed().startsWith("已分配")) {
            bindAssign(holder, data);
        } else {
            bindUnAssigned(holder, data);
        }
    }

    /**
     * For an assigned policy, the middle field shows the creation time and the right field shows
     * the comment count, for example "评论(3)".
     */
    private void bindAssign(ViewHolder holder, Policy data) {
        holder.tvTitle.setText(data.getContent());
        holder.tvTime.setText(data.getCreatetime());
        holder.tvStatus.setText("评论(" + data.getCommentcount() + ")");
    }

    /**
     * For an unassigned policy, the middle field shows the creator's name and the right field
     * shows the creation time instead of a comment count.
     */
    private void bindUnAssigned(ViewHolder holder, Policy data) {
        holder.tvTitle.setText(data.getContent());
        holder.tvTime.setText(data.getCreatename());
        holder.tvStatus.setText(data.getCreatetime());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is read when the click happens, not when the holder is built, so it can
            // still be set after rows exist.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
            });
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
