/*
 * Binds a list of ShowRoomOrderBean entries to RecyclerView rows showing start time, leaders,
 * creator, service company and a status tag image, with an optional pass/refuse strip.
 * onCreateViewHolder inflates a row and makes the adapter its click listener, onBindViewHolder
 * fills the row and stores its position in the row's tag, and onClick reads that tag back for the
 * OnItemClickListener. The constructor used decides whether the strip is shown: only the
 * three-argument one turns it on and supplies the listener its buttons call.
 */
package com.quadebex.mtym.module.showroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;

import java.util.List;

public class ExhibitionJudgeListAdapter extends RecyclerView.Adapter<ExhibitionJudgeListAdapter.MyRecyclerHolder> implements View.OnClickListener {

    /**
     * Kept by reference as passed in, not copied, and may be null; getItemCount treats null as an
     * empty list.
     */
    private List<ShowRoomOrderBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * Set only by the three-argument constructor and never changed afterwards; false keeps the
     * pass/refuse strip hidden on every row.
     */
    private boolean showJudge;
    private OnJudgeClickListener onJudgeClickListener;


    public ExhibitionJudgeListAdapter(Context context, List<ShowRoomOrderBean> data) {
        this.mData = data;
        this.mContext = context;
    }

    public ExhibitionJudgeListAdapter(Context context, List<ShowRoomOrderBean> data, OnJudgeClickListener listener) {
        this.mData = data;
        this.mContext = context;
        showJudge = true;
        this.onJudgeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached and never
        // dereferences it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder per inflated row; the adapter itself is the row's click listener, and the row
        // is identified later through the tag set in onBindViewHolder, not by a per-row listener.
        MyRecyclerHolder holder = new MyRecyclerHolder(View.inflate(parent.getContext(), R.layout.item_showroom_judge, null));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        ShowRoomOrderBean data = mData.get(position);
        // A null entry leaves the row's views untouched, but the tag above is already set, so a
        // click on it still reports this position.
        if (data == null) {
            return;
        }
        holder.tvTime.setText(data.getStartTime());
        holder.tvLeader.setText(mContext.getString(R.string.show_room_leader) + data.getLeaderNames());
        holder.tvCreator.setText(mContext.getString(R.string.show_room_person) + data.getCreateName());
        holder.tvCompany.setText(mContext.getString(R.string.show_room_company) + data.getServiceCompany());
        // A String switch on null throws, hence this check; an unrecognised status falls to
        // default, and INVISIBLE keeps the image's space so the row layout does not shift.
        if (data.getFlowResult() != null) {
            holder.ivStatus.setVisibility(View.VISIBLE);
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
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }
        if (showJudge) {
            holder.llJudge.setVisibility(View.VISIBLE);
            // The button listeners are set again on every bind so a recycled row reports its
            // current position, e.g. a holder moved from row 2 to row 7 sends 7.
            holder.tvPass.setOnClickListener(v -> onJudgeClickListener.onPassClick(v, position));
            holder.tvRefuse.setOnClickListener(v -> onJudgeClickListener.onRefuseClick(v, position));
        } else {
            // GONE removes the strip's space entirely, unlike the INVISIBLE used for the status
            // image.
            holder.llJudge.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // The cast unboxes the Integer stored by setTag(position); with no listener set, clicks
        // are ignored.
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
        LinearLayout llJudge;
        TextView tvCreator;
        TextView tvPass;
        TextView tvRefuse;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLeader = (TextView) itemView.findViewById(R.id.tv_leader);
            tvCreator = (TextView) itemView.findViewById(R.id.tv_creator);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            tvPass = (TextView) itemView.findViewById(R.id.tv_pass);
            tvRefuse = (TextView) itemView.findViewById(R.id.tv_refuse);
            llJudge = (LinearLayout) itemView.findViewById(R.id.ll_judge);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Implemented by the caller of the three-argument constructor; pos is the position captured
     * when the row was bound.
     */
    public interface OnJudgeClickListener {
        void onPassClick(View v, int pos);

        void onRefuseClick(View v, int pos);
    }

}
