/*
 * Lists personal folders and files in a ListView, where each row can be ticked in a multi-select
 * mode. getItemViewType maps each item's type to one of two layouts, and getView inflates or
 * recycles a row, fills it and wires its clicks. The isSelectBoxShow flag switches every row
 * between a checkbox with a clickable body and an operation button. Tapping a row body flips the
 * selected flag stored on that item's own Knowledge object, then reports the position to
 * OnItemSelectChangeListener.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import java.util.List;

public class MultiCheckItemAdapter extends ListAdapter<Knowledge> {

    /**
     * getView reads this flag, so a change shows only on rows bound after it.
     */
    private boolean isSelectBoxShow = false;

    private OnOperationClickListener mOnOperationClickListener;
    private OnItemSelectChangeListener mOnItemSelectChangeListener;

    public MultiCheckItemAdapter(Context context, List<Knowledge> list) {
        super(context);
        setList(list);
    }

    public boolean isSelectBoxShow() {
        return isSelectBoxShow;
    }

    public void setSelectBoxShow(boolean selectBoxShow) {
        isSelectBoxShow = selectBoxShow;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, here 0 and 1, so ListView keeps one
        // recycle pool per layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a folder; every other type, including unknown ones, is treated as a file.
        int tpy = getList().get(position).getType();
        if (tpy == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final ViewHolder holder;
        // ListView hands back a convertView only from the same view type, so a recycled row's
        // holder always matches its layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                // The folder layout has no image or size views, so mIvImg and mTvSize stay null in
                // its holder and are only used for type 1.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_folder, null);
                holder.mRlContainer = convertView.findViewById(R.id.item_rl_container);
                holder.mLlCheckbox = convertView.findViewById(R.id.item_ll_checkbox);
                holder.mIvCheckbox = convertView.findViewById(R.id.item_iv_checkbox);
                holder.mTvTitle = convertView.findViewById(R.id.item_tv_title);
                holder.mTvTime = convertView.findViewById(R.id.item_tv_time);
                holder.mRlOperation = convertView.findViewById(R.id.item_rl_operation);
            } else if (type == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_file, null);
                holder.mRlContainer = convertView.findViewById(R.id.item_rl_container);
                holder.mLlCheckbox = convertView.findViewById(R.id.item_ll_checkbox);
                holder.mIvCheckbox = convertView.findViewById(R.id.item_iv_checkbox);
                holder.mIvImg = convertView.findViewById(R.id.item_iv_image);
                holder.mIvImg.setShape(ImageFrame.Shape.Rectangle);
                holder.mTvTitle = convertView.findViewById(R.id.item_tv_title);
                holder.mTvTime = convertView.findViewById(R.id.item_tv_time);
                holder.mTvSize = convertView.findViewById(R.id.item_tv_size);
                holder.mRlOperation = convertView.findViewById(R.id.item_rl_operation);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Knowledge info = getList().get(position);
        // The creation time is shown as a span relative to now.
        String time = TimeUtils.getFriendlyTimeSpanByNow(info.getCreatetime());
        // The title view carries the bound item as its tag.
        holder.mTvTitle.setTag(info);
        holder.mTvTime.setText(time);
        if (type == 0) {
            holder.mTvTitle.setText(info.getName());
        } else if (type == 1) {
            holder.mTvTitle.setText(info.getFilename());
            // A null size clears the text.
            if (info.getFormatsize() != null) {
                holder.mTvSize.setText(info.getFormatsize());
            } else {
                holder.mTvSize.setText("");
            }
            if (!TextUtils.isEmpty(info.getFileurl())) {
                // The limit is 200 times density multiplied by 50 times density; at a density of 2
                // this is 400 × 100 = 40000.
                holder.mIvImg.getSource().setLimitSize((int) (200 * AppInfo.SCREEN_DENSITY * 50 * AppInfo.SCREEN_DENSITY));
                holder.mIvImg.getSource().setPlaceholderResourceId(R.drawable.file_other_new);
                // Matching uses contains on the lower-cased suffix and runs the tests in order, so
                // the first match wins. For example, a suffix of docx contains doc and gets the
                // Word icon, and PDF becomes pdf.
                String suffix = UrlTools.getSuffix(info.getFileurl()).toLowerCase();
                if (suffix.contains("pdf")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_pdf_new);
                } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_ppt_new);
                } else if (suffix.contains("doc") || suffix.contains("docx")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_word_new);
                } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_excel_new);
                } else if (suffix.contains("txt")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_txt_new);
                } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_image_new);
                } else {
                    holder.mIvImg.getSource().setImageResourceID(R.drawable.file_other_new);
                }
            } else {
                // A file without a URL gets the text icon, not the generic one.
                holder.mIvImg.getSource().setImageResourceID(R.drawable.file_txt_new);
            }
        }
        // The listener is attached again on every bind so it captures this row's position and
        // item. The item at position is the same object as info, so the toggle flips info and the
        // checkbox then mirrors it.
        holder.mRlContainer.setOnClickListener(v -> {
            getList().get(position).setSelected(!info.isSelected());
            holder.mIvCheckbox.setSelected(info.isSelected());
            if (mOnItemSelectChangeListener != null) {
                mOnItemSelectChangeListener.onChange(v, position);
            }
        });
        // Select mode shows the checkbox and hides the operation button, and only in this mode
        // does the row body take taps.
        if (isSelectBoxShow) {
            holder.mLlCheckbox.setVisibility(View.VISIBLE);
            holder.mRlOperation.setVisibility(View.GONE);
            holder.mRlContainer.setClickable(true);
        } else {
            holder.mLlCheckbox.setVisibility(View.GONE);
            holder.mRlOperation.setVisibility(View.VISIBLE);
            holder.mRlContainer.setClickable(false);
        }
        // The checkbox is set from the item on every bind, because a recycled row may still show
        // another item's state.
        holder.mIvCheckbox.setSelected(getList().get(position).isSelected());
        // An OnOperationClickListener must be set before any operation button is tapped; it
        // receives the item and its position.
        holder.mRlOperation.setOnClickListener(v -> mOnOperationClickListener.onOperationClick(info, position));
        return convertView;
    }

    public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
        mOnOperationClickListener = onOperationClickListener;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener onItemSelectChangeListener) {
        mOnItemSelectChangeListener = onItemSelectChangeListener;
    }

    public interface OnOperationClickListener {
        void onOperationClick(Knowledge info, int position);
    }

    public interface OnItemSelectChangeListener {
        void onChange(View v, int position);
    }

    /**
     * Caches a row's views in the row's tag; which fields are filled depends on the layout.
     */
    public class ViewHolder {
        RelativeLayout mRlContainer;
        LinearLayout mLlCheckbox;
        ImageView mIvCheckbox;
        ImageFrame mIvImg;
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvSize;
        RelativeLayout mRlOperation;
    }
}
