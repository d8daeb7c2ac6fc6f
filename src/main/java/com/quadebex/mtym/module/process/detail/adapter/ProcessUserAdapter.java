/*
 * Shows users in a RecyclerView, one display-only row per EaseUser, in the order of the list
 * passed to the constructor. Each row gets the user's name, department and a round avatar. On
 * every bind the selection checkbox is hidden and the position text is blanked. The adapter keeps
 * the caller's list itself, so later edits to that list appear in the rows once the adapter is
 * notified.
 */
package com.quadebex.mtym.module.process.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;

public class ProcessUserAdapter extends RecyclerView.Adapter<ProcessUserAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<EaseUser> mAllUserList;

    public ProcessUserAdapter(Context context, ArrayList<EaseUser> data) {
        mContext = context;
        mAllUserList = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.process_discuss_select_user_item,null,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EaseUser user = mAllUserList.get(position);
        holder.itemView.setTag(position);
        holder.userName.setText(user.getName());
        // The position text is cleared on every bind, so a recycled row never shows text left over
        // from a previous user.
        holder.itemPosition.setText("");
        holder.department.setText(user.getDeptname());
        holder.selectBox.setVisibility(View.GONE);
        // TextUtils.isEmpty treats both null and "" as empty, so users with either fall to the
        // default-avatar branch. Other image URLs go through UrlTools.urlAppend and are loaded
        // with a circle crop.
        if (!TextUtils.isEmpty(user.getImgurl())) {
            Glide.with(mContext)
                    .asDrawable()
                    .apply(new RequestOptions().circleCrop())
                    .load(UrlTools.urlAppend(user.getImgurl()))
                    .into(holder.userImage);
        } else {
            // The holder's pending Glide request is cancelled first. Without this, a load started
            // for an earlier user of this recycled row could finish later and replace the default
            // avatar.
            Glide.with(mContext).clear(holder.userImage);
            holder.userImage.setImageResource(R.drawable.avatar_round_default);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call. Whoever changes that list must
        // therefore notify the adapter to keep the rows in step with it.
        return mAllUserList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView selectBox;
        ImageView userImage;
        TextView userName;
        TextView department;
        TextView itemPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.view_contact_item_checkbox);
            userImage = itemView.findViewById(R.id.view_contact_item_avatar);
            userName = itemView.findViewById(R.id.view_contact_item_name);
            itemPosition = itemView.findViewById(R.id.view_contact_item_position);
            department = itemView.findViewById(R.id.view_contact_item_department);
        }
    }
}
