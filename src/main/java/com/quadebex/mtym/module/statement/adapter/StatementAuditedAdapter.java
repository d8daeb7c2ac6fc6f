/*
 * Variant of the audit list for items that have already been decided: matter groups show only
 * their detail rows, with no trailing pass-all/refuse-all row, so one child view type is enough.
 * Each detail shows its status in colour and offers only the swipe action that reverses it.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.Audit;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;

public class StatementAuditedAdapter extends StatementAuditAdapter {

    public StatementAuditedAdapter(Context context, Audit data) {
        super(context, data);
    }

    /**
     * Amount groups get 0 children; matter groups get their detail count with no extra action row,
     * so 3 details give 3 children. An empty amount list is treated like a missing one, so indices
     * map straight onto matter groups.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData.getFillAmountSum() != null && mData.getFillAmountSum().size() > 0 && mData.getFillAmountSum().size() <= groupPosition){
            return mData.getFillMatterSum().get(groupPosition - mData.getFillAmountSum().size()).getFillMatterDetail().size();
        } else if (mData.getFillAmountSum() == null || mData.getFillAmountSum().size() == 0) {
            return mData.getFillMatterSum().get(groupPosition).getFillMatterDetail().size();
        }
        return 0;
    }

    /**
     * Every child is a detail row, so after conversion to a matter index isLastChild plays no
     * part.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (mData.getFillAmountSum() != null){
            groupPosition -= mData.getFillAmountSum().size();
        }
        return getChildItemView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Lets the parent bind the shared fields, then reads back the holder it stored under the child
     * tag to set the status and button visibility. Status Y counts as passed and offers refuse;
     * any other value is shown as refused and offers pass.
     */
    @Override
    protected View getChildItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        View view = super.getChildItemView(groupPosition, childPosition, convertView, parent);
        ChildViewHolder holder = (ChildViewHolder) view.getTag(R.id.view_tag_child_item);
        FillMatter bean = mData.getFillMatterSum().get(groupPosition).getFillMatterDetail().get(childPosition);
        if (bean.getStatus().equals("Y")) {
            holder.swipePass.setVisibility(View.GONE);
            holder.swipeRefuse.setVisibility(View.VISIBLE);
            holder.status.setText(Html.fromHtml("<font color='#09d221'>已通过</font>"));
        } else {
            holder.swipeRefuse.setVisibility(View.GONE);
            holder.swipePass.setVisibility(View.VISIBLE);
            holder.status.setText(Html.fromHtml("<font color='#ff0000'>已拒绝</font>"));
        }
        return view;
    }
}
