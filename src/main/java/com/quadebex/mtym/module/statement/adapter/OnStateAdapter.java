/*
 * Lists RelevantMe reports in RecyclerView rows. Each row shows a title made of the current user's
 * name, the report date and 工作填报, a total of amount and matter entries, and the adopted count.
 * getData replaces the whole list and refreshes every row. Tapping a row opens
 * StatementDetailActivity with that report and the same title text. ButterKnife finds the row
 * views in the ViewHolder constructor.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.module.statement.StatementDetailActivity;
import com.quadebex.mtym.module.statement.model.bean.RelevantMe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnStateAdapter extends RecyclerView.Adapter<OnStateAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty so the adapter can be attached before getData is called. getItemCount still
     * handles a null list passed to getData.
     */
    private List<RelevantMe> list = new ArrayList<>();

    public OnStateAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps a reference to the given list, not a copy. Later changes to that list are shown only
     * after another notify call.
     */
    public void getData(List<RelevantMe> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.matter_state_item, parent, false));

    }

    @Override

    public void onBindViewHolder(ViewHolder holder, int position) {
        RelevantMe relevantMe = list.get(position);
        // The total is the size of whichever list has entries, or the sum when both do. For
        // example, 2 amounts and 3 matters show 5. When both lists are empty, the total shows 0.
        if (relevantMe.getFillAmount().size() == 0 || relevantMe.getFillMatter().size() == 0) {
            if (relevantMe.getFillAmount().size() != 0) {
                holder.totalSumItem.setText(relevantMe.getFillAmount().size() + "");
            } else if (relevantMe.getFillMatter().size() != 0) {
                holder.totalSumItem.setText(relevantMe.getFillMatter().size() + "");
            } else {
                holder.totalSumItem.setText("0");
            }
        } else {
            holder.totalSumItem.setText((relevantMe.getFillMatter().size() + relevantMe.getFillAmount().size()) + "");
        }

        String userName = App.EASEUSER.getName();
        Date reportDate = relevantMe.getReportDate();
        // A missing report date falls back to the current time at binding.
        if (reportDate == null) {
            reportDate = new Date();
        }
        // The name is followed directly by the date in the yyyy年MM月dd日 pattern and then the fixed
        // 工作填报 suffix, with no separators.
        String dateDescribe = userName + DateUtils.getDate(reportDate, "yyyy年MM月dd日") + "工作填报";
        holder.informationAboutItem.setText(dateDescribe);
        holder.auditSum.setText(relevantMe.getAdoptNum() + "");
        // Set on every bind so a recycled row opens the report it now shows. The detail screen
        // receives exactly the title text shown in the row.
        holder.itemView.setOnClickListener((view) -> StatementDetailActivity.show(context, relevantMe, dateDescribe));

    }


    @Override

    public int getItemCount() {

        // A null list counts as empty, so onBindViewHolder is never called for it.
        if (list != null) return list.size();

        return 0;

    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_date_describe)
        TextView informationAboutItem;
        @BindView(R.id.tv_total_num)
        TextView totalSumItem;
        @BindView(R.id.tv_num)
        TextView auditSum;

        ViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
