/*
 * Shows WorkReport rows as a selectable list, where each row's tag flag picks a checked or
 * unchecked radio icon next to the paper name, time line, type tag and unread dot. The caller owns
 * the selection state: it changes tag on the list it passed to updateData, then calls updateItem
 * with that index to rebind only that row. Child views are looked up in onCreateViewHolder and
 * stored on the holder, whose constructor only wires the item click.
 */
package com.quadebex.mtym.module.report.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.module.report.WorkReportEditActivity;

import java.util.ArrayList;

public class WorkReportEditAdapter extends RecyclerView.Adapter<WorkReportEditAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts unset, so updateData must receive a non-null list before the RecyclerView asks for
     * the item count.
     */
    private ArrayList<WorkReport> mData;

    private Context context;

    /**
     * The edit activity serves as the Context used for inflation.
     */
    public WorkReportEditAdapter(WorkReportEditActivity context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the list is kept by reference,
     * so the caller's later changes to it are visible here.
     */
    public void updateData(ArrayList<WorkReport> list) {

        if (list == null) {
            return;
        }

        mData = list;

        notifyDataSetChanged();
    }

    /**
     * Only notifies. The entry at this index must already hold the caller's change in the shared
     * list.
     */
    public void updateItem(int orderData) {

        notifyItemChanged(orderData);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(WorkReportEditAdapter.ViewHolder holder, int position) {
        if (mData.get(position).tag) {
            holder.Img_select.setImageResource(R.drawable.ico_radio_checked);
        } else {
            holder.Img_select.setImageResource(R.drawable.ico_radio_unchecked);
        }
        if (!TextUtils.isEmpty(mData.get(position).papername)) {
            holder.Tx_item_date.setText(mData.get(position).papername);
        } else {
            holder.Tx_item_date.setText("");
        }
        // The time line appears only when the time field is non-empty. It then shows the formatted
        // createtime, a space and the weekday.
        if (!TextUtils.isEmpty(mData.get(position).time)) {
            holder.Tx_item_time.setText(Tools.formatDate(mData.get(position).createtime) + " " + mData.get(position).weekday);
        } else {
            holder.Tx_item_time.setText("");
        }
        // Types 0 and 1 hide the tag, and 2 to 4 show their own icons. Unknown types hide the tag
        // here as well, unlike in the swipe adapter.
        switch (mData.get(position).papertype) {
            case 0:
                holder.Img_tag.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.Img_tag.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.Img_tag.setVisibility(View.VISIBLE);
                holder.Img_tag.setImageResource(R.drawable.ico_week);
                break;
            case 3:
                holder.Img_tag.setVisibility(View.VISIBLE);
                holder.Img_tag.setImageResource(R.drawable.ico_april);
                break;
            case 4:
                holder.Img_tag.setVisibility(View.VISIBLE);
                holder.Img_tag.setImageResource(R.drawable.ico_zuzhikuaiba);
                break;

            default:
                holder.Img_tag.setVisibility(View.INVISIBLE);
        }

        // An isread of 0 shows the unread dot, and any other value hides it.
        if (mData.get(position).isread != 0) {
            holder.Img_dot.setVisibility(View.INVISIBLE);
        } else {
            holder.Img_dot.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_work_report_edit_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.Img_tag = (ImageView) view.findViewById(R.id.Img_tag);
        holder.Img_select = (ImageView) view.findViewById(R.id.Img_select);
        holder.Img_dot = (ImageView) view.findViewById(R.id.Img_dot);
        holder.Tx_item_date = (TextView) view.findViewById(R.id.Tx_item_date);
        holder.Tx_item_time = (TextView) view.findViewById(R.id.Tx_item_time);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView Img_tag;

        private ImageView Img_select;

        private ImageView Img_dot;

        private TextView Tx_item_date;

        private TextView Tx_item_time;

        public ViewHolder(View itemView) {
            super(itemView);

            // The listener is captured only when the holder is built, so setOnItemClickListener
            // must be called before rows are created.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }


        }

    }

    public void setOnItemClickListener(WorkReportEditAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
