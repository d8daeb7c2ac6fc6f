/*
 * Shows a read-only list of reported matters and their review outcome, one row per FillMatter in
 * the list given to the constructor. onBindViewHolder fills each row with the matter's text, its
 * type label with score, and a colored status. The edit icon in each row passes that row's
 * position to the listener set through setEditClickListener, if one is set.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.listener.StatementAuditedDetailsEditClickListener;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class StatementAuditedDetailsMatterAdapter extends RecyclerView.Adapter<StatementAuditedDetailsMatterAdapter.ViewHolder>{
    private Context mContext;
    private List<FillMatter> mData;
    private List<MatterType> mTypeList; //事项类型
    /**
     * May stay null, in which case taps on the edit icon do nothing.
     */
    private StatementAuditedDetailsEditClickListener mEditClickListener;

    public StatementAuditedDetailsMatterAdapter(Context mContext, List<FillMatter> mData,List<MatterType> mTypeList) {
        this.mTypeList = mTypeList;
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_audited_details_metter_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click handler is attached only once, in the ViewHolder constructor, so the position
        // is stored on every bind. This makes a recycled holder report the row it now shows, not
        // the row it was created for.
        holder.position = position;
        FillMatter fillMatter = mData.get(position);
        holder.contextText.setText(fillMatter.getReportDetail());
        // Label, then the score in parentheses with 分 (points): label "A" and score "3" give "A
        // (3分)".
        holder.typeText.setText(fillMatter.getMatterReportTypeLabel() + " (" + fillMatter.getScore() + "分)");
        // "Y" shows passed in pass_color and "R" shows rejected in refuse_color. Any other value
        // shows pending review in warn_color. Putting the constant first means a null status also
        // takes the pending branch.
        if("Y".equals(fillMatter.getStatus())){
            holder.statusText.setText("已通过");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.pass_color));

        }else if("R".equals(fillMatter.getStatus())){
            holder.statusText.setText("已拒绝");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.refuse_color));
        }else {
            holder.statusText.setText("待审核");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list renders no rows instead of failing.
        return mData!=null?mData.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Written by onBindViewHolder and read by the edit click handler.
         */
        int position;
        TextView contextText;//内容
        TextView typeText;//类型
        TextView statusText;//状态
        ImageView editView;

        ViewHolder(View view){
            super(view);
            contextText = view.findViewById(R.id.tv_content);
            typeText = view.findViewById(R.id.tv_matter_type);
            statusText = view.findViewById(R.id.tv_matter_status);
            editView = view.findViewById(R.id.iv_edit);

            // The listener field is read when the click happens. A listener set after the rows
            // already exist therefore still receives clicks.
            editView.setOnClickListener(v->{
                if(getOuter().mEditClickListener != null){
                    getOuter().mEditClickListener.onEditClick(position);
                }

            });

        }



        /**
         * Gives the click lambda a reference to the enclosing adapter so it can read the current
         * listener.
         */
        private StatementAuditedDetailsMatterAdapter getOuter(){
            return StatementAuditedDetailsMatterAdapter.this;
        }

    }

    public void setEditClickListener(StatementAuditedDetailsEditClickListener editClickListener){
        this.mEditClickListener = editClickListener;
    }
}
