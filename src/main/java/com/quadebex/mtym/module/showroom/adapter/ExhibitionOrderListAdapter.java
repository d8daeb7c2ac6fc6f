/*
 * Binds showroom order summaries into RecyclerView rows and forwards row clicks by position. Each
 * row shows the start time, the booking person and the company, each with a label prefix from
 * string resources. The order's result text picks a status tag image. Click handling works the
 * same way as the flow adapter: this adapter listens to every inflated row, the row position is
 * kept in the view tag, and a registered OnItemClickListener receives the view and that position.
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

public class ExhibitionOrderListAdapter extends RecyclerView.Adapter<ExhibitionOrderListAdapter.MyRecyclerHolder>
        implements View.OnClickListener {

    /**
     * A null list is treated as empty by getItemCount.
     */
    private List<ShowRoomOrderBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ExhibitionOrderListAdapter(Context mContext, List<ShowRoomOrderBean> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Registering this adapter on each new row is what lets onClick receive taps; the position
        // comes from the tag written at bind time.
        View view = View.inflate(parent.getContext(), R.layout.item_showroom_order, null);
        view.setOnClickListener(this);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

        // A null entry stops binding here, but the position tag is already set, so the row stays
        // clickable.
        ShowRoomOrderBean showRoomOrderBean = mData.get(position);

        if (showRoomOrderBean == null) return;

        // 开始时间
        holder.tvTime.setText(showRoomOrderBean.getStartTime());

        // 预约人
        holder.tvPerson.setText(mContext.getString(R.string.show_room_person) + showRoomOrderBean.getCreateName());

        // 预约单位
        holder.tvCompany.setText(mContext.getString(R.string.show_room_company) + showRoomOrderBean.getServiceCompany());

        // 预约状态
        if (showRoomOrderBean.getFlowResult() != null) {
            // Made visible first so that a recycled row hidden by an earlier bind shows its tag
            // again. The default branch and the else branch hide it once more.
            holder.ivStatus.setVisibility(View.VISIBLE);
            // The tag image is chosen by the exact result text. Any unknown text falls to default
            // and hides the tag.
            switch (showRoomOrderBean.getFlowResult()) {
                case "已拒绝":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                    break;
                case "已通过":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                    break;
                case "进行中":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                    break;
                case "未开始":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                    break;
                case "审核中":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                    break;
                case "已结束":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_over);
                    break;
                case "已取消":
                    holder.ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                    break;
                default:
                    holder.ivStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            holder.ivStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进行监听事件的分发
     *
     * @param v view
     */
    @Override
    public final void onClick(View v) {
        // Only views that carry a position tag are forwarded. The tag holds the adapter position
        // current at the last bind.
        if (onItemClickListener != null && v.getTag() != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the four child views of item_showroom_order for reuse when a row is rebound.
     */
    class MyRecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvPerson;
        TextView tvCompany;
        ImageView ivStatus;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPerson = itemView.findViewById(R.id.tv_person);
            tvCompany = itemView.findViewById(R.id.tv_company);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }
    }

}
