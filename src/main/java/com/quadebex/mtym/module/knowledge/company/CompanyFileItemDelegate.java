/*
 * Renders Knowledge entries of type 1 as file rows in a multi-type list. isForViewType claims the
 * entry, getItemViewLayoutId gives the row layout, and convert fills in the title, summary, read
 * count, attachment marker and a time relative to now.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

public class CompanyFileItemDelegate implements ItemViewDelegate<Knowledge> {
    @Override
    public boolean isForViewType(Knowledge item, int position) {
        return 1 == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, Knowledge item, int position) {
        holder.setText(R.id.item_tv_title, item.getName());
        // The entry is stored as the title's tag so a click handler can get it back from the row.
        holder.setTag(R.id.item_tv_title, item);
        holder.setText(R.id.item_tv_content, item.getContext());
        // Shows the count followed by "人已读", e.g. 7 gives "7人已读".
        holder.setText(R.id.item_tv_count, item.getReadedCount() + "人已读");
        // The attachment icon shows only when annex is above zero; zero or a negative value hides
        // it.
        holder.getView(R.id.item_iv_attach).setVisibility(item.getAnnex() > 0 ? View.VISIBLE : View.GONE);
        // The creation time is turned into a span relative to the current time, unlike the folder
        // row, which shows it as given.
        holder.setText(R.id.item_tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getCreatetime()));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_company_file;
    }
}
