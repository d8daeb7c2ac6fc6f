/*
 * Keeps the list of dynamics behind a header-capable RecyclerView adapter, together with the click
 * listeners that every row shares. Subclasses only create the holder. onBindView hands each holder
 * its Dynamic, its position and all six listeners, so a listener set later reaches a row on that
 * row's next bind. Every list change calls notifyDataSetChanged, which redraws all rows instead of
 * animating single items.
 */
package com.quadebex.mtym.module.dynamics.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quadebex.mtym.common.adapter.HeaderRecyclerViewAdapter;
import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.module.dynamics.holder.DynamicViewHolder;
import com.quadebex.mtym.module.dynamics.listener.DynamicLikeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * T is only the holder type that onCreateView returns; binding works on any DynamicViewHolder.
 */
public abstract class BaseDynamicAdapter<T extends DynamicViewHolder> extends HeaderRecyclerViewAdapter<DynamicViewHolder> {
    private List<Dynamic> mDynamicList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemAttentionClickListener;
    private DynamicViewHolder.OnItemCommentCilckListener mOnItemCommentClickListener;
    private OnItemClickListener mOnItemDeleteClickListener;
    private DynamicLikeClickListener mOnItemLikeClickListener;
    protected OnItemClickListener mOnItemCollectionClickListener;

    public BaseDynamicAdapter(Context context){
        this.mContext = context;
        mDynamicList = new ArrayList<>();
    }

    /**
     * Replaces the contents and keeps the same list object, so a list obtained from getDynamicList
     * stays live; a null argument leaves the adapter empty.
     */
    public void updateDynamic(List<Dynamic> dynamicList) {
        mDynamicList.clear();
        if (dynamicList != null) {
            mDynamicList.addAll(dynamicList);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to dynamic. If no element matches, the list is unchanged but
     * the rows still refresh.
     */
    public void removeDynamic(Dynamic dynamic){
        mDynamicList.remove(dynamic);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of dynamics; a null argument returns early without a refresh.
     */
    public void addDynamic(List<Dynamic> dynamicList) {
        if (dynamicList == null) {
            return;
        }
        mDynamicList.addAll(dynamicList);
        notifyDataSetChanged();
    }

    /**
     * position indexes the dynamic list, not the adapter rows, and a position out of range throws
     * IndexOutOfBoundsException.
     */
    public Dynamic getDynamic(int position){
        return mDynamicList.get(position);
    }

    public void clearDynamic(){
        mDynamicList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so a direct change to it needs a notify call before it
     * shows on screen.
     */
    public List<Dynamic> getDynamicList() {
        return mDynamicList;
    }

    @Override
    public abstract T onCreateView(ViewGroup parent, int viewType);

    @Override
    public void onBindView(DynamicViewHolder holder, int position) {
        holder.setDynamic(mDynamicList.get(position), position);
        holder.setOnItemClickListener(mOnItemClickListener);
        holder.setOnItemAttentionClickListener(mOnItemAttentionClickListener);
        holder.setOnItemCommentClickListener(mOnItemCommentClickListener);
        holder.setOnItemDeleteClickListener(mOnItemDeleteClickListener);
        holder.setOnItemDynamicLikeClickListener(mOnItemLikeClickListener);
        holder.setOnItemCollectionClickListener(mOnItemCollectionClickListener);
    }

    @Override
    public int getCount() {
        return mDynamicList.size();
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemAttentionClickListener(OnItemClickListener onItemAttentionClickListener) {
        this.mOnItemAttentionClickListener = onItemAttentionClickListener;
    }

    public void setOnItemCommentClickListener(DynamicViewHolder.OnItemCommentCilckListener listener) {
        this.mOnItemCommentClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemClickListener onItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnItemLikeClickListener(DynamicLikeClickListener listener) {
        this.mOnItemLikeClickListener = listener;
    }

    public void setOnItemCollectionClickListener(OnItemClickListener onItemCollectionClickListener) {
        this.mOnItemCollectionClickListener = onItemCollectionClickListener;
    }
}
