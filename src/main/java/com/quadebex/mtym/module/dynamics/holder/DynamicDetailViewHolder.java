/*
 * Shows one dynamic in full on its detail screen. It reuses the list holder's binding but lifts
 * the line limits and hides the bottom bar, the delete button and the read state. Like taps are
 * reported to an optional listener.
 */
package com.quadebex.mtym.module.dynamics.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadebex.mtym.common.listener.OnItemClickListener;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.module.dynamics.listener.DynamicLikeClickListener;

public class DynamicDetailViewHolder extends DynamicViewHolder {

    private OnItemClickListener mOnLikeClickListener;

    public DynamicDetailViewHolder(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);

        // Built with no adapter or dynamic; updateUI is overridden to redraw this holder's own
        // like state instead of notifying an adapter, then it forwards the position, with null
        // parent and view, to mOnLikeClickListener.
        setOnItemDynamicLikeClickListener(new DynamicLikeClickListener(null, null) {
            @Override
            protected void updateUI(int position) {
                setLike(mDynamic);
                updateLikeAndCommentLayout();
                if (mOnLikeClickListener != null) {
                    mOnLikeClickListener.onItemClick(null, null, position);
                }
            }
        });
        content.setMaxLines(Integer.MAX_VALUE);
        bottomView.setVisibility(View.GONE);
        setShowLikeAndComment(true);
        location.setMaxLines(Integer.MAX_VALUE);
    }


    @Override
    public void setDynamic(Dynamic dynamic, int position) {
        // Runs the base binding first, so the visibility changes below override what it set.
        super.setDynamic(dynamic, position);
        //点赞人员和评论都不显示时 隐藏点赞评论布局

        if (likePeopleLayout.getVisibility() != View.VISIBLE && commentContentLayout.getVisibility() != View.VISIBLE)
            likeAndCommentLayout.setVisibility(View.GONE);
        dynamicDelete.setVisibility(View.GONE);     //隐藏删除按钮
        readStatus.setVisibility(View.GONE);      //隐藏已读未读
    }


    public void setOnLikeClickListener(OnItemClickListener onLikeClickListener) {
        mOnLikeClickListener = onLikeClickListener;
    }

    @Override
    protected void setUser(Dynamic dynamic) {
        super.setUser(dynamic);
        userAvatar.setOnClickListener(dynamicUserClickListener);
    }
}
