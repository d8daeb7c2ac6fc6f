/*
 * Shows the avatars of picked users in a RecyclerView and reports a tap on an avatar as a removal
 * request carrying its adapter position. The adapter keeps the caller's list object and does not
 * change it; updateData and addItem swap it in and notify.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;

public class UserImageAdapter extends RecyclerView.Adapter<UserImageAdapter.ViewHolder> {
    private RemoveCallback mRemoveCallback;
    private ArrayList<EaseUser> mData;

    public void setRemoveCallback(RemoveCallback callback) {
        mRemoveCallback = callback;
    }

    public void updateData(ArrayList<EaseUser> data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    public interface RemoveCallback {
        void onRemove(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;

        /**
         * The callback is captured when the holder is created, so setRemoveCallback must run
         * before holders are made; earlier holders keep the old one.
         */
        public ViewHolder(View view, RemoveCallback callback) {
            super(view);
            image = view.findViewById(R.id.iv_header);
            image.setOnClickListener(v -> {
                if (callback != null) {
                    // The position is read at click time, so it reflects moves since binding; it
                    // can be RecyclerView.NO_POSITION while the item is being removed.
                    callback.onRemove(getAdapterPosition());
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_contact_select_header, null);
        return new ViewHolder(view, mRemoveCallback);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EaseUser user = mData.get(position);
        if (user == null) {
            return;
        }
        // Users with an empty or null image URL get the default round avatar; others are loaded
        // from the appended URL, with the same drawable passed to the loader.
        if (TextUtils.isEmpty(user.getImgurl())) {
            holder.image.setImageResource(R.drawable.avatar_round_default);
        } else {
            ImageLoader.loaderImage(holder.image, UrlTools.urlAppend(user.getImgurl()), R.drawable.avatar_round_default);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void addItem(ArrayList<EaseUser> data) {
        if (data == null) {
            return;
        }
        mData = data;
        // Only the last index is announced as inserted, so with 3 users position 2 is notified; a
        // null list changes nothing.
        notifyItemInserted(data.size() - 1);
    }
}
