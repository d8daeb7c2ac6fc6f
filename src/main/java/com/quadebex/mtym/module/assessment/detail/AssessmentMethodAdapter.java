/*
 * Shows penalty targets as list rows, one per PunishTarget. Each row gives the assessed person or
 * unit, the penalty type and the amount. The caller supplies the list through the constructor or
 * later through setData, which swaps the reference and redraws every row. The adapter only reads
 * the list by position and never changes it. Rows are inflated from one layout, and MyViewHolder
 * binds their text views.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.assessment.bean.PunishTarget;

import java.util.ArrayList;

/**
 * 考核方式适配器
 */

public class AssessmentMethodAdapter extends RecyclerView.Adapter<AssessmentMethodAdapter.MyViewHolder> {
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private ArrayList<PunishTarget> mPunishTargetList;
    private Activity mContext;

    public AssessmentMethodAdapter(Activity context, ArrayList<PunishTarget> punishTargetList) {
        this.mContext = context;
        this.mPunishTargetList = punishTargetList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout's own size parameters
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.assessment_item_details, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PunishTarget punishTarget = mPunishTargetList.get(position);
        // A remark of "2" marks a unit, so the department name is shown; any other remark,
        // including null, shows the person's name. Putting the literal first avoids a null
        // dereference.
        if ("2".equals(punishTarget.getRemark())) {//机构
                holder.mItemPersonOrDepart.setText("机构:" + punishTarget.getTargetuserdeptname());
            } else {
                holder.mItemPersonOrDepart.setText("考核对象：" + punishTarget.getTargetusername());
            }
            // A zero amount shows a blank field instead of 0. The text is set in both branches
            // because a recycled holder still holds the previous row's text.
            if (punishTarget.getMoney() != 0) {
                holder.mItemAssessmentMoney.setText(punishTarget.getMoney() + "");
            } else {
                holder.mItemAssessmentMoney.setText("");
            }
            holder.mItemAssessmentMethod.setText(punishTarget.getPunishtype());//罚款方式
        }


    @Override
    public int getItemCount() {
        return null == mPunishTargetList ? 0 : mPunishTargetList.size();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws every row.
     */
    public void setData(ArrayList<PunishTarget> punishTargetList) {
        this.mPunishTargetList = punishTargetList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_person_or_depart)
        TextView mItemPersonOrDepart;
        @BindView(R.id.tv_item_assessment_method)
        TextView mItemAssessmentMethod;
        @BindView(R.id.tv_item_assessment_money)
        TextView mItemAssessmentMoney;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
