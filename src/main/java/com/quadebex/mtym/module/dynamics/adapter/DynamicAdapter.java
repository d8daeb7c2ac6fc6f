/*
 * Feed adapter whose holders show at most three comments together with likes and comments, and
 * hide that whole block for a dynamic that has neither.
 */
package com.quadebex.mtym.module.dynamics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.module.dynamics.holder.DynamicViewHolder;

public class DynamicAdapter extends BaseDynamicAdapter<DynamicAdapter.ViewHolder> {

    public DynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // parent is not used; the holder builds its own view from the context and keeps a
        // reference to this adapter.
        return new ViewHolder(getContext(), this);
    }

    class ViewHolder extends DynamicViewHolder {

        public ViewHolder(Context context, RecyclerView.Adapter adapter) {
            super(context, adapter);
            setMaxShowComment(3);
            setShowLikeAndComment(true);
        }

        @Override
        public void setDynamic(Dynamic dynamic, int position) {
            // The block stays visible when either list has at least one entry, and its visibility
            // is settled before the base holder fills in the dynamic.
            if (ListUtils.getListSize(dynamic.dypraises) > 0 || ListUtils.getListSize(dynamic.dycomments) > 0) {
                likeAndCommentLayout.setVisibility(View.VISIBLE);
            } else {
                likeAndCommentLayout.setVisibility(View.GONE);
            }
            super.setDynamic(dynamic, position);
        }
    }
}
