/*
 * Feeds a RecyclerView with GetNoteList notes. Each row shows the note's title, its creation time
 * and a checkbox whose visibility and selection come from the item itself. Each row is a
 * SwipeLayout with an 80dp menu dragged from the right edge, and a SwipeItemManagerImpl tracks its
 * swipe state by position. updateData supplies the list and removeItem shrinks it. A tap on a note
 * is reported by position to the OnSwipeLayoutClickListener.
 */
package com.quadebex.mtym.module.notepad.foldersdetails;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doumi.widget.swipe.SwipeItemManagerImpl;
import com.doumi.widget.swipe.SwipeLayout;
import com.doumi.widget.swipe.SwipeViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notepad.bean.GetNoteList;
import com.quadebex.mtym.module.notice.listener.OnSwipeLayoutClickListener;

import java.util.ArrayList;

public class NotepadFoldersDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private GetNoteList model;
    private ArrayList<GetNoteList> mData;
    private Activity mContext;
    private OnSwipeLayoutClickListener mOnSwipeLayoutClickListener;
    protected SwipeItemManagerImpl mItemManger;
    private boolean isMultiCheck = false;

    public NotepadFoldersDetailsAdapter(Activity context) {
        mContext = context;
        mItemManger = new SwipeItemManagerImpl();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding is never asked for an item before
        // updateData runs.
        return null == mData || mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        NotepadFlodersDetails_Item_ViewHolder viewHolder = (NotepadFlodersDetails_Item_ViewHolder) holder;
        GetNoteList item = mData.get(position);
        bindNoticeSystemItem(item, viewHolder, position);
    }

    private void bindNoticeSystemItem(final GetNoteList model, final NotepadFlodersDetails_Item_ViewHolder holder, final int position) {
        mItemManger.updateConvertView(holder, position); //更新
        // Each bind overwrites this field, so afterwards it holds only the last bound item.
        this.model = model;
        holder.swipeLayout.setRightSwipeEnabled(false); //禁用右滑动
        // The position is captured at bind time, and the listener must be set through
        // setmOnSwipeLayoutClickListener before any row is tapped.
        holder.itemView.findViewById(R.id.notepad_item).setOnClickListener(v -> {
                    mOnSwipeLayoutClickListener.onSwipeItemClick(position);
                }
        );
        // Empty values are still written as "", so a recycled row does not keep text from the item
        // it showed before.
        if (!TextUtil.isEmpty(this.model.getTitle())) {
            holder.title.setText(this.model.getTitle());
        } else {
            holder.title.setText("");
        }
        if (!TextUtil.isEmpty(this.model.getCreatetime())) {
            holder.time.setText(this.model.getCreatetime());
        } else {
            holder.time.setText("");
        }

        // Visibility follows each item's own flag, not the adapter's isMultiCheck.
        if (this.model.isCheckBoxShow()) {
            holder.mLlCheckbox.setVisibility(View.VISIBLE);
        } else {
            holder.mLlCheckbox.setVisibility(View.GONE);
        }
        holder.mIvCheckbox.setSelected(this.model.isSelected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notepad_item_foldersdetails, parent, false);
        NotepadFlodersDetails_Item_ViewHolder viewHolder = new NotepadFlodersDetails_Item_ViewHolder(view);
        SwipeLayout swipeLayout = viewHolder.swipeLayout;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The menu is 80dp converted to pixels: at density 2.0 it is 160 px. This value replaces
        // the WRAP_CONTENT width set just above.
        int menuWidth = (int) (80 * AppInfo.SCREEN_DENSITY);
        params.width = menuWidth;
        View rightMenuView = LayoutInflater.from(mContext).inflate(R.layout.view_notice_item_slidemenu, parent, false);
        swipeLayout.setDrag(SwipeLayout.DragEdge.Right, rightMenuView, params);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        return viewHolder;
    }

    public void updateData(ArrayList<GetNoteList> data) {
        // A null list is ignored and the current rows stay. Otherwise the adapter keeps the
        // caller's list object itself, so later changes to that list show after the next notify.
        if (data == null) return;
        mData = data;
        notifyDataSetChanged();
    }

    public void setmOnSwipeLayoutClickListener(OnSwipeLayoutClickListener l) {
        this.mOnSwipeLayoutClickListener = l;
    }

    public SwipeItemManagerImpl getSwipeItemManager() {
        return mItemManger;
    }

    /**
     * Only stores the flag, which isMultiCheck returns; binding reads each item's isCheckBoxShow
     * instead.
     */
    public void setCheckMode(boolean multiCheck) {
        this.isMultiCheck = multiCheck;
    }

    public boolean isMultiCheck() {
        return isMultiCheck;
    }

    public void removeItem(GetNoteList remainder) {
        // The item must be in the list: indexOf matches with equals and returns -1 when nothing
        // matches, and remove(-1) throws.
        int index = mData.indexOf(remainder);
        mData.remove(index);
        notifyDataSetChanged();
    }


    public class NotepadFlodersDetails_Item_ViewHolder extends SwipeViewHolder {
        public TextView title;// 笔记
        public TextView time;// 时间
        public LinearLayout mLlCheckbox;
        public ImageView mIvCheckbox;

        public NotepadFlodersDetails_Item_ViewHolder(View itemView) {
            super(itemView);
            // The whole-row click is attached only if a listener is already set when the holder is
            // created; a listener set later is not picked up here.
            if (mOnSwipeLayoutClickListener != null) {
                itemView.setOnClickListener(v -> getOuterAdapter().mOnSwipeLayoutClickListener.onSwipeItemClick(position));
            }
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            mLlCheckbox = itemView.findViewById(R.id.ll_checkbox);
            mIvCheckbox = itemView.findViewById(R.id.iv_checkbox);
        }

        private NotepadFoldersDetailsAdapter getOuterAdapter() {
            return NotepadFoldersDetailsAdapter.this;
        }

    }
}
