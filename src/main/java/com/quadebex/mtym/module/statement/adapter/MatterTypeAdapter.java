/*
 * Shows MatterType entries in a RecyclerView, one row per entry with its label, its score followed
 * by 分, and its description. The label of the entry whose dict code equals the selected report
 * type is drawn in red. Changing that type redraws every row. Row clicks are passed to an optional
 * listener as positions, using the position stored as the row view's tag at bind time.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class MatterTypeAdapter extends RecyclerView.Adapter<MatterTypeAdapter.ViewHolder> {
    /**
     * Dict code of the selected entry. Null means no row is highlighted.
     */
    private String matterReportType = null;
    private List<MatterType> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MatterTypeAdapter(String matterReportType, List<MatterType> list, Context context) {
        this.matterReportType = matterReportType;
        this.list = list;
        this.context = context;
    }

    public String getMatterReportType() {
        return matterReportType;
    }

    /**
     * Redraws every row, since the rows that were and are now highlighted can be anywhere in the
     * list.
     */
    public void setMatterReportType(String matterReportType) {
        this.matterReportType = matterReportType;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.statement_matter_ppw_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stores the position on the row view so the click listener, set once in ViewHolder, reads
        // the row the holder shows now. Rebinding a recycled holder overwrites the tag.
        holder.itemView.setTag(position);
        holder.typeDetails.setText(list.get(position).getDescription());
        holder.typeSum.setText(list.get(position).getLableAdd() + "分");
        // Only an exact, case-sensitive dict code match wraps the label in a red font tag.
        // Otherwise, and when no type is selected, the plain label is set.
        if (matterReportType != null) {
            if (matterReportType.equals(list.get(position).getDictCode())) {
                holder.typeMatter.setText(Html.fromHtml("<font color='#ea413c'>" + list.get(position).getLable() + "</font>"));
            } else {
                holder.typeMatter.setText(list.get(position).getLable());
            }
        } else {
            holder.typeMatter.setText(list.get(position).getLable());
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) return list.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeMatter;
        TextView typeSum;
        TextView typeDetails;

        ViewHolder(View itemView) {
            super(itemView);
            typeMatter = (TextView) itemView.findViewById(R.id.type_matter);
            typeSum = (TextView) itemView.findViewById(R.id.type_sum);
            typeDetails = (TextView) itemView.findViewById(R.id.type_details);

            // Set once per holder. It reads the tag when clicked and does nothing while no
            // listener is registered.
            itemView.setOnClickListener((view) -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick((int) view.getTag());
            });

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
