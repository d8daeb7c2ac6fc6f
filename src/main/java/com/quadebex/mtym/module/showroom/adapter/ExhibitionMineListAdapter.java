/*
 * Lists ShowRoomOrderBean entries as RecyclerView rows with start time, leaders, service company
 * and a status tag image, and reports row clicks by position. Each inflated row gets the adapter
 * as its click listener; binding writes the row's position into its tag, and onClick reads it back
 * and passes it to the OnItemClickListener if one has been set.
 */
package com.quadebex.mtym.module.showroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;

import java.util.List;

public class ExhibitionMineListAdapter extends RecyclerView.Adapter<ExhibitionMineListAdapter.MyRecyclerHolder> implements View.OnClickListener {

    /**
     * Kept by reference as passed in, not copied; may be null, which counts as no rows.
     */
    private List<ShowRoomOrderBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;


    public ExhibitionMineListAdapter(Context context, List<ShowRoomOrderBean> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps onBindViewHolder from ever calling get on it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRecyclerHolder holder = new MyRecyclerHolder(View.inflate(parent.getContext(), R.layout.item_showroom_mine, null));
        // One listener is shared by all rows; the clicked row is told apart by the tag written
        // during bind.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        ShowRoomOrderBean data = mData.get(position);
        // For a null entry the row keeps whatever it showed before, but the tag is already set, so
        // a click still reports this position.
        if (data == null) {
            return;
        }
        holder.tvTime.setText(data.getStartTime());
        holder.tvLeader.setText(mContext.getString(R.string.show_room_leader) + data.getLeaderNames());
        holder.tvCompany.setText(mContext.getString(R.string.show_room_company) + data.getServiceCompany());
        if (data.getFlowResult() != null) {
            // Made visible first because a recycled row may have hidden it for an earlier entry.
            holder.ivStatus.setVisibility(View.VISIBLE);
            // An unknown value falls to default and hides the tag. The null check above keeps the
            // String switch from throwing.
            switch (data.getFlowResult()) {
                case "未开始":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                    break;
                case "进行中":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                    break;
                case "已取消":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                    break;
                case "已拒绝":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                    break;
                case "已通过":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                    break;
                case "已结束":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_over);
                    break;
                case "审核中":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                    break;
                default:
                    holder.ivStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // INVISIBLE keeps the image's space, so the other row content does not shift when the
            // tag is hidden.
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void onClick(View v) {
        // The tag check skips a row that was never bound; the cast unboxes the Integer stored by
        // setTag(position).
        if (onItemClickListener != null && v.getTag() != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    class MyRecyclerHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvLeader;
        TextView tvCompany;
        ImageView ivStatus;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLeader = (TextView) itemView.findViewById(R.id.tv_leader);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * pos is the position captured in the row's tag when it was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

}
