/*
 * Renders Knowledge entries of type 0 as folder rows with a title, a creation time and a child
 * count. It is the counterpart of CompanyFileItemDelegate, which claims type 1.
 */
package com.quadebex.mtym.module.knowledge.company;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

public class CompanyFolderItemDelegate implements ItemViewDelegate<Knowledge> {
    @Override
    public boolean isForViewType(Knowledge item, int position) {
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, Knowledge item, int position) {
        holder.setText(R.id.item_tv_title, item.getName());
        holder.setTag(R.id.item_tv_title, item);
        holder.setText(R.id.item_tv_time, item.getCreatetime());
        // The child count is followed by "项", e.g. a filecount of 5 shows "5项".
        holder.setText(R.id.tv_child_num, item.getFilecount() + "项");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_company_folder;
    }
}
