/*
 * Shows a list of policies with a title, a creation time and a status text whose color marks the
 * assignment state. onBindViewHolder stores the row position as the view tag. Each ViewHolder's
 * click handler reads that tag back and passes it to the listener registered through
 * setOnItemClickListener.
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

public class PolicyRecyclerAdapter extends RecyclerView.Adapter<PolicyRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<Policy> mData;
    private OnItemClickListener mOnItemClickListener;

    public PolicyRecyclerAdapter(Context context, List<Policy> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_recycler_item, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambda casts this tag to int, so the tag must be set on every bind.
        holder.itemView.setTag(position);
        Policy data = mData.get(position);

        holder.tvTitle.setText(data.getContent());
        holder.tvTime.setText(data.getCreatetime());
            // 政策状态不同显示不同颜色
        if("未分配".equals(data.getIsdistributed())) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.policy_tv_unassigned));
        } else if("已分配".equals(data.getIsdistributed())) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.policy_tv_assign));
        }
        // The raw status string is shown as it is, whichever color branch applied.
        holder.tvStatus.setText(data.getIsdistributed());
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
            // The listener is looked up at click time, so registering it after the rows are bound
            // still works.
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
