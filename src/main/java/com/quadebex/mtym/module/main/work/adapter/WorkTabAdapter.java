/*
 * Shows group names as a horizontal row of text views and tracks one selected index. update copies
 * the names into the adapter's own list. setTab, or a tap, changes mSelected and rebinds
 * everything, so only the tab at mSelected is drawn in the main colour. A tap first selects its
 * tab and then tells the listener, passing the adapter and the position.
 */
package com.quadebex.mtym.module.main.work.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of group names above the app sections; the selected group is drawn in the main colour.
 */
public class WorkTabAdapter extends RecyclerView.Adapter<WorkTabAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The adapter's own copy, refilled by update, so later changes to the caller's list are not
     * seen until the next update; update needs a non-null list.
     */
    private final List<MainTab> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is highlighted. update does not reset it, so a shorter list
     * can leave no tab highlighted.
     */
    private int mSelected;
    private OnItemClickListener mOnItemClickListener;

    public WorkTabAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void update(List<MainTab> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setTab(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // 12dp converted to pixels: 12dp of padding on the sides and 6dp on top and bottom.
        int padding = UnitUtils.dip2px(mContext, 12);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(mData.get(position).getIndexName());
        textView.setTextColor(ContextCompat.getColor(mContext, position == mSelected ? R.color.main_color : R.color.work_item_title_color));
        textView.setOnClickListener(v -> {
            // Selecting before notifying means the listener already sees the new highlight; the
            // full rebind in setTab redraws both the old and the new selected tab.
            setTab(holder.getLayoutPosition());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, this, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
