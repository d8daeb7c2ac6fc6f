/*
 * Lists reported amounts as the rows of one stacked card. Each row's background and divider depend
 * on where it sits in the list, so the rows join up visually. Each row shows the amount type
 * label, the amount with its unit, and a colored review status.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.FillAmount;

import java.util.List;

public class StatementDetailAmountAdapter extends RecyclerView.Adapter<StatementDetailAmountAdapter.ViewHolder> {

    private Context mContext;
    private List<FillAmount> mList;

    public StatementDetailAmountAdapter(Context mContext, List<FillAmount> list) {
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_detail_amount_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A single row gets the fully rounded background and no divider. Otherwise the first row
        // uses the top background with a divider and the last row uses the bottom background
        // without one. Every row in between uses the center background with a divider. With three
        // items, positions 0, 1 and 2 get top, center and bottom.
        if(getItemCount() == 1){
            holder.line.setVisibility(View.GONE);
            holder.content.setBackgroundResource(R.drawable.statement_detail_item_bg);
        }else {
            if(position == 0){
                holder.line.setVisibility(View.VISIBLE);
                holder.content.setBackgroundResource(R.drawable.statement_detail_amount_item_top_bg);
            }else if(position == getItemCount() - 1){
                holder.line.setVisibility(View.GONE);
                holder.content.setBackgroundResource(R.drawable.statement_detail_amount_item_bottom_bg);
            }else {
                holder.line.setVisibility(View.VISIBLE);
                holder.content.setBackgroundResource(R.drawable.statement_detail_amount_item_center_bg);
            }
        }
        FillAmount fillAmount = mList.get(position);
        holder.amountTypeDay.setText(fillAmount.getAmountReportTypeLabel()); //金额类型
        // The amount and unit are joined with one space: amount "120" and unit "kg" give "120 kg".
        holder.amountSumDay.setText(fillAmount.getReportAmount() + " " + fillAmount.getUnit()); //总额
        // "N" shows pending review in orange and "Y" shows passed in green. Any other value shows
        // rejected in red. These colors differ from the pass/refuse/warn colors used by the matter
        // adapters.
        if(fillAmount.getStatus().equals("N")){//未审核
            holder.amountStateDay.setText("待审核");
            holder.amountStateDay.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else if (fillAmount.getStatus().equals("Y")) {
            holder.amountStateDay.setText("已通过");
            holder.amountStateDay.setTextColor(mContext.getResources().getColor(R.color.green));
        }else {
            holder.amountStateDay.setText("已拒绝");
            holder.amountStateDay.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mList!=null ? mList.size():0;
    }

     class ViewHolder extends RecyclerView.ViewHolder {

        @BindView (R.id.tv_amount_type)
        TextView amountTypeDay;//金额类型
        @BindView (R.id.tv_amount_sum)
        TextView amountSumDay;//金额总计
        @BindView (R.id.tv_amount_state)
        TextView amountStateDay;//金额状态
        /**
         * Divider under the row; hidden on the last row and when there is only one row.
         */
        @BindView (R.id.line)
        View line;
        @BindView (R.id.rl_content)
        View content;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
