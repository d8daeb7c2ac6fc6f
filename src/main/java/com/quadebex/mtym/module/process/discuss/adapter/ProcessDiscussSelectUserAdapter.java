/*
 * Lists a given set of users, each row showing name, step name and avatar, with a check box
 * toggled by tapping the row. The adapter keeps its own list of selected users. Taps add or remove
 * the tapped user and then hand that same list to the DataStatusCallBack. setSelectUserList
 * preloads the selection by matching user ids against the full list, so the stored entries are the
 * same objects the rows show.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.module.process.model.bean.AutoUser;

import java.util.ArrayList;

public class ProcessDiscussSelectUserAdapter extends RecyclerView.Adapter<ProcessDiscussSelectUserAdapter.ViewHolder> {


    private ArrayList<AutoUser> mSelectUserList;
    private ArrayList<AutoUser> mAllUserList;
    private Context mContext;
    /**
     * Only controls whether the check box is drawn; tapping a row still toggles the selection when
     * this is false.
     */
    private boolean mIsSelect = true;
    private DataStatusCallBack dataCallBack;

    public ProcessDiscussSelectUserAdapter(Context context, ArrayList<AutoUser> allUserList, boolean isSelect) {
        mContext = context;
        mAllUserList = allUserList;
        mSelectUserList = new ArrayList<>();
        mIsSelect = isSelect;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.process_discuss_select_user_item, null, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AutoUser autoUser = mAllUserList.get(position);
        holder.itemView.setTag(position);
        holder.userName.setText(autoUser.getUsername());
        holder.itemPosition.setText("");
        holder.department.setText(autoUser.getStepname());

        if (mIsSelect){
            holder.selectBox.setVisibility(View.VISIBLE);
        } else {
            holder.selectBox.setVisibility(View.GONE);
        }
        // The match uses AutoUser equality, so preloaded selections must be the instances from
        // mAllUserList, which setSelectUserList provides.
        if (mSelectUserList.contains(autoUser)) {
            holder.selectBox.setSelected(true);
        } else {
            holder.selectBox.setSelected(false);
        }

        if (!TextUtils.isEmpty(autoUser.getUserPhotoUrl())) {
            ImageLoader.loaderImage(holder.userImage, UrlTools.urlAppend(autoUser.getUserPhotoUrl()), R.drawable.avatar_round_default);

        } else {
            // Clearing the Glide request on a recycled row stops an earlier photo load from
            // landing on a row that has no photo.
            Glide.with(mContext).clear(holder.userImage);
            holder.userImage.setImageResource(R.drawable.avatar_round_default);
        }

    }

    @Override
    public int getItemCount() {
        return mAllUserList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView itemPosition;
        TextView department;
        ImageView userImage;
        ImageView selectBox;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag written in onBindViewHolder gives the bound position of this row.
                    int position = (int) v.getTag();
                    AutoUser autoUser = mAllUserList.get(position);
                    if (mSelectUserList.contains(autoUser)) {
                        mSelectUserList.remove(autoUser);
                    } else {
                        mSelectUserList.add(autoUser);
                    }
                    notifyDataSetChanged();
                    // The callback must be set before the first tap, since it is called without a
                    // null check; it receives the live selection list, not a copy.
                    dataCallBack.dataChange(mSelectUserList);
                }
            });


            selectBox = (ImageView) itemView.findViewById(R.id.view_contact_item_checkbox);
            userImage = (ImageView) itemView.findViewById(R.id.view_contact_item_avatar);
            userName = (TextView) itemView.findViewById(R.id.view_contact_item_name);
            itemPosition = (TextView) itemView.findViewById(R.id.view_contact_item_position);
            department = (TextView) itemView.findViewById(R.id.view_contact_item_department);
        }
    }

    public ArrayList<AutoUser> getSelectUserList() {
        return mSelectUserList;
    }

    /**
     * Each incoming user is replaced by the entry in mAllUserList with the same user id, and only
     * the first match is added. Users with no match are dropped, so passing null or unknown users
     * leaves the selection empty. The list is not redrawn here, so the caller must refresh.
     */
    public void setSelectUserList(ArrayList<AutoUser> selectUserList) {
        mSelectUserList.clear();
        if (selectUserList != null){
            for (AutoUser user : selectUserList){
                for (AutoUser all : mAllUserList){
                    if (all.getUserid().equals(user.getUserid())){
                        mSelectUserList.add(all);
                        break;
                    }
                }
            }
        }

    }

    public void setDataCallBack(DataStatusCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }
}
