/*
 * Shows notices in a `RecyclerView` with an optional multi-select mode. Each notice's `isSelected`
 * field holds its selection, and `selectedCount` is a running tally that every selection method
 * updates alongside it. After each change the optional `OnSelectListener` receives
 * `isSelectAll()`, which compares that tally with the list size. In select mode a row tap toggles
 * that item; otherwise the tap goes to the item click listener.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.NoticeSystem;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends CommonAdapter<NoticeSystem> {

    /**
     * Running count of selected items. `isSelectAll` and `isSelectEmpty` read only this tally, so
     * every path that changes `isSelected` must also adjust it.
     */
    private int selectedCount;
    private boolean isSelectMode;
    private OnSelectListener onSelectListener;

    public NoticeListAdapter(Context context, List<NoticeSystem> datas) {
        super(context, R.layout.item_view_notice,datas);
    }

    @Override
    protected void setListener(ViewGroup parent, ViewHolder viewHolder, int viewType) {
        super.setListener(parent,viewHolder,viewType);
        // The position is read at click time, because the holder's bind position can change. -1
        // means the holder no longer maps to an item, for example mid-removal, and such a tap is
        // dropped. Any exception in the handler is printed rather than thrown.
        viewHolder.getConvertView().setOnClickListener(v->{
            try {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (isSelectMode) {
                    if (mDatas == null || adapterPosition == -1) {
                        return;
                    }
                    updateSelectData(!mDatas.get(adapterPosition).isSelected, adapterPosition);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,viewHolder,adapterPosition);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, NoticeSystem noticeSystem, int position) {
        if (noticeSystem == null) {
            return;
        }
        // The checkbox is shown and synced with `isSelected` only in select mode; otherwise it
        // takes no space.
        CheckBox checkBox = holder.itemView.findViewById(R.id.cb_select);
        if (isSelectMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(noticeSystem.isSelected);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        if (noticeSystem.warningtypelevel == null) {
            holder.setVisible(R.id.iv_type_level,false);
        } else {
            // Warning levels "1", "2" and "3" each show a different importance icon. Any other
            // value, or null, hides the icon.
            switch (noticeSystem.warningtypelevel) {
                case "1":
                    holder.setVisible(R.id.iv_type_level,true);
                    holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_1);
                    break;
                case "2":
                    holder.setVisible(R.id.iv_type_level,true);
                    holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_2);
                    break;
                case "3":
                    holder.setVisible(R.id.iv_type_level,true);
                    holder.setImageResource(R.id.iv_type_level,R.drawable.process_important_3);
                    break;
                default:
                    holder.setVisible(R.id.iv_type_level,false);
                    break;
            }
        }
        holder.setText(R.id.notice_title,noticeSystem.title);
        if (TextUtils.isEmpty(noticeSystem.content)) {
            holder.setText(R.id.notice_content,"");
        } else {
            // Content may hold HTML: `Html.fromHtml` strips the markup and the plain text is
            // trimmed for the one-line preview.
            holder.setText(R.id.notice_content,Html.fromHtml(noticeSystem.content).toString().trim());
        }

        holder.setText(R.id.notice_time,noticeSystem.createtime);

        if(noticeSystem.noticeAnnexs != null && noticeSystem.noticeAnnexs.size()>0) {
            holder.setVisible(R.id.iv_annex,true);
        }else{
            holder.setVisible(R.id.iv_annex,false);
        }

        // The unread dot is hidden only when `isRead` is exactly 1; any other value shows it.
        holder.itemView.findViewById(R.id.remind).setVisibility(noticeSystem.isRead==1?View.GONE:View.VISIBLE);
    }

    /**
     * 删除数据
     *
     */
    public void removeItemData(int index) {
        // An out-of-range index is ignored. Removing a selected item lowers the tally and notifies
        // the listener, so the select-all state stays consistent with the shorter list.
        if (mDatas == null || index < 0 || index >= mDatas.size()) {
            return;
        }
        notifyItemRemoved(index);
        NoticeSystem noticeSystem = mDatas.remove(index);
        if (noticeSystem == null) {
            return;
        }
        if (noticeSystem.isSelected) {
            selectedCount --;
            if (onSelectListener != null) {
                onSelectListener.onSelect(isSelectAll());
            }
        }
    }

    /**
     * 显示选择框
     */
    public void setSelectMode(boolean isSelectMode) {
        // The early return covers turning on a mode that is already on. The next test then passes
        // only when the value differs, so the list is redrawn only on a real change.
        if (this.isSelectMode == isSelectMode && this.isSelectMode) {
            return;
        }
        if (this.isSelectMode != isSelectMode || isSelectMode) {
            this.isSelectMode = isSelectMode;
            notifyDataSetChanged();
        }
    }

    public boolean isSelectMode() {
        return this.isSelectMode;
    }

    /**
     * 更新选中数据状态
     */
    public void updateSelectData(boolean isSelect, int position) {
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        // The tally moves by one in the direction requested. The row click always passes the
        // opposite of the current state, so each tap changes the count by exactly one.
        mDatas.get(position).isSelected = isSelect;
        if (isSelect) {
            selectedCount ++;
        } else {
            selectedCount --;
        }
        notifyItemChanged(position);
        if (onSelectListener != null) {
            onSelectListener.onSelect(isSelectAll());
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        if (mDatas == null) {
            return;
        }
        for(int i = 0;i< mDatas.size();i++) {
            mDatas.get(i).isSelected = true;
        }
        // Setting the tally to the list size makes `isSelectAll` report true right after this
        // call.
        selectedCount = mDatas.size();
        notifyDataSetChanged();
        if (onSelectListener != null) {
            onSelectListener.onSelect(isSelectAll());
        }
    }

    /**
     * 清空全选
     */
    public void clearSelectAll() {
        if (mDatas == null) {
            return;
        }
        for(int i = 0;i < mDatas.size();i++) {
            mDatas.get(i).isSelected = false;
        }
        selectedCount = 0;
        notifyDataSetChanged();
        if (onSelectListener != null) {
            onSelectListener.onSelect(isSelectAll());
        }
    }

    /**
     * 获取已选数据
     *
     */
    public List<NoticeSystem> getSelectedList() {
        // Builds a fresh list in data order on each call; an empty or null data set gives an empty
        // list.
        List<NoticeSystem> ret = new ArrayList<>();
        if (mDatas != null) {
            for (NoticeSystem noticeSystem : mDatas) {
                if (noticeSystem.isSelected) {
                    ret.add(noticeSystem);
                }
            }
        }
        return ret;
    }

    public boolean isSelectAll() {
        if (mDatas == null || mDatas.isEmpty()) {
            return false;
        }
        // An empty or null list never counts as all selected. Otherwise the tally must reach the
        // item count, for example 5 of 5.
        return selectedCount >= mDatas.size();
    }

    public boolean isSelectEmpty() {
        if (mDatas == null || mDatas.isEmpty()) {
            return true;
        }
        return selectedCount <= 0;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener{
        void onSelect(boolean isSelectAll);
    }
}
