/*
 * Shows FillAmount records in a RecyclerView, each row a swipeable item whose right-edge drawer
 * holds pass and refuse buttons. On bind, a row shows name, amount, time and a coloured status,
 * and hides whichever button would not change that status. The swipe manager and the button
 * callbacks both use the adapter position stored on the holder. A button therefore closes its own
 * row before telling the listener which item to pass or refuse.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doumi.widget.swipe.SwipeItemManagerImpl;
import com.doumi.widget.swipe.SwipeLayout;
import com.doumi.widget.swipe.SwipeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.FillAmount;

import java.util.List;

public class StatementAuditDetailsAmountAdapter extends RecyclerView.Adapter<StatementAuditDetailsAmountAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, and getItemCount then reports no rows; the constructor keeps the caller's list
     * reference, so later changes to it need a notify call on the adapter.
     */
    private List<FillAmount> mData;
    protected SwipeItemManagerImpl mItemManger;

    private OnItemClickListener mOnItemClickListener;

    public StatementAuditDetailsAmountAdapter(Context context, List<FillAmount> data) {
        mData = data;
        mContext = context;
        mItemManger = new SwipeItemManagerImpl();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root gets no layout params from the
        // RecyclerView at inflate time.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_audit_details_amount_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.position = position;

        FillAmount bean = mData.get(position);
        // Binds the holder's swipe state to its adapter position, the same key the buttons later
        // pass to closeItem.
        mItemManger.updateConvertView(holder, position);
        holder.position = position;
        holder.title.setText(bean.getAmountName());
        holder.infoType.setText(bean.getAmount());
        holder.infoTime.setText(bean.getCreatetime());

        // Status Y means passed, so only refuse stays available; R means refused, so only pass
        // stays; any other value, including null, is pending and both buttons show.
        if ("Y".equals(bean.getStatus())) {
            holder.status.setText("已通过");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.pass_color));
            holder.swipePass.setVisibility(View.GONE);
            holder.swipeRefuse.setVisibility(View.VISIBLE);
        } else if ("R".equals(bean.getStatus())) {
            holder.status.setText("已拒绝");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.refuse_color));
            holder.swipePass.setVisibility(View.VISIBLE);
            holder.swipeRefuse.setVisibility(View.GONE);
        } else {
            holder.status.setText("待审核");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.warn_color));
            holder.swipePass.setVisibility(View.VISIBLE);
            holder.swipeRefuse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    class ViewHolder extends SwipeViewHolder {

        TextView swipeRefuse;
        TextView swipePass;
        LinearLayout contentView;

        TextView title;
        TextView status;
        TextView infoType;
        TextView infoTime;

        int position;
        protected View itemView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            swipeRefuse = (TextView) itemView.findViewById(R.id.tv_swipe_refuse);
            swipePass = (TextView) itemView.findViewById(R.id.tv_swipe_pass);
            contentView = (LinearLayout) itemView.findViewById(R.id.ll_content);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            infoType = (TextView) itemView.findViewById(R.id.tv_info_type);
            infoTime = (TextView) itemView.findViewById(R.id.tv_info_time);

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("Bottom"));

            // Closes this row's drawer using the position from the last bind, then reports that
            // position to the listener if one is set.
            swipeRefuse.setOnClickListener(v -> {
                getOuterAdapter().mItemManger.closeItem(position);
                if (getOuterAdapter().mOnItemClickListener != null) {
                    getOuterAdapter().mOnItemClickListener.onRefuseClick(position);
                }
            });

            swipePass.setOnClickListener(v -> {
                getOuterAdapter().mItemManger.closeItem(position);
                if (getOuterAdapter().mOnItemClickListener != null) {
                    getOuterAdapter().mOnItemClickListener.onPassClick(position);
                }
            });
        }

        private StatementAuditDetailsAmountAdapter getOuterAdapter() {
            return StatementAuditDetailsAmountAdapter.this;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each position is an index into the list given to the constructor.
     */
    public interface OnItemClickListener {
        void onRefuseClick(int position);

        void onPassClick(int position);
    }

}
