/*
 * Lists RelevantMe reports in rows with the same layout OnStateAdapter uses. Here each title is
 * built as one pattern string that is handed to DateUtils.getDate together with the report date,
 * and only one kind of entry is counted. A row shows that title, the entry count and the adopted
 * count. Tapping it opens StatementDetailActivity with the report and its title. The list is given
 * once, in the constructor.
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

import java.util.Date;
import java.util.List;

public class RelevantMeAdapter extends RecyclerView.Adapter<RelevantMeAdapter.ViewHolder> {


    private Context mContext;


    private List<RelevantMe> mData;

    public RelevantMeAdapter(Context context, List<RelevantMe> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RelevantMeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.matter_state_item, null);
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(RelevantMeAdapter.ViewHolder holder, int position) {
        RelevantMe relevantMe = mData.get(position);
        String userName = App.EASEUSER.getName();
        // A missing report date falls back to the current time at binding.
        Date reportDate = relevantMe.getReportDate();
        if (reportDate == null) {
            reportDate = new Date();
        }
        StringBuffer strBuffer = new StringBuffer();
        // Wraps the user name in apostrophes and doubles each apostrophe inside it, the quoting
        // date patterns use for literal text. For example a'b becomes 'a''b'. The date fields and
        // the kind suffix follow unquoted.
        strBuffer.append("'").append(userName.replace("'", "''")).append("'");
        strBuffer.append("yyyy年MM月dd日");
        // Amount entries take priority. When both lists have entries, only the amount count and
        // 按量填报 are used. When both are empty, the count is 0 and the title has no kind
        // suffix.
        if (relevantMe.getFillAmount().size() != 0) {
            holder.totalNum.setText(relevantMe.getFillAmount().size() + "");
            strBuffer.append("按量填报");
        } else if (relevantMe.getFillMatter().size() != 0) {
            strBuffer.append("事项填报");
            holder.totalNum.setText(relevantMe.getFillMatter().size() + "");
        } else {
            holder.totalNum.setText("0");
        }
        // The whole buffer is the pattern and the report date is the value. The result is the
        // name, the formatted date and the kind suffix together. The same text is shown in the row
        // and passed to the detail screen.
        String dataDescribe = DateUtils.getDate(reportDate, strBuffer.toString());

        holder.dateDescribe.setText(DateUtils.getDate(reportDate, strBuffer.toString()));
        holder.auditNum.setText(relevantMe.getAdoptNum() + "");

        // Set on every bind so a recycled row opens the report it now shows.
        holder.itemView.setOnClickListener((view) ->
                StatementDetailActivity.show(this.mContext, relevantMe, dataDescribe));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        if (mData != null) return mData.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_date_describe)
        TextView dateDescribe;
        @BindView(R.id.tv_total_num)
        TextView totalNum;
        @BindView(R.id.tv_num)
        TextView auditNum;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
