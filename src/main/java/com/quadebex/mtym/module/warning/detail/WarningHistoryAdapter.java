/*
 * Fills one row of the warning history table for each Warning. A row shows the upper, current and
 * lower values with the unit appended, and the warning time. When the adapter is built for handled
 * warnings, it also shows when the warning was dealt with. The activity keeps its own list and
 * hands it over through setList, which replaces the rows and redraws the whole table.
 */
package com.quadebex.mtym.module.warning.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.warning.bean.Warning;

import java.util.List;

public class WarningHistoryAdapter extends CommonAdapter<Warning> {
    /**
     * Fixed at construction. When true, each row shows the deal-time cell and the divider before
     * it.
     */
    private boolean isFromHas;
    public WarningHistoryAdapter(Context context, int layoutId, List<Warning> datas, boolean isFromHas) {
        super(context, layoutId, datas);
        this.isFromHas = isFromHas;
    }

    @Override
    protected void convert(ViewHolder holder, Warning warning, int position) {
        // Stays empty when the warning has no unit, so values print bare.
        String unit = "";
        if (!TextUtil.isEmpty(warning.getUnit())) unit = warning.getUnit();
        TextView tvUpper = holder.getView(R.id.item_table_upper);
        TextView tvCurrent = holder.getView(R.id.item_table_current);
        TextView tvLower = holder.getView(R.id.item_table_lower);
        TextView tvTimeWarning = holder.getView(R.id.item_table_time_warning);
        TextView tvTimeDeal = holder.getView(R.id.item_table_time_deal);

        List<Warning.DetailmapBean> detailList = warning.getDetailmap();
        // The three value cells are filled only when detailmap has at least three entries;
        // otherwise they show the empty-value placeholder.
        if (detailList != null && warning.getDetailmap().size() > 2) {
            // Index 0 is upper, 1 is current and 2 is lower, the same positions the activity reads
            // the header names from. A value of "12" with unit "%" shows as "12%", while an empty
            // value shows the placeholder with no unit.
            String upStr = warning.getDetailmap().get(0).getValue();
            if (TextUtil.isEmpty(upStr)) {
                tvUpper.setText(mContext.getString(R.string.warning_detail_value_null));
            } else {
                tvUpper.setText(upStr + unit);
            }

            String centerStr = warning.getDetailmap().get(1).getValue();
            if (TextUtil.isEmpty(centerStr)) {
                tvCurrent.setText(mContext.getString(R.string.warning_detail_value_null));
            } else {
                tvCurrent.setText(centerStr + unit);
            }

            String downStr = warning.getDetailmap().get(2).getValue();
            if (TextUtil.isEmpty(downStr)) {
                tvLower.setText(mContext.getString(R.string.warning_detail_value_null));
            } else {
                tvLower.setText(downStr + unit);
            }
        } else {
            tvUpper.setText(mContext.getString(R.string.warning_detail_value_null));
            tvCurrent.setText(mContext.getString(R.string.warning_detail_value_null));
            tvLower.setText(mContext.getString(R.string.warning_detail_value_null));
        }

        tvTimeWarning.setText(warning.getTime_yj());
        // When false, nothing here touches the deal-time cell or its divider, so they keep
        // whatever visibility the row layout gives them.
        if (isFromHas) {
            tvTimeDeal.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.item_table_last_divider, true);
            // The deal time comes from the investlog's createtime. With no investlog or an empty
            // time, the row shows the not-dealt placeholder instead.
            if (warning.getInvestlog() != null && !TextUtils.isEmpty(warning.getInvestlog().getCreatetime())) {//是否处理了预警
                tvTimeDeal.setText(warning.getInvestlog().getCreatetime());
            } else {
                tvTimeDeal.setText(mContext.getString(R.string.warning_detail_time_deal_empty));
            }
        }
        // Only the last row shows the bottom divider. With 5 rows, position 4 shows it and
        // positions 0 to 3 hide it. The divider is set either way on every bind because rows are
        // recycled.
        holder.setVisible(R.id.item_table_bottom_divider, position == getDatas().size() - 1);
    }

    public void setList(List<Warning> list) {
        // Clears and refills the adapter's own list instead of swapping in the caller's reference,
        // then redraws every row.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
