/*
 * Lists MatterType options as rows, each showing its label, and reports the tapped option to a
 * single OnClickListener. onBindViewHolder tags each row view with its MatterType. The click
 * handler, set once in the ViewHolder, reads that tag at click time, so it reports the item
 * currently bound to the recycled row.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class AmountTypeAdapter extends RecyclerView.Adapter<AmountTypeAdapter.ViewHolder>{
    private List<MatterType> mList;
    private Context mContext;
    private OnClickListener mOnClickListener;

    public AmountTypeAdapter(List<MatterType> list, Context context) {
        this.mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied
        // against the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.statement_amount_ppw_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MatterType item = mList.get(position);
        holder.itemView.setTag(item);
        // checkedType is never set here, so the check mark keeps whatever state the layout gives
        // it.
        holder.amountItem.setText(item.getLable());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.amount_item)
        TextView amountItem;
        @BindView(R.id.checked_type)
        ImageView checkedType;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            amountItem.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((MatterType) view.getTag());
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // An empty list yields 0. mList itself must not be null, since size() is called on it.
        if (mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {
        void onClick(MatterType item);
    }
}
