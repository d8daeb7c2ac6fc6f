/*
 * Turns a list into RecyclerView rows. Subclasses supply the layout, the holder and the binding.
 * The base inflates each row, stores its position in the row's tag during binding, and routes row
 * clicks to one listener with that position.
 */
package com.quadebex.mtym.base.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView的虚拟的基类适配器。
 * 
 * @param <T> 回调的泛型
 * @param <H> 请继承自ViewHolder的泛型
 */
public abstract class BaseRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    protected List<T> list;

    /**
     * 获取Adapter的item布局资源文件。
     *
     * @return 布局资源文件的Id
     */
    protected abstract int getLayoutRes();

    /**
     * 绑定数据。
     *
     * @param holder :ViewHolder的泛型，请继承自ViewHolder
     * @param entity :回调数据实体
     */
    protected abstract void bindView(H holder, T entity, int position);

    /**
     * 获取ViewHolder。
     *
     * @param view :Item布局的视图
     * @return ：ViewHolder的泛型
     */
    protected abstract H getViewHolder(View view);

    public BaseRecyclerViewAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), getLayoutRes(), null);
        // The adapter itself handles clicks for every row; onClick reads the position back from
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return getViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(H holder, int position) {
        (holder).itemView.setTag(position);
        bindView(holder, list.get(position), position);
    }

    @Override
    public final void onClick(View v) {
        // A row that has not been bound yet has no tag, so its clicks are ignored.
        if (onItemClickListener != null && v.getTag() != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * Item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * A null argument is ignored and the old list stays. No change notification is sent here, so
     * the caller must notify the adapter.
     */
    public void updateList(List<T> list) {
        if (list == null) return;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
