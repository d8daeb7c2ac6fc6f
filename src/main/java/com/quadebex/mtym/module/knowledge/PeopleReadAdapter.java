/*
 * Shows EaseUser entries in a RecyclerView, one row per user with an avatar, a name and a
 * position. The overrides give BaseRecyclerViewAdapter three things: the row layout, a holder
 * factory and a bind step. The holder looks up its three views once, so each bind only sets values
 * on them.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.BaseRecyclerViewAdapter;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.List;

public class PeopleReadAdapter extends BaseRecyclerViewAdapter<EaseUser,PeopleReadAdapter.MyRecyclerHolder> {

    public PeopleReadAdapter(List<EaseUser> mDatas) {
        super(mDatas);
    }

    @Override
    protected MyRecyclerHolder getViewHolder(View view) {
        return new MyRecyclerHolder(view);
    }

    @Override
    protected void bindView(MyRecyclerHolder holder, EaseUser item, int position) {
        // A null entry returns before any view is touched, so a reused row keeps whatever it last
        // showed.
        if (item == null)
            return;

        // With an image URL, the avatar is loaded from the URL after UrlTools.urlAppend, using the
        // round default as a placeholder. Without one, the default is set directly, so a reused
        // row does not keep an earlier user's avatar.
        if (!TextUtils.isEmpty(item.getImgurl()))
            ImageLoader.loaderImage(holder.ivHeader, UrlTools.urlAppend(item.getImgurl()),R.drawable.avatar_round_default);
        else
            holder.ivHeader.setImageResource(R.drawable.avatar_round_default);

        holder.tvName.setText(item.getName());
        holder.tvPosition.setText(item.getPosition());

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_people_read_list;
    }

    /**
     * Caches the avatar, name and position views of one row of item_people_read_list.
     */
    static class MyRecyclerHolder extends RecyclerView.ViewHolder {

        ImageView ivHeader;
        TextView tvName,tvPosition;

        MyRecyclerHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPosition = itemView.findViewById(R.id.tv_position);
        }
    }
}
