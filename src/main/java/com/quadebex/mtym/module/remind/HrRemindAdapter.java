/*
 * RecyclerView adapter for HR reminder rows. setList swaps in the list to show and redraws every
 * row. onBindViewHolder copies the type name, time and content into a row and shows a red point
 * for unread items. Row taps pass through MyViewHolder to the registered MyItemClickListener along
 * with the row's layout position.
 */
package com.quadebex.mtym.module.remind;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.remind.bean.HrRemindMsg;

import java.util.ArrayList;

public class HrRemindAdapter extends RecyclerView.Adapter<HrRemindAdapter.MyViewHolder> {

    private MyItemClickListener mItemClickListener;
    /**
     * Held by reference and not copied. It is null until setList is called, and getItemCount
     * counts that as zero rows.
     */
    private ArrayList<HrRemindMsg> mData;
    private Activity mContext;

    public HrRemindAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hr_remind_item, parent, false);
        // Each holder keeps the listener set when it was created, so a listener set later reaches
        // only holders created after that.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        HrRemindMsg msg = mData.get(position);
        holder.remindTitle.setText(msg.getTypename());
        holder.remindTime.setText(msg.getCreatetime());
        holder.remindContent.setText(msg.getContent());
        // Only isread 1 hides the point, and any other value shows it. INVISIBLE keeps the point's
        // space, so the row layout does not shift.
        if (1 == msg.getIsread()){
            holder.remindRedPoint.setVisibility(View.INVISIBLE);
        }else {
            holder.remindRedPoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setList(ArrayList<HrRemindMsg> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.remind_red_point)
        ImageView remindRedPoint;

        @BindView(R.id.remind_title)
        TextView remindTitle;

        @BindView(R.id.remind_time)
        TextView remindTime;

        @BindView(R.id.remind_content)
        TextView remindContent;

        private MyItemClickListener mListener;

        MyViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            // ButterKnife.bind fills the four @BindView fields from the item view.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition is the row's position in the current layout, which the
                // activities use as an index into their list.
                mListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
