/*
 * Lists Department entries in a RecyclerView as indented names and marks the chosen ones. Each
 * row's left padding comes from its entry. An entry with isEdit set shows a check icon and blue
 * text; other entries show dark text and no icon. A tap anywhere on a row passes its position to
 * Callback.onSelect. The adapter changes no flags itself, so a redraw needs updateData or a notify
 * from the caller.
 */
package com.quadebex.mtym.module.register.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.Department;

import java.util.ArrayList;

public class ChooseLayerAdapter extends RecyclerView.Adapter<ChooseLayerAdapter.ViewHolder> {

    private ArrayList<Department> mData;
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * A null list is ignored and the previous one kept. Otherwise the given list is stored and
     * every row is redrawn.
     */
    public void updateData(ArrayList<Department> data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (mData == null) {
            return;
        }
        viewHolder.name.setPadding(mData.get(position).padding, 0, 0, 0);
        viewHolder.name.setText(mData.get(position).name);
        // Both branches set the colour and the icon visibility, because holders are recycled
        // between entries.
        if (mData.get(position).isEdit) {
            viewHolder.select.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(Color.rgb(0x04, 0xaf, 0xf5));
        } else {
            viewHolder.select.setVisibility(View.GONE);
            viewHolder.name.setTextColor(Color.rgb(0x35, 0x37, 0x44));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_addlayer, null),
                mCallback);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView select;
        public RelativeLayout zong;

        /**
         * The callback passed in at creation is the one used, so setCallback must be called before
         * rows are created.
         */
        public ViewHolder(View itemView, final Callback callback) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.view_addlayer_name);
            select = (ImageView) itemView.findViewById(R.id.view_addlayer_done);
            zong = (RelativeLayout) itemView.findViewById(R.id.view_addlayer_zong);

            zong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getPosition();
                    if (callback != null) {
                        callback.onSelect(position);
                    }

                }
            });
        }

    }

    public interface Callback {

        void onSelect(int position);
    }
}
