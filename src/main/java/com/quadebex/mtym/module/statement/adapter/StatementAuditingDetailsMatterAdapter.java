/*
 * Shows matters that are waiting for review and lets the user change them in place. Each row is
 * bound from the shared FillMatter list. The checkbox copies its state into the item's matter
 * flag. The edit icon opens a MatterTypePopup, and the chosen type rewrites the item's type code,
 * label and score. Because the edits go into the same list objects passed to the constructor, the
 * code that holds that list sees the changes.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.MatterType;
import com.quadebex.mtym.module.statement.weight.MatterTypePopup;

import java.util.List;

public class StatementAuditingDetailsMatterAdapter extends RecyclerView.Adapter<StatementAuditingDetailsMatterAdapter.ViewHolder>{

    private Context mContext;
    private List<FillMatter> mData;
    private List<MatterType> typeList; //事项类型

    /**
     * The argument order differs from the audited adapter: items first, then types, then context.
     */
    public StatementAuditingDetailsMatterAdapter(List<FillMatter> fillMatters, List<MatterType> mTypeList, Context mContext) {
        this.typeList = mTypeList;
        this.mData = fillMatters;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_auditing_details_matter_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FillMatter fillMatter = mData.get(position);
        // The checkbox is reset from the model on each bind, because recycled views keep the state
        // of the last row they showed.
        holder.checkBox.setChecked(fillMatter.isMatterFlag());
        holder.contentText.setText(fillMatter.getReportDetail());
        holder.typeText.setText(fillMatter.getMatterReportTypeLabel() + " (" + fillMatter.getScore() + "分)");
        // Every row shows pending review in warn_color; this code never reads the item's status.
        holder.statusText.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        holder.statusText.setText("待审核");
        // Both listeners are replaced on every bind, so a recycled holder acts on the FillMatter
        // it currently shows.
        holder.editView.setOnClickListener(v->{
            MatterTypePopup matterTypePopup = new MatterTypePopup(mContext, typeList, fillMatter.getMatterReportType());
            matterTypePopup.onClickCallBack(data -> {
                // The popup returns an index into typeList. If the picked entry's dictCode equals
                // the current type code, nothing changes. Otherwise the shown text and the three
                // model fields are all updated.
                if(!fillMatter.getMatterReportType().equals(typeList.get(data).getDictCode())){
                    // The score for the new type comes from getLableAdd of the chosen entry. The
                    // row text is set directly on the holder, so notifyDataSetChanged is not
                    // needed for the change to show.
                    String score = typeList.get(data).getLableAdd();
                    holder.typeText.setText(typeList.get(data).getLable() + " (" + score + "分)");
                    mData.get(position).setMatterReportTypeLabel(typeList.get(data).getLable());
                    mData.get(position).setMatterReportType(typeList.get(data).getDictCode());
                    mData.get(position).setScore(score);
                }
            });
            // The popup is built fresh on each tap and shown through XPopup.
            new XPopup.Builder(mContext).asCustom(matterTypePopup).show();
        });

        // By the time the click listener runs, the checkbox has already toggled, so isChecked is
        // its new state.
        holder.checkBox.setOnClickListener(v->{
            if(holder.checkBox.isChecked()){
                mData.get(position).setMatterFlag(true);
            }else {
                mData.get(position).setMatterFlag(false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData!=null?mData.size():0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView (R.id.check_box) CheckBox checkBox;
        @BindView (R.id.tv_content) TextView contentText;//内容
        @BindView (R.id.tv_matter_type) TextView typeText;//类型
        @BindView (R.id.tv_matter_status) TextView statusText;//状态
        @BindView (R.id.iv_edit) ImageView editView;
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
