/*
 * Shows one participant record per row, with its name, creation time and an enter-or-leave label.
 * Clicks on a row go through the adapter's onClick, which passes the listener the position stored
 * in the row's tag. The list is kept by reference, so changes to it appear after the RecyclerView
 * is notified.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.ParticipantRecord;

import java.util.List;

public class ParticipantRecordAdapter extends RecyclerView.Adapter<ParticipantRecordAdapter.MyRecyclerHolder>
        implements View.OnClickListener {

    private List<ParticipantRecord> list;
    private OnItemClickListener onItemClickListener;

    ParticipantRecordAdapter(List<ParticipantRecord> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_recyclerview_participant_record, null);
        view.setOnClickListener(this);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        // The tag is set again on every bind because holders are recycled.
        holder.root.setTag(position);
        ParticipantRecord bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvTime.setText(bean.getCreatetime());
        // isEnter chooses the label and an opaque ARGB colour for the action text. Both branches
        // set the colour so that a recycled row never keeps the colour from its previous record.
        if (bean.isEnter()) {
            holder.tvAction.setText("进入会议");
            holder.tvAction.setTextColor(0xff11c435);
        } else {
            holder.tvAction.setText("离开会议");
            holder.tvAction.setTextColor(0xffff252a);
        }
    }

    @Override
    public final void onClick(View view) {
        if (onItemClickListener == null) {
            return;
        }
        // Ignores clicks when there is no listener or the row has not been bound.
        if (view.getTag() == null) {
            return;
        }
        onItemClickListener.onItemClick(view, (int) view.getTag());
    }

    class MyRecyclerHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvName;
        TextView tvTime;
        TextView tvAction;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            root = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAction = itemView.findViewById(R.id.tv_action);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
