package com.quadebex.mtym.module.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.List;

/**
 * `ListView` adapter for notice recipients. It reuses row views through a tagged holder, shows
 * each user's name and position, and loads the avatar from the full image URL. A user without an
 * image gets the default round avatar.
 */
public class PeopleListAdapter extends ListAdapter<EaseUser> {


    public PeopleListAdapter(Context context, List<EaseUser> datas) {
        super(context);
        setList(datas);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given, and its child views are
        // cached in a holder stored as the view's tag. Recycled rows get the holder back from that
        // tag without further lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_people_notice, null);
            holder = new ViewHolder();
            holder.mIvImg = convertView.findViewById(R.id.item_iv_image);
            holder.mTvTitle = convertView.findViewById(R.id.item_tv_title);
            holder.mTvPosition = convertView.findViewById(R.id.item_tv_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EaseUser item = getList().get(position);
        if (item != null) {
            holder.mTvTitle.setText(item.getName());
            holder.mTvPosition.setText(item.getPosition());
            // The bound user is stored on the title view's tag, so code that holds that view can
            // get at the user.
            holder.mTvTitle.setTag(item);
            if (!TextUtils.isEmpty(item.getImgurl())) {
                // The image path is expanded to a full URL. The default avatar is passed as the
                // placeholder, which is also what an empty path shows.
                ImageLoader.loaderImage(holder.mIvImg, UrlTools.urlAppend(item.getImgurl()),R.drawable.avatar_round_default);
            } else {
                holder.mIvImg.setImageResource(R.drawable.avatar_round_default);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView mIvImg;
        public TextView mTvTitle;
        public TextView mTvPosition;
    }

}
