/*
 * Shows notebook rows, each with a title, an item count and a checkbox area, and lets rows be
 * toggled for deletion while multi-check mode is on. The list comes from the base adapter's
 * setList, and getView binds one entry per row, reusing inflated rows through a ViewHolder kept in
 * the view tag. A tap on a row in multi-check mode flips that entry's selected flag and reports
 * the new value to the registered NotepaddelClickListener, so the listener can keep a running
 * count. Whether the checkbox area is shown depends on each entry's own flag, not on the mode.
 */
package com.quadebex.mtym.module.notepad.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;

import java.util.List;

public class NotepadListAdapter extends ListAdapter<GeteNoteBooks> {

    /**
     * When true, rows are clickable and their checkbox image follows the entry's selected flag;
     * the owning screen sets it through setCheckMode.
     */
    private boolean isMultiCheck = false;
    private NotepaddelClickListener notepaddelClickListener;

    public NotepadListAdapter(Context context, List<GeteNoteBooks> departments) {
        super(context);
        setList(departments);
    }

    public void setCheckMode(boolean multiChecked) {
        this.isMultiCheck = multiChecked;
    }

    public boolean isMultiCheck() {
        return isMultiCheck;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        // Child views are looked up only for a new row; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            itemHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notepad_item_list, null);

            itemHolder.mRlContainer = convertView.findViewById(R.id.rl_container);
            itemHolder.mLlCheckbox = convertView.findViewById(R.id.ll_checkbox);
            itemHolder.mIvCheckbox = convertView.findViewById(R.id.iv_checkbox);
            itemHolder.mTvTitle = convertView.findViewById(R.id.tv_title);
            itemHolder.mTvNum = convertView.findViewById(R.id.tv_num);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        final GeteNoteBooks data = getList().get(position);
        itemHolder.mTvTitle.setText(data.getNotebookname());
        // A count of 0 shows an empty label rather than "0"; a count of 3 shows "3".
        if(data.getNum()==0){
            itemHolder.mTvNum.setText("");
        }else{
            itemHolder.mTvNum.setText(data.getNum()+"");
        }

        if (data.isCheckBoxShow()) {
            itemHolder.mLlCheckbox.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mLlCheckbox.setVisibility(View.GONE);
        }

        // The listener receives the value the flag is about to take, so true means one more row
        // was picked; the flag is then flipped and the checkbox image follows it.
        itemHolder.mRlContainer.setOnClickListener((v)->{
            if(notepaddelClickListener != null)
                notepaddelClickListener.delClick(!data.isSelected());
            getList().get(position).setSelected(!data.isSelected());
            itemHolder.mIvCheckbox.setSelected(data.isSelected());

        });
        // This runs after setOnClickListener because attaching a listener makes a view clickable;
        // outside multi-check mode the container is set back to non-clickable.
        if (isMultiCheck) {
            itemHolder.mIvCheckbox.setSelected(data.isSelected());
            itemHolder.mRlContainer.setClickable(true);
        } else {
            itemHolder.mRlContainer.setClickable(false);
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout mRlContainer;
        LinearLayout mLlCheckbox;
        ImageView mIvCheckbox;
        TextView mTvTitle;
        TextView mTvNum;
    }

    public void setNotepaddelClickListener(NotepadListAdapter.NotepaddelClickListener notepaddelClickListener) {
        this.notepaddelClickListener = notepaddelClickListener;
    }

    public interface NotepaddelClickListener {
        void delClick(boolean isDel);
    }

}
