package com.quadebex.mtym.module.approval.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.approval.model.bean.ApplyLaunch;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows one text row per ApplyLaunch, using its name. The list it is
 * given replaces the current one, and passing null keeps the old list. The click listener is wired
 * into each holder when the holder is created. Because of that, the listener has to be set before
 * the first rows are created.
 */
public class ApplyCategoryAdapter extends RecyclerView.Adapter<ApplyCategoryAdapter.ViewHolder> {
    private ArrayList<ApplyLaunch> mData;
    private Context context;

    /**
     * The context is used only to inflate row layouts.
     */
    public ApplyCategoryAdapter(ApplyCategoryActivity context) {
        this.context = context;
    }

    public void updateData(ArrayList<ApplyLaunch> newData) {
        // Null is ignored, so the rows already on screen stay as they are.
        if (newData == null) {
            return;
        }
        this.mData = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list has been supplied.
        return mData == null ? 0 : mData.size();
    }

    @Override
    @SuppressLint("InflateParams")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; the RecyclerView attaches
        // it later.
        View view = LayoutInflater.from(context).inflate(R.layout.view_applylaunch_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tx_title = (TextView) view.findViewById(R.id.image_applylaunch_item_title);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty or null name sets "", which clears any text left over in a recycled holder.
        if (!TextUtils.isEmpty(mData.get(position).name)) {
            holder.tx_title.setText(mData.get(position).name);
        } else {
            holder.tx_title.setText("");
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_title;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is read only at holder creation, so holders built before
            // setOnItemClickListener have no click handler.
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition gives the holder's current position, which the listener uses
                        // as an index into the caller's list.
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
