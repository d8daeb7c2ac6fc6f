/*
 * Turns the department list into a contact picker. Clicking a user row toggles that user's
 * selected flag. Clicking a department row opens SelectContactDepartAct to pick inside that
 * sub-department, passing the current choices along. Selection lives both on each EaseUser's
 * selected flag and in the mSelectedUser list; updateSelectedData matches the two by userid and
 * also drops hidden users from the rows. Because updateData runs through updateSelectedData,
 * setHideUser and setSelectedUser must be called before data arrives for hiding and checks to
 * apply.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.DepartAndUser;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.module.contact.SelectContactDepartAct;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectContactDepartAdapter extends ContactDepartAdapter {

    /**
     * Held by reference, so the clear and add in the single-selection click also change the
     * caller's list.
     */
    private ArrayList<EaseUser> mSelectedUser;

    private ArrayList<EaseUser> mHideUser;

    private boolean mSingleSelection;

    private SelectContactLetterAdapter.SelectCallback mSelectCallback;

    //是否是从视频申请会议中选人
    private boolean isFromVideo;

    //从视频申请会议界面中进入时可以点击的白名单
    private ArrayList<VideoContactWhiteListBean.DataBean> mWhiteUserList;

    public SelectContactDepartAdapter(Activity context, SelectContactLetterAdapter.SelectCallback callback) {
        super(context);
        mSelectCallback = callback;
    }

    /**
     * Also switches on the white-list check in user-row clicks, and nothing in this adapter turns
     * it off again.
     */
    public void updateWhiteList(ArrayList<VideoContactWhiteListBean.DataBean> whiteUserList){
        mWhiteUserList = whiteUserList;
        isFromVideo = true;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View newView(Context context, ViewGroup parent) {
        ContactItem contactItem = new ContactItem(context);

        View departmentView = LayoutInflater.from(context).inflate(R.layout.view_contact_depart_item, null);
        contactItem.addView(departmentView);
        contactItem.mGroupView = departmentView;

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        TextView itemDepartmentName = itemView.findViewById(R.id.view_contact_item_department);
        itemDepartmentName.setText("");
        contactItem.addView(itemView);
        contactItem.mContentView = itemView;

        return contactItem;
    }

    @Override
    protected void bindView(ContactItem contactItem, final Object object, int position) {
        if (contactItem == null || object == null) return;
        contactItem.removeAllViews();
        if (object instanceof EaseUser) {
            final EaseUser user = (EaseUser) object;
            contactItem.addView(contactItem.mContentView);
            // The same overwrite of the user's deptname as in the parent.
            if (!TextUtils.isEmpty(mDepartmentName)) {
                user.setDeptname(mDepartmentName);
            }
            contactItem.bindContentView(user, true);
            contactItem.bindCheckBox(user, contactItem); // 选择框选中状态
            contactItem.mContentView.setOnClickListener(v -> {

                // A user is matched by comparing its userid with each white-list entry's userId. A
                // match shows a toast and leaves the selection unchanged.
                if (isFromVideo && mWhiteUserList != null) {//由申请视频会议进入时，在白名单中的无法再选择
                    for (VideoContactWhiteListBean.DataBean dataBean : mWhiteUserList) {
                        if (user.getUserid().equals(dataBean.getUserId())) {//点击了白名单中的用户
                            ToastUtils.showShort(mContext.getString(R.string.permission_no_choose_contact));
                            return;
                        }
                    }
                }

                // 单选
                if (mSingleSelection && !user.isSelected() && mSelectedUser != null && mSelectedUser.size() > 0) {
                    // 将已选择用户的状态重置
                    EaseUser eUser = mSelectedUser.get(0);
                    // Single mode replaces the pick only when the tapped user is unselected and
                    // something is already picked. Tapping the picked user again, or picking the
                    // first user, goes to the toggle branch below. The old pick is cleared on the
                    // stored object and on every entry in mData.users that equals it.
                    eUser.setSelected(false);
                    if (mData != null && mData.users != null) {
                        for (EaseUser u : mData.users) {
                            if (u.equals(eUser)) {
                                u.setSelected(false);
                            }
                        }
                    }

                    // The condition above required this user to be unselected, so this always
                    // selects it.
                    user.setSelected(!user.isSelected());

                    // 重置已选择列表，并添加当前选择的用户对象
                    mSelectedUser.clear();
                    mSelectedUser.add(user);

                    // 刷新整个列表
                    notifyDataSetChanged();
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(user);
                    }
                }
                // 多选
                else {
                    // Multi mode flips the flag and redraws only this row's checkbox.
                    // mSelectedUser is not changed here.
                    user.setSelected(!user.isSelected());
                    contactItem.bindCheckBox(user, contactItem);
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(user);
                    }
                }
            });
        }
        if (object instanceof Department) {
            contactItem.addView(contactItem.mGroupView);
            final Department department = (Department) object;

            TextView tvName = contactItem.findViewById(R.id.view_contact_depart_item_name);
            if (!TextUtils.isEmpty(department.name)) {
                tvName.setText(department.name);
            } else {
                tvName.setText("");
            }

            TextView tvCount = contactItem.findViewById(R.id.tv_count);
            if (!TextUtils.isEmpty(department.userCount)) {
                tvCount.setText(department.userCount);
            } else {
                tvCount.setText("");
            }

            // Copies the picked users, the hidden users and the single-selection flag into the
            // bundle, so the sub-department screen starts from the same state. The white list is
            // added only when it is non-empty, and the screen is started with request code
            // RequestCode.SELECT_USER.
            contactItem.mGroupView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("department", department);
                if (mSelectedUser != null) {
                    bundle.putParcelableArrayList("user_list", mSelectedUser);
                }
                if (mHideUser != null) {
                    bundle.putParcelableArrayList("user_list_hide", mHideUser);
                }
                if (mSingleSelection) {
                    bundle.putBoolean("single_selection", mSingleSelection);
                }


                if (mWhiteUserList != null && mWhiteUserList.size()!=0) {
                    bundle.putBoolean("fromVideo",true);
                    bundle.putSerializable("whiteList",mWhiteUserList);
                }

                ActivitysManager.start(mContext, SelectContactDepartAct.class, bundle, RequestCode.SELECT_USER);
            });
        }
    }

    /**
     * Stores the new selection list, then walks mData.users. Each user is first unselected, then
     * removed if its userid is in mHideUser, otherwise selected if its userid is in mSelectedUser.
     * Example: users u1, u2, u3 with hide [u2] and selected [u3] leave u1 unselected and u3
     * selected, and u2 is removed from mData.users itself. The removal goes through the iterator
     * because deleting from the list while looping over it would throw.
     */
    public void updateSelectedData(ArrayList<EaseUser> selected) {
        mSelectedUser = selected;
        if (mData == null) return;
        if (mData.users != null && !mData.users.isEmpty()) {
            Iterator<EaseUser> iterator = mData.users.iterator();
            while (iterator.hasNext()) {
                EaseUser user = iterator.next();
                boolean contained = false;
                user.setSelected(contained);
                if (mHideUser != null && !mHideUser.isEmpty()) {
                    for (int i = 0; i < mHideUser.size(); i++) {
                        if (user.getUserid().equals(mHideUser.get(i).getUserid())) {
                            contained = true;
                            break;
                        }
                    }
                }

                if (contained) {
                    iterator.remove();
                    continue;
                }

                if (mSelectedUser != null && !mSelectedUser.isEmpty()) {
                    for (int i = 0; i < mSelectedUser.size(); i++) {
                        if (user.getUserid().equals(mSelectedUser.get(i).getUserid())) {
                            user.setSelected(true);
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    /**
     * A null data keeps the current mData and only reapplies the selection.
     */
    public void updateSelectedData(DepartAndUser data, ArrayList<EaseUser> selected) {
        if (data != null) {
            mData = data;
        }
        updateSelectedData(selected);
    }

    /**
     * 更新数据
     */
    @Override
    public void updateData(DepartAndUser data) {
        if (data != null) {
            mData = data;
            updateSelectedData(mSelectedUser);
        } else {
            notifyDataSetInvalidated();
        }
    }

    public void setSelectedUser(ArrayList<EaseUser> selected) {
        mSelectedUser = selected;
    }

    public void setHideUser(ArrayList<EaseUser> hide) {
        mHideUser = hide;
    }

    public void setSingleSelection(boolean singleSelection) {
        mSingleSelection = singleSelection;
    }

}
