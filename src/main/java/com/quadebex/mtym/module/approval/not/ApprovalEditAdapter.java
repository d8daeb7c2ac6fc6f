/*
 * Binds Approval items for the batch-edit screen: flow name, applicant name, time, a radio icon
 * from tag and a status icon. The adapter copies nothing. updateData keeps the caller's list, so
 * when the caller changes tag and calls notify, the affected rows redraw. Each ViewHolder binds
 * its views and attaches the row click listener when it is created.
 */
package com.quadebex.mtym.module.approval.not;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.approval.model.bean.Approval;

import java.util.ArrayList;

/**
 * 描述: 审批列表
 */

public class ApprovalEditAdapter extends RecyclerView.Adapter<ApprovalEditAdapter.ViewHolder> {
    /**
     * getItemCount reads this without a null check, so updateData must be given a non-null list
     * before the first layout pass.
     */
    private ArrayList<Approval> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public ApprovalEditAdapter(Context context) {
        this.context = context;
    }

    public void updateData(ArrayList<Approval> mData) {
        // A null list is ignored and the previous list stays in place.
        if (mData == null) {
            return;
        }
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Approval data = mData.get(position);
        if (data.tag) {
            holder.imgSelect.setImageResource(R.drawable.ico_radio_checked);
        } else {
            holder.imgSelect.setImageResource(R.drawable.ico_radio_unchecked);
        }
        holder.title.setText(data.flowname);
        holder.name.setText(context.getString(R.string.apply_name) + data.createname);
        holder.time.setText(data.time);
        // Status 1 shows ico_through_small, status 2 shows ico_nothrough_small, and every other
        // value, including 3 and 4, shows ico_through_small_.
        if (data.status == 1) {
            holder.reddot.setImageResource(R.drawable.ico_through_small);
        } else if (data.status == 2) {
            holder.reddot.setImageResource(R.drawable.ico_nothrough_small);
        } else if (data.status == 3) {
            holder.reddot.setImageResource(R.drawable.ico_through_small_);
        } else if (data.status == 4) {
            holder.reddot.setImageResource(R.drawable.ico_through_small_);
        } else {
            holder.reddot.setImageResource(R.drawable.ico_through_small_);
        }
    }

    public void updateItem(int pos) {
        notifyItemChanged(pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout params are not applied; the
        // lint warning for this is suppressed above.
        View view = LayoutInflater.from(context).inflate(R.layout.view_approval_edit_item, null);
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        viewHolder.imgSelect = (ImageView) view.findViewById(R.id.Img_select);
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_approval_item_title)
        TextView title;
        @BindView(R.id.image_approval_item_reddot)
        ImageView reddot;
        @BindView(R.id.image_approval_item_time)
        TextView time;
        @BindView(R.id.view_approval_item_name)
        TextView name;
        @BindView(R.id.Img_select)
        ImageView imgSelect;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is captured when the holder is created, so setOnItemClickListener must
            // be called before the RecyclerView creates rows, as ApprovalEditActivity does before
            // setAdapter.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed on is the holder's current adapter position, which
                        // the activity uses to index its shared list.
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }
        }
    }

    /**
     * 添加Item点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
