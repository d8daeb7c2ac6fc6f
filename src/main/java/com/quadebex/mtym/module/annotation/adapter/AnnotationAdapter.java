/*
 * Shows a list of strings in the platform's simple_list_item_1 rows: onCreateViewHolder inflates
 * one row, ViewHolder keeps its text1 TextView, and onBindViewHolder fills it and wires the tap to
 * the optional OnItemClickListion. The list is held by reference, so after changing it the adapter
 * must be notified.
 */
package com.quadebex.mtym.module.annotation.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per entry (the screens annotations were made on); a tap reports the entry.
 */
public class AnnotationAdapter extends RecyclerView.Adapter<AnnotationAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final List<String> stringList;
    private OnItemClickListion onItemClickListion;

    public interface OnItemClickListion {
        void onItemClick(View view, String text);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    public AnnotationAdapter(FragmentActivity activity, List<String> stringList) {
        this.activity = activity;
        this.stringList = stringList;
    }

    public void setOnItemClickListion(OnItemClickListion listener) {
        this.onItemClickListion = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so a tap reports the text the row shows now, even after the holder is
        // recycled for another position.
        final String text = stringList.get(position);
        holder.textView.setText(text);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still receives clicks;
            // with none set, a tap does nothing.
            if (onItemClickListion != null) {
                onItemClickListion.onItemClick(v, text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList == null ? 0 : stringList.size();
    }
}
