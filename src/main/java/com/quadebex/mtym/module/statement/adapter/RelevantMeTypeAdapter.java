/*
 * Shows one row per RelevantMeType: its type name, and a total line built from the type's total
 * and unit. The list is given once, in the constructor, and ButterKnife finds the two row views
 * when each holder is created.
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

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.RelevantMeType;

import java.util.List;

public class RelevantMeTypeAdapter extends RecyclerView.Adapter<RelevantMeTypeAdapter.ViewHolder> {


    private Context context;

    private List<RelevantMeType> mData;

    public RelevantMeTypeAdapter(Context context, List<RelevantMeType> data) {
        this.mData = data;
        this.context = context;
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view group, so the RecyclerView supplies layout parameters when
        // the row is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.and_me_one_item, null);
        return new ViewHolder(view);
    }

    @Override

    public void onBindViewHolder(ViewHolder holder, int position) {
        // The 共 prefix, total and unit are joined with no spaces. For example, a total of 12 and a
        // unit u show 共12u.
        holder.countSumAll.setText("共" + mData.get(position).getTypeTotalSum() + mData.get(position).getUnit());
        holder.middleTextOne.setText(mData.get(position).getTypeName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        if (mData != null) return mData.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.middle_text_one)
        TextView middleTextOne;
        @BindView(R.id.count_sum_all)
        TextView countSumAll;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
