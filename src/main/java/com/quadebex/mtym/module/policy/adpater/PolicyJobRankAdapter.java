/*
 * Shows a list of job ranks as radio buttons that allow a single selection. selectNum holds the
 * chosen row. It changes when a row is clicked, and the change triggers a full rebind so that only
 * that row shows the checked icon. getId and getName then read the chosen rank back out, or return
 * null when no row has been chosen.
 */
package com.quadebex.mtym.module.policy.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.policy.bean.JobRank;

import java.util.List;

public class PolicyJobRankAdapter extends RecyclerView.Adapter<PolicyJobRankAdapter.ViewHolder> {
    private Context mContext;
    private List<JobRank> mJobRankList;
    /**
     * A value of -1 means nothing is selected yet. Otherwise the value is an index into
     * mJobRankList.
     */
    private int selectNum = -1;

    public PolicyJobRankAdapter(Context context, List<JobRank> jobRankList) {
        mContext = context;
        mJobRankList = jobRankList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.policy_job_rank_item, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JobRank jobRank = mJobRankList.get(position);
        holder.itemView.setTag(position);
        holder.text.setText(jobRank.getZjname());
        // Both branches set the icon, so a recycled view never keeps a stale checked state.
        if(position == selectNum) {
            holder.img.setImageResource(R.drawable.ico_radio_checked);
        } else {
            holder.img.setImageResource(R.drawable.ico_radio_unchecked);
        }
    }

    @Override
    public int getItemCount() {
        return mJobRankList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                int position = (int) v.getTag();
                // Clicking the row that is already selected does nothing, so a selection can be
                // moved but never cleared. notifyDataSetChanged rebinds every row, which unchecks
                // the previously selected one.
                if(position != selectNum) {
                    selectNum = position;
                    notifyDataSetChanged();
                }
            });
            img = itemView.findViewById(R.id.iv_select);
            text = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * This returns the selected rank's zjsort value, or null while selectNum is still -1.
     */
    public String getId() {
        if(selectNum >= 0) {
            return mJobRankList.get(selectNum).getZjsort();
        }
        return null;
    }
    public String getName() {
        if(selectNum >= 0) {
            return mJobRankList.get(selectNum).getZjname();
        }
        return null;
    }
}
