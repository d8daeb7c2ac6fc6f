/*
 * Shows a fixed list of three visibility options as single-choice radio rows. Row positions are
 * the contract with callers: setSelect and setNameList take a position, and onBindViewHolder reads
 * each Permission's isSelect flag and name list to draw the radio icon and the optional names
 * line. Item clicks are only reported to the registered OnItemClickListener with the row position.
 * The caller decides what to select, usually through setNameList, and the adapter then clears the
 * old choice and refreshes.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProcessDiscussSelectPermissionAdapter extends RecyclerView.Adapter<ProcessDiscussSelectPermissionAdapter.ViewHolder> {

    private Context mContext;
    private List<Permission> mPermissionList;
    /**
     * Index of the selected row, or -1 while nothing is selected; setSelect keeps this and the
     * isSelect flags in step, so at most one row is selected.
     */
    private int mThisSelect = -1;

    public ProcessDiscussSelectPermissionAdapter(Context context) {
        mContext = context;
        initData();
    }

    /**
     * The order matters: onBindViewHolder treats position 0 as the option that never shows names,
     * and callers address rows 1 and 2 by index.
     */
    private void initData() {
        mPermissionList = new ArrayList<>();
        Permission publicPer = new Permission("公开", "此便签相关负责人均可见");
        mPermissionList.add(publicPer);
        Permission someSee = new Permission("部分可见", "此便签选中的相关负责人均可见");
        mPermissionList.add(someSee);
        Permission noSee = new Permission("不给谁看", "此便签选中的相关负责人不可见");
        mPermissionList.add(noSee);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.process_discuss_select_permission_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Permission permission = mPermissionList.get(position);
        // The position is stored on the row view so the click listener in ViewHolder can report it
        // without a lookup.
        holder.itemView.setTag(position);
        holder.title.setText(permission.title);
        holder.info.setText(permission.info);
        if (permission.isSelect) {
            holder.select.setImageResource(R.drawable.ic_radio_button_checked_red);
            // Row 0 always hides the names line, even when a name list is stored for it.
            if (position == 0) {
                //公开
                holder.names.setVisibility(View.GONE);
                holder.names.setText("");
            } else {
                // For rows 1 and 2 a selected row expects a non-null nameList here, as setNameList
                // provides; the names are joined with "、".
                if (permission.nameList.size() > 0) {
                    holder.names.setVisibility(View.VISIBLE);
                    holder.names.setText(StringUtil.getString(permission.nameList, "、"));
                } else {
                    holder.names.setVisibility(View.GONE);
                    holder.names.setText("");
                }
            }

        } else {
            holder.select.setImageResource(R.drawable.ic_radio_button_unchecked_gray);
            holder.names.setVisibility(View.GONE);
            holder.names.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mPermissionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView info;
        ImageView select;
        TextView names;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            info = itemView.findViewById(R.id.info_tv);
            select = itemView.findViewById(R.id.select_iv);
            names = itemView.findViewById(R.id.names_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * Stores the names first and then selects the row, so the refresh triggered by setSelect
     * already draws them.
     */
    public void setNameList(int i, List<String> nameList) {
        mPermissionList.get(i).setNameList(nameList);
        setSelect(i);
    }

    /**
     * Returns the live object held by the adapter, so changes made through it show on the next
     * refresh.
     */
    public Permission getPermission(int i) {
        return mPermissionList.get(i);
    }


    public class Permission {

        private boolean isSelect = false;
        private String title;
        private String info;
        private List<String> nameList;

        public Permission() {
        }

        public Permission(String title, String info) {
            this.title = title;
            this.info = info;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public List<String> getNameList() {
            return nameList;
        }

        public void setNameList(List<String> nameList) {
            this.nameList = nameList;
        }
    }

    /**
     * Moving the selection unmarks the old row and drops its name list. For example, after
     * setNameList(1, names) a call to setSelect(2) sets row 1's isSelect to false and its nameList
     * to null, and marks row 2. Selecting the current row again changes nothing but still
     * refreshes.
     */
    public void setSelect(int position) {
        if (mThisSelect != position){
            if (mThisSelect >= 0){
                mPermissionList.get(mThisSelect).setSelect(false);
                mPermissionList.get(mThisSelect).setNameList(null);
            }
            mPermissionList.get(position).setSelect(true);
            mThisSelect =  position;
        }

        // Runs even when the position is unchanged, so a new name list on the current row gets
        // redrawn.
        notifyDataSetChanged();


    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
