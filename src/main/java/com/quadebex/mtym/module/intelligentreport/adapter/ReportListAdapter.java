/*
 * Binds a list of Report objects to RecyclerView rows. Each row shows the report name, and a
 * forward arrow appears only when the item's isleaf value is 0. Row clicks go to an optional
 * listener together with the position. onBindViewHolder stores that position in the row view's
 * tag, so the click handler, created once per holder, can read the current position. The
 * constructor stores the caller's list reference, so later changes to that list reach the rows
 * only once the adapter is notified.
 */
package com.quadebex.mtym.module.intelligentreport.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.intelligentreport.bean.Report;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {

    private Activity mActivity;
    private List<Report> mData;

    public ReportListAdapter(Activity activity, List<Report> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Passing a null root means layout_* attributes on report_item's root element are not
        // resolved against the RecyclerView.
        View itemView = inflater.inflate(R.layout.report_item, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the tag is rewritten on every bind. The click listener reads it
        // back to report the row's current position.
        holder.itemView.setTag(position);
        holder.textView.setText(mData.get(position).getName());
        // Only an isleaf of exactly 0 shows the arrow. For example, 1 or -1 hides it, and GONE
        // also removes its space from the row layout.
        holder.nextImg.setVisibility(mData.get(position).getIsleaf() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView nextImg;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, so clicks made before setOnItemClickListener are
                    // silently ignored.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            textView = (TextView) itemView.findViewById(R.id.text);
            nextImg = (ImageView) itemView.findViewById(R.id.next_img);
        }
    }


    /**
     * Read at click time, so setting or replacing the listener later affects holders that already
     * exist.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
