/*
 * Shows a read-only list of reported matters in a statement's details. Each row shows the matter
 * text, its type label with score, and a status whose text and color come from the item's status
 * code. Rows are plain displays and have no click handling.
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
import com.quadebex.mtym.module.statement.model.bean.FillMatter;

import java.util.List;

public class StatementDetailMatterAdapter extends RecyclerView.Adapter<StatementDetailMatterAdapter.ViewHolder>{

    private Context mContext;
    private List<FillMatter> mList;

    public StatementDetailMatterAdapter(Context mContext, List<FillMatter> list) {
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_detail_matter_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FillMatter fillMatter = mList.get(position);
        holder.matterContentDay.setText(fillMatter.getReportDetail()); //事项内容
        // Formatted the same way as the audited adapter: label "A" and score "3" give "A (3分)".
        holder.matterTypeDay.setText(fillMatter.getMatterReportTypeLabel()+" (" + fillMatter.getScore() + "分)"); //事项类型
        // "N" shows pending review in warn_color and "Y" shows passed in pass_color. Any other
        // code shows rejected in refuse_color.
        if(fillMatter.getStatus().equals("N")){//未审核
            holder.stateMatterDay.setText("待审核");
            holder.stateMatterDay.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        }else if(fillMatter.getStatus().equals("Y")){//审核通过
            holder.stateMatterDay.setText("已通过");
            holder.stateMatterDay.setTextColor(mContext.getResources().getColor(R.color.pass_color));
        }else {
            holder.stateMatterDay.setText("已拒绝");
            holder.stateMatterDay.setTextColor(mContext.getResources().getColor(R.color.refuse_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mList!=null ? mList.size():0;
    }

     class ViewHolder extends RecyclerView.ViewHolder{

        @BindView (R.id.matter_content_day)
        TextView matterContentDay;
        @BindView (R.id.matter_type_day)
        TextView matterTypeDay;
        @BindView (R.id.state_matter_day)
        TextView stateMatterDay;
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }

    }
}
