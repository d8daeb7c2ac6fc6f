/*
 * Edits a list of matter rows. Each row shows free text, a chosen matter type and an optional
 * score. Text edits are written back into the MatterData tagged on the row. Delete and type taps
 * are only forwarded to listeners, which decide what to change; the adapter never removes or
 * alters rows on those taps itself. Row 0 hides its delete button, so the first row offers no
 * delete.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.adapter.HeaderRecyclerViewAdapter;
import com.quadebex.mtym.module.statement.model.bean.MatterData;

import java.util.List;

public class MatterAdapter extends HeaderRecyclerViewAdapter<MatterAdapter.ViewHolder> {

    private Context mContext;
    private List<MatterData> mData;
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnTypeClickListener mOnTypeClickListener;

    /**
     * Takes a raw List and stores it as List<MatterData>. Its elements must be MatterData, because
     * binding reads them as that type.
     */
    public MatterAdapter(Context context, List data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied
        // against the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.statement_matter_item, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {

        MatterData data = mData.get(position);
        // The tag must be set before setText, which fires the text watcher. Otherwise the watcher
        // would write this row's text into the item the recycled view held before.
        holder.itemView.setTag(data);

        // Only the first row hides delete. For example, in a three-row list only rows 1 and 2 show
        // the button.
        if(position == 0) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.editText.setText(data.getReportDetail());
        holder.typeText.setText(data.getMatterReport());
        // A score of "5" shows as "5分". A null or empty score clears the field, so a recycled row
        // does not keep an old score.
        if(!TextUtils.isEmpty(data.getScore())) {
            holder.typeScoreText.setText(data.getScore() + "分");
        } else {
            holder.typeScoreText.setText("");
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView delete;
        EditText editText;
        RelativeLayout typeLayout;
        TextView typeText;
        TextView typeScoreText;

        public ViewHolder(View itemView) {
            super(itemView);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete_matter);
            editText = (EditText) itemView.findViewById(R.id.ed_content);
            typeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_matter_selector);
            typeText = (TextView) itemView.findViewById(R.id.tv_matter_type);
            typeScoreText = (TextView) itemView.findViewById(R.id.tv_matter_type_score);

            // Passes the row's current item to the listener. Removing it from the list and
            // notifying the adapter is left to the listener.
            delete.setOnClickListener(v -> {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDelete((MatterData) itemView.getTag());
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    MatterData item = (MatterData) itemView.getTag();
                    // Runs after every change, including the one caused by setText during binding,
                    // so the item always holds the field's full current text.
                    item.setReportDetail(s.toString());
                }
            });
            // The type picker is opened by the listener. It must update the item and rebind the
            // row for the new type and score to appear.
            typeLayout.setOnClickListener(v -> {
                if (mOnTypeClickListener != null) {
                    mOnTypeClickListener.onClick((MatterData) itemView.getTag());
                }
            });
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        mOnTypeClickListener = onTypeClickListener;
    }

    public interface OnTypeClickListener {
        void onClick(MatterData item);
    }


    public interface OnDeleteClickListener {
        void onDelete(MatterData item);
    }
}
