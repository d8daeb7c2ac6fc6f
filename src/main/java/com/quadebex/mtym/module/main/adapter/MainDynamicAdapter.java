/*
 * Reuses the shared dynamic-list adapter for the main screen, creating the same holder type for
 * every view type. Each holder hides its like-and-comment row right after the base holder builds
 * it, so this feed shows content without those actions.
 */
package com.quadebex.mtym.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.module.dynamics.adapter.BaseDynamicAdapter;
import com.quadebex.mtym.module.dynamics.holder.DynamicViewHolder;

public class MainDynamicAdapter extends BaseDynamicAdapter<MainDynamicAdapter.ViewHolder> {
    public MainDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateView(ViewGroup parent, int viewType) {
        return new ViewHolder(getContext(), this);
    }

    class ViewHolder extends DynamicViewHolder {
        public ViewHolder(Context context, RecyclerView.Adapter adapter) {
            super(context, adapter);
            likeAndCommentLayout.setVisibility(View.GONE);
        }
    }
}
