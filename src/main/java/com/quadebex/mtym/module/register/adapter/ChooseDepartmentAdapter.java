/*
 * Draws a flat list of Department entries as an indented tree in a RecyclerView, with optional
 * per-row delete, rename and keyboard handling. Each entry's flags decide how its row looks:
 * isopen hides it, isleaf and parid choose the arrow and background, padding sets the indent, and
 * isEdit, isdel and ischangename turn on the editing controls. The adapter keeps the list passed
 * to updateData and changes it in place through updateItem and delItem. Taps on delete, done and
 * the name area are passed by position to the Callback.
 */
package com.quadebex.mtym.module.register.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.module.register.ChooseDepartmentActivity;

import java.util.ArrayList;

public class ChooseDepartmentAdapter extends RecyclerView.Adapter<ChooseDepartmentAdapter.ViewHolder> {

    private int mCurrentSelectedPos = 0;
    private ArrayList<Department> mData;
    private Context context;
    /**
     * Each holder receives this callback when it is created, so setCallback must be called before
     * rows are created for those rows to report taps.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public ChooseDepartmentAdapter(ChooseDepartmentActivity cdp) {
        context = cdp;
    }

    /**
     * A null list is ignored and the previous one kept. Otherwise the caller's list object itself
     * is stored, so later in-place changes show after the next notify.
     */
    public void updateData(ArrayList<Department> data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Inserts the entry directly below the given row, e.g. position 2 puts it at index 3, and
     * animates just that insertion. updateData must have supplied a list first.
     */
    public void updateItem(Department data, int position) {
        if (data == null) {
            return;
        }
        mData.add(position + 1, data);
        notifyItemInserted(position + 1);

    }

    /**
     * Only removes the entry from the backing list; this method sends no change notification.
     */
    public void delItem(int position) {

        mData.remove(position);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData == null) {
            return;
        }
        // Rows flagged isopen collapse to nothing. Because holders are reused, the VISIBLE call
        // below is what brings back a row that was hidden on an earlier bind.
        if (mData.get(position).isopen) {
            holder.relative.setVisibility(View.GONE);
            return;
        }
        holder.relative.setVisibility(View.VISIBLE);
        // Non-leaf entries get a down arrow on white. Leaves have no arrow: white when top-level
        // (parid "0"), light grey otherwise.
        if (mData.get(position).isleaf == 0) {
            holder.icon.setVisibility(View.VISIBLE);

            holder.icon.setBackgroundResource(R.drawable.ico_down);
            holder.relative.setBackgroundColor(0xffffffff);
        } else if (mData.get(position).isleaf == 1) {
            if (mData.get(position).parid.equals("0")) {
                holder.icon.setVisibility(View.GONE);
                holder.relative.setBackgroundColor(0xffffffff);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.relative.setBackgroundColor(Color.rgb(0xf1, 0xf1, 0xf3));
            }
        }
        holder.label.setText(mData.get(position).name);
        // The entry's padding is the left indent in pixels, so deeper levels sit further right.
        holder.item.setPadding(mData.get(position).padding, 0, 0, 0);
        // In edit mode the arrow is replaced by a delete icon, whose drawable depends on isdel.
        if (mData.get(position).isEdit) {
            holder.delImg.setVisibility(View.VISIBLE);
            if (mData.get(position).isdel) {
                holder.delImg.setBackgroundResource(R.drawable.framework_nodel);
            } else {
                holder.delImg.setBackgroundResource(R.drawable.framework_del);
            }
            holder.icon.setVisibility(View.GONE);
            // The row being renamed takes focus with the cursor at the end of its text and shows
            // the done icon; other rows drop focus.
            if (mData.get(position).ischangename) {
                holder.linear.clearFocus();
                holder.doneImg.setVisibility(View.VISIBLE);
                holder.label.setFocusable(true);
                holder.label.setFocusableInTouchMode(true);
                holder.label.requestFocus();
                holder.label.setSelection(holder.label.length());
            } else {
                holder.doneImg.setVisibility(View.GONE);
                holder.label.clearFocus();
            }
        } else {
            holder.delImg.setVisibility(View.GONE);
            holder.doneImg.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_group, null), mCallback);
    }

    public void setSelectedPos(int mSelectedPos) {
        this.mCurrentSelectedPos = mSelectedPos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public EditText label;
        public ImageView icon;
        public RelativeLayout relative;
        public RelativeLayout item;
        public ImageView delImg;
        public ImageView doneImg;
        public LinearLayout linear;
        public boolean input;

        @SuppressWarnings("deprecation")
        public ViewHolder(View itemView, final Callback callback) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.view_group_img);
            label = (EditText) itemView.findViewById(R.id.view_group_name);
            relative = (RelativeLayout) itemView.findViewById(R.id.view_group_zong);
            item = (RelativeLayout) itemView.findViewById(R.id.view_group_item);
            delImg = (ImageView) itemView.findViewById(R.id.view_group_del);
            doneImg = (ImageView) itemView.findViewById(R.id.view_group_done);
            linear = (LinearLayout) itemView.findViewById(R.id.editlinear);

            // Taps on the five fixed department names listed here are ignored, so they cannot be
            // deleted from this list. getPosition returns the holder's current row.
            delImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getPosition();
                    if (mData.get(position).name.equals("行政部") || mData.get(position).name.equals("财务部")
                            || mData.get(position).name.equals("销售部") || mData.get(position).name.equals("业务部")
                            || mData.get(position).name.equals("人事部")) {
                        return;
                    }
                    if (mCallback != null) {
                        callback.onDeleteImage(position);
                    }

                }
            });

            // Sends the row position together with the label's current text as the new name.
            doneImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getPosition();
                    if (mCallback != null) {
                        callback.onDone(position, label.getText().toString());
                    }

                }
            });

            // The keyboard is requested whenever the label's focus changes, but only for rows in
            // edit mode.
            label.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager imm = (InputMethodManager) label.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (!mData.get(getPosition()).isEdit) {
                        return;
                    }
                    imm.showSoftInput(label, 0);
                }
            });

            // Tapping the edit area shows the keyboard first, then asks the callback to start
            // editing that row.
            linear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) label.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(label, 0);

                    int position = getPosition();
                    if (mCallback != null) {
                        callback.onEdit(position);
                    }
                }
            });

        }
    }

    /**
     * Receives row actions by adapter position; onDone also carries the edited name.
     */
    public interface Callback {

        void onDeleteImage(int position);

        void onDone(int position, String name);

        void onEdit(int position);
    }
}
