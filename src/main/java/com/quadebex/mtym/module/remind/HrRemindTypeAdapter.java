/*
 * Renders HR reminder categories as rows showing the type name and a count badge, and forwards row
 * taps to a listener set by the owner. setList replaces the data and redraws every row. Each
 * holder captures the listener when it is created, so setOnItemClickListener must be called before
 * rows are created.
 */
package com.quadebex.mtym.module.remind;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.remind.bean.HrRemindType;

import java.util.ArrayList;

public class HrRemindTypeAdapter extends RecyclerView.Adapter<HrRemindTypeAdapter.MyViewHolder> {

    private Activity mContext;
    private MyItemClickListener mItemClickListener;
    private ArrayList<HrRemindType> mData;

    public HrRemindTypeAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes of the item root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hr_remind_type_item, null, false);
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        HrRemindType mBean = mData.get(position);
        holder.remindType.setText(mBean.getTypename());
        // A zero count hides the badge and any other value shows it again; both branches are
        // needed because recycled holders keep their last visibility.
        holder.remindCount.setText(mBean.getCount()+"");
        if (mBean.getCount()==0){
            holder.remindCount.setVisibility(View.GONE);
        }else {
            holder.remindCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of a null dereference.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setList(ArrayList<HrRemindType> list) {
        // Stores the caller's list itself, so the activity's mRemindList and the adapter see the
        // same items.
        this.mData = list;
        this.notifyDataSetChanged();
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyItemClickListener mListener;

        @BindView(R.id.item_hr_type)
        TextView remindType;

        @BindView(R.id.item_hr_count)
        TextView remindCount;

        MyViewHolder(View itemView, MyItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this,itemView);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getLayoutPosition gives the row's position as currently laid out, which the
                // activity uses to index its list.
                mListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
