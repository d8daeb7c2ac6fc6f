/*
 * Lists contacts under letter section headers and lets the user tick them, either freely or one at
 * a time. The caller passes grouped data to updateData, which re-applies the selected and hidden
 * user lists through updateSelectedData. For that reason setSelectedUser and setHideUser take
 * effect on the next updateData or updateSelectedData call, not at once. A row click toggles the
 * user's selected flag and reports it to SelectCallback. Users whose id is in the list given to
 * updateWhiteList only get a toast and are not toggled.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectContactLetterAdapter extends ContactLetterAdapter {
    /**
     * Holds the caller's list object itself, so the single-selection branch's clear and add change
     * the caller's list; multi-selection clicks leave it untouched.
     */
    private ArrayList<EaseUser> mSelectedUser;
    /**
     * Users matched here by userid are removed from mData's groups in updateSelectedData, not just
     * left undrawn.
     */
    private ArrayList<EaseUser> mHideUser;
    private boolean mSingleSelection;
    private SelectCallback mSelectCallback;
    private ArrayList<VideoContactWhiteListBean.DataBean> mWhiteUserList;
    /**
     * Set only by updateWhiteList; the click-time block check needs this flag and a non-null
     * mWhiteUserList.
     */
    private boolean isFromVideo;

    public void updateWhiteList(ArrayList<VideoContactWhiteListBean.DataBean> users) {
        mWhiteUserList = users;
        isFromVideo = true;
    }

    public SelectContactLetterAdapter(Activity context, SelectCallback callback) {
        super(context);

        mSelectCallback = callback;
    }


    @Override
    @SuppressLint("InflateParams")
    protected View newView(Context context, ViewGroup parent) {
        // One ContactItem carries both a section header and a contact row, so any recycled item
        // can serve either type; bindView attaches the one it needs.
        ContactItem container = new ContactItem(context);
        View groupView = LayoutInflater.from(context).inflate(R.layout.view_contact_by_letter_section, null);
        container.addView(groupView);
        container.mGroupView = groupView;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        // Right padding is 12 times AppInfo.SCREEN_DENSITY, truncated to int; a value of 3 gives
        // 36 pixels.
        contentView.findViewById(R.id.view_contact_item_department)
                .setPadding(0, 0, (int) (AppInfo.SCREEN_DENSITY * 12), 0);
        container.addView(contentView);
        container.mContentView = contentView;
        return container;
    }

    @Override
    protected void bindView(ContactItem view, ContactByLetter group, EaseUser user, int type, int position) {
        if (view == null || group == null) {
            return;
        }
        // Both children stay referenced in fields, so a recycled item is emptied first; adding a
        // view that still has a parent throws IllegalStateException.
        view.removeAllViews();
        // type 0: contact row, type 1: letter section header
        if (type == 0) {
            view.addView(view.mContentView);
            view.bindContentView(user, true);
            view.bindCheckBox(user, view);
            view.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The block check runs before any state change, so a listed user is never
                    // toggled or reported.
                    if (isFromVideo && null != mWhiteUserList) {
                        for (VideoContactWhiteListBean.DataBean mWhiteUser : mWhiteUserList) {
                            if (user.getUserid().equals(mWhiteUser.getUserId())) {
                                ToastUtils.showShort(mContext.getString(R.string.permission_no_choose_contact));
                                return;
                            }
                        }
                    }
                    // The previous pick is swapped out only when a different, unticked user is
                    // tapped; tapping the current pick falls through and just unticks it.
                    if (mSingleSelection && !user.isSelected() && mSelectedUser != null && mSelectedUser.size() > 0) {
                        mSelectedUser.get(0).setSelected(false);
                        // Besides the stored object, every entry in mData that equals the old pick
                        // is also unticked.
                        for (ContactByLetter cb : mData) {
                            // Groups with null users are skipped, as in getCount.
                            if (cb.users == null) continue;
                            for (EaseUser u : cb.users) {
                                if (u.equals(mSelectedUser.get(0))) {
                                    u.setSelected(false);
                                }
                            }
                        }
                        // The user was unticked to enter this branch, so this always ticks it; the
                        // full refresh then redraws the old pick's row unticked.
                        user.setSelected(!user.isSelected());
                        mSelectedUser.clear();
                        mSelectedUser.add(user);
                        notifyDataSetChanged();
                        if (mSelectCallback != null) {
                            mSelectCallback.onSelectChanged(user);
                        }
                        return;
                    }

                    // Multi-selection redraws only this row's checkbox and does not add to or
                    // remove from mSelectedUser.
                    user.setSelected(!user.isSelected());
                    view.bindCheckBox(user, view);
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(user);
                    }
                }
            });
        } else if (type == 1) {
            view.addView(view.mGroupView);
            TextView text = view.findViewById(R.id.view_contact_by_letter_setion_tv);
            text.setText(group.key);
        }
    }

    /**
     * Rebuilds all flags: every user is unticked, users matching mHideUser by userid are removed,
     * the rest are ticked if their userid is in users, and emptied groups are dropped. A group
     * whose two users are both hidden disappears entirely.
     */
    public void updateSelectedData(ArrayList<EaseUser> users) {
        mSelectedUser = users;
        if (mData == null) {
            return;
        }
        Iterator<ContactByLetter> clIter = mData.iterator();

        while (clIter.hasNext()) {
            ContactByLetter cb = clIter.next();
            // Removal goes through the iterators so the lists can shrink mid-walk without
            // ConcurrentModificationException.
            Iterator<EaseUser> cbIter = cb.users.iterator();
            while (cbIter.hasNext()) {
                EaseUser user = cbIter.next();
                user.setSelected(false);
                if (mHideUser != null && !mHideUser.isEmpty()) {
                    boolean isHide = false;
                    for (int j = 0; j < mHideUser.size(); j++) {
                        if (user.getUserid().equals(mHideUser.get(j).getUserid())) {
                            isHide = true;
                            break;
                        }
                    }
                    if (isHide) {
                        cbIter.remove();
                        continue;
                    }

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

            if (cb.users.isEmpty()) {
                clIter.remove();
            }

        }
        notifyDataSetChanged();
    }

    public void setSelectedUser(ArrayList<EaseUser> users) {
        mSelectedUser = users;
    }

    public void setHideUser(ArrayList<EaseUser> users) {
        mHideUser = users;
    }

    public void setSingleSelection(boolean singleSelection) {
        mSingleSelection = singleSelection;
    }

    @Override
    public void updateData(ArrayList<ContactByLetter> data) {
        // A null list keeps the previous mData and only invalidates the views.
        if (data != null) {
            mData = data;
            updateSelectedData(mSelectedUser);
        } else {
            notifyDataSetInvalidated();
        }
    }


    public interface SelectCallback {
        void onSelectChanged(EaseUser user);
    }
}
