/*
 * Adapts a list of Supervise records to rows showing the title, creation time, creator with
 * department, and a status label colored by its action code. Row taps go to an item-click
 * listener, which is handed to each view holder when the holder is created.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import java.util.ArrayList;

public class QuestionContentAdapter extends RecyclerView.Adapter<QuestionContentAdapter.MyViewHolder> {

    private Activity mContext;
    private MyItemClickListener mItemClickListener;
    /**
     * Held by reference; setList swaps it and getItemCount reads its size, so it must not be null.
     */
    private ArrayList<Supervise> mData;

    public QuestionContentAdapter(Activity context, ArrayList<Supervise> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_content, parent, false);
        // The listener is captured here, so setOnItemClickListener must be called before rows are
        // created for the listener to reach them.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        holder.title.setText(mData.get(position).getTitle());
        holder.time.setText(mData.get(position).getCreatetime());
        // Creator and department are joined as name(dept); for example, N and D give N(D).
        holder.name.setText(mData.get(position).getCreatename() + "(" + mData.get(position).getCreatedeptname() + ")");
        holder.state.setText(mData.get(position).getActionname());
        // Comparing the literal against the code keeps a null code from throwing, and such a code
        // then falls to the black default. Six codes, S, A, C, F, R and O, each map to their own
        // color resource.
        if ("S".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_submit));
        } else if ("A".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_active));
        } else if ("C".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_confirm));
        } else if ("F".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_feedback));
        } else if ("R".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_reboot));
        } else if ("O".equals(mData.get(position).getActioncode())) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.question_state_off));
        } else {
            holder.state.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView time;
        TextView name;
        TextView state;

        private MyItemClickListener mListener;

        MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.mListener = listener;
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.item_tv_title);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            state = (TextView) view.findViewById(R.id.state);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Does nothing when no listener was given at creation.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent.
     */
    public void setList(ArrayList<Supervise> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Callback for row taps, receiving the tapped row view and its position.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
