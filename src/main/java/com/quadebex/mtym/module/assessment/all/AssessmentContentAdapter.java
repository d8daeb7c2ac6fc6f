/*
 * Binds a list of punishments to RecyclerView rows and passes row taps to an optional listener.
 * The adapter holds the caller's list itself, so the caller changes it and then calls setList or a
 * notify method to redraw. Each row shows the title, the initiator with the department in
 * brackets, a state word derived from the result code, and the creation time.
 */
package com.quadebex.mtym.module.assessment.all;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.assessment.bean.Punishment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Punishment rows (title, initiator and department, state, time) over the caller's own list.
 */
public class AssessmentContentAdapter extends RecyclerView.Adapter<AssessmentContentAdapter.MyViewHolder> {

    /**
     * One formatter is shared by all rows; times render as year-month-day hour:minute in the
     * device locale.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Context mContext;
    private MyItemClickListener mItemClickListener;
    private ArrayList<Punishment> mData;

    public AssessmentContentAdapter(Context context, ArrayList<Punishment> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.assessment_item_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Punishment punishment = mData.get(position);
        holder.title.setText(punishment.getTitle());
        holder.name.setText(punishment.getInitiatorname() + "(" + punishment.getFromdeptname() + ")");
        // A missing creation time shows an empty string rather than formatting null.
        holder.time.setText(punishment.getCreatetime() == null ? "" : mFormat.format(punishment.getCreatetime()));
        String result = punishment.getResult();
        // Result codes "1", "0" and "2" map to three states; any other value, null included, shows
        // 作废.
        if ("1".equals(result)) {
            holder.state.setText("已执行");
        } else if ("0".equals(result)) {
            holder.state.setText("未执行");
        } else if ("2".equals(result)) {
            holder.state.setText("执行中");
        } else {
            holder.state.setText("作废");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can attach before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setList(ArrayList<Punishment> list) {
        mData = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView name;
        TextView state;
        TextView time;

        MyViewHolder(View view) {
            super(view);
            // The whole row is the click target, and the holder reports the tap.
            view.setOnClickListener(this);
            title = view.findViewById(R.id.tv_assessment_item_title);
            name = view.findViewById(R.id.tv_assessment_item_name);
            state = view.findViewById(R.id.tv_assessment_item_state);
            time = view.findViewById(R.id.tv_assessment_item_time);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition gives the row's current position. That is
                // RecyclerView.NO_POSITION (-1) while the row is being removed or before layout,
                // and the listener receives that value as is.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
