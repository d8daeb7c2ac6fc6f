/*
 * Binds one page's menu tabs into grid cells that show a title and a local drawable, and reports
 * taps with the cell's position within that page. Each holder is its own click listener and reads
 * the position from the item view's tag, which onBindViewHolder sets. A tap on a cell that has
 * never been bound is therefore ignored.
 */
package com.quadebex.mtym.module.main.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.List;

public class MyMenuItemAdapter extends RecyclerView.Adapter<MyMenuItemAdapter.ViewHolder> {

    private List<MainTab> list;

    private OnItemClickListener onItemClickListener;

    MyMenuItemAdapter(List<MainTab> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return (list == null ? 0 : list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_view_my_menu_item, null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag carries the bound row so onClick can still report the right position after the
        // view is recycled.
        holder.itemView.setTag(position);

        MainTab main = list.get(position);
        holder.tvTitle.setText(main.indexName);
        // The icon comes from a resource id on the tab rather than a remote URL.
        holder.ivImage.setImageResource(main.iconRes);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivImage;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ivImage = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a listener is set or before the cell has been bound.
            if (onItemClickListener == null) return;
            if (itemView.getTag() == null) return;
            onItemClickListener.onItemClick(v, (int) itemView.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
