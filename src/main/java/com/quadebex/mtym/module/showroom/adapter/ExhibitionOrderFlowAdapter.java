/*
 * Shows an order's approval steps as a vertical timeline of RecyclerView rows. Each row shows the
 * step's time, the executor's name, the step's name with a background colour, and a coloured
 * result label. onCreateViewHolder makes the adapter the click listener of every row.
 * onBindViewHolder stores the row position in the view's tag. onClick reads that tag back and
 * passes the view and position to the listener given to setOnItemClickListener. The list passed to
 * the constructor is stored as given, and every count and lookup reads from it.
 */
package com.quadebex.mtym.module.showroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.ShowRoomOrderFlowBean;

import java.util.List;

public class ExhibitionOrderFlowAdapter extends RecyclerView.Adapter<ExhibitionOrderFlowAdapter.MyRecyclerHolder>
        implements View.OnClickListener {

    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked to read
     * from it.
     */
    private List<ShowRoomOrderFlowBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ExhibitionOrderFlowAdapter(Context mContext, List<ShowRoomOrderFlowBean> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One adapter instance listens to every row, so onClick tells rows apart only by the
        // position tag written in onBindViewHolder.
        View view = View.inflate(parent.getContext(), R.layout.item_showroom_flow, null);
        view.setOnClickListener(this);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);

        // The tag is set before this check, so a row whose entry is null still reports its
        // position on click. The rest of the binding is skipped.
        ShowRoomOrderFlowBean bean = mData.get(position);
        if (bean == null) return;

        // 第一条流程隐藏头部线
        holder.vTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // 最后一条流程隐藏尾部线
        holder.vBottomLine.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The switch below matches the exact flow name. 预约人 and 总办讲解员 share one background. Any
        // other name hits the empty default, so tvJudge keeps whatever background it already had.
        holder.tvJob.setText(bean.getFlowName());
        switch (bean.getFlowName()) {
            case "总办负责人":
                holder.tvJudge.setBackgroundResource(R.drawable.bg_circle_e1c6bd);
                break;
            case "部门领导":
                holder.tvJudge.setBackgroundResource(R.drawable.bg_circle_b5cbd8);
                break;
            // 预约人与总办讲解员显示同一颜色
            case "预约人":
            case "总办讲解员":
                holder.tvJudge.setBackgroundResource(R.drawable.bg_circle_b4d2b6);
                break;
            default:
                break;
        }
        // The time is set for every step first, because the 审核中 branch below must be able to clear
        // it afterwards.
        holder.tvTime.setText(bean.getUpdatetime());
        holder.tvName.setText(bean.getExecutorName());
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a result
        // stay aligned.
        if (bean.getFlowResult() != null) {
            holder.tvStatus.setText(bean.getFlowResult());
            holder.tvStatus.setVisibility(View.VISIBLE);
            switch (bean.getFlowResult()) {
                case "已通过":
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pass_color));
                    break;
                case "已拒绝":
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.refuse_color));
                    break;
                case "审核中":
                    // A step still under review shows no time. This overrides the text set just
                    // above, so this line must stay after it.
                    holder.tvTime.setText("");
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.warn_color));
                    break;
                case "已取消":
                    holder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_8));
                    break;
                default:
                    // Unknown result text hides the label even though its text and visibility were
                    // set just before the switch.
                    holder.tvStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            holder.tvStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 进行监听事件的分发
     *
     * @param v view
     */
    @Override
    public final void onClick(View v) {
        // Views without a tag are ignored. The cast unboxes the Integer stored by
        // onBindViewHolder.
        if (onItemClickListener != null && v.getTag() != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Passing null stops click delivery, because onClick checks for null before calling.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks each child view up once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    class MyRecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvStatus;
        TextView tvName;
        TextView tvJob;
        TextView tvJudge;
        View vTopLine;
        View vBottomLine;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvJob = itemView.findViewById(R.id.tv_job);
            tvJudge = itemView.findViewById(R.id.tv_judge);
            vTopLine = itemView.findViewById(R.id.line_top);
            vBottomLine = itemView.findViewById(R.id.line_bottom);
        }
    }

}
