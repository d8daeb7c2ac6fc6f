/*
 * Fills each row of a RecyclerView from a list of process records that it holds by reference. Each
 * row shows a composed title, the creation time, the author and department, a priority icon and an
 * attachment marker. onCreateViewHolder inflates item_process and hands the current click listener
 * to the new holder, and onBindViewHolder delegates to setValue. setList swaps the list and
 * redraws every row. Row clicks report the holder's position, which callers use to index the same
 * list they supplied.
 */
package com.quadebex.mtym.module.process.sort;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.response.ProcessSortListResponse;

import java.util.List;

public class ProcessSortListAdapter extends RecyclerView.Adapter<ProcessSortListAdapter.MyViewHolder> {
    private Activity mContext;
    private MyItemClickListener mItemClickListener;
    private List<ProcessSortListResponse.DataBean> mData;

    public ProcessSortListAdapter(Activity context, List<ProcessSortListResponse.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_process, parent, false);
        // Each holder copies the listener when it is built. setOnItemClickListener must therefore
        // be called before rows are first created, or those rows report no clicks.
        return new MyViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        ProcessSortListResponse.DataBean data = mData.get(position);
        // Example: dept "Ops", yeartitle "A", numtitle "12" and title "Plan" render as
        // Ops[A]12号(Plan).
        holder.title.setText(data.getTopDeptName() + "[" + data.getYeartitle() + "]" + data.getNumtitle() +
                "号(" + data.getTitle() + ")");
        holder.time.setText(data.getCreatetime());
        holder.author.setText(data.getCreatename() + "-" + data.getTopDeptName());
        // Holders are recycled, so visibility is reset on every bind.
        holder.state.setVisibility(View.VISIBLE);
        // Levels "1" and "2" pick their own icons; any other value, including null, falls back to
        // process_important_3.
        if (data.getWarningtypeLevel() != null) {
            if (data.getWarningtypeLevel().equals("1")) {
                holder.state.setImageResource(R.drawable.process_important_1);
            } else if (data.getWarningtypeLevel().equals("2")) {
                holder.state.setImageResource(R.drawable.process_important_2);
            } else {
                holder.state.setImageResource(R.drawable.process_important_3);
            }
        } else {
            holder.state.setImageResource(R.drawable.process_important_3);
        }
        // The attachment marker shows only when the sign list has at least one entry; GONE also
        // removes it from layout.
        if (data.getSignList() != null && data.getSignList().size() > 0) {
            holder.ivFile.setVisibility(View.VISIBLE);
        } else {
            holder.ivFile.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Stores the passed reference without copying it, so later edits to that list appear after the
     * next notify.
     */
    public void setList(List<ProcessSortListResponse.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, author, time;
        ImageView state;
        View ivFile;
        MyItemClickListener mListener;

        MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_tv_title);
            author = (TextView) view.findViewById(R.id.item_tv_author);
            time = (TextView) view.findViewById(R.id.item_tv_time);
            state = (ImageView) view.findViewById(R.id.item_iv_important);
            ivFile = view.findViewById(R.id.iv_file);
            this.mListener = listener;
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(v, getPosition());
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
