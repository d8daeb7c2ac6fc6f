/*
 * Shows a flat list of contacts with the same tick rules as the letter-grouped picker. A user
 * listed via updateWhiteList cannot be picked, single selection swaps out the previous pick, and
 * multi-selection toggles in place. updateData stores the list and re-applies the selected and
 * hidden lists through updateSelectedData, so hidden users are removed from the stored list
 * itself. Changes are reported through SelectContactLetterAdapter.SelectCallback.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectSearchUserAdapter extends ArrayAdapter<EaseUser> {
    private SelectContactLetterAdapter.SelectCallback mSelectCallback;
    /**
     * Kept as an Activity so click handlers can read the toast string.
     */
    protected Activity mContext;
    private ArrayList<EaseUser> mSelectedUser;
    private ArrayList<EaseUser> mHideUser;
    private boolean mSingleSelection;
    private ArrayList<VideoContactWhiteListBean.DataBean> mWhiteUserList;
    private boolean isFromVideo;


    public void updateWhiteList(ArrayList<VideoContactWhiteListBean.DataBean> users) {
        mWhiteUserList = users;
        isFromVideo = true;
    }

    public SelectSearchUserAdapter(Activity context, SelectContactLetterAdapter.SelectCallback callback) {
        super(context);
        mContext = context;
        mSelectCallback = callback;
    }


    @Override
    @SuppressLint("InflateParams")
    public View newView(Context context, final EaseUser data, ViewGroup parent, int type) {

        ContactItem item = new ContactItem(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        view.setBackgroundColor(Color.WHITE);
        item.addView(view);
        item.mContentView = view;
        return item;
    }

    @Override
    public void bindView(View view, int index, EaseUser data) {
        if (view == null || data == null) {
            return;
        }
        // The cast relies on newView always returning a ContactItem.
        ContactItem item = (ContactItem) view;
        item.bindContentView(data, true);
        item.bindCheckBox(data, view);
        item.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromVideo && null != mWhiteUserList) {
                    for (VideoContactWhiteListBean.DataBean mWhiteUser : mWhiteUserList) {
                        if (data.getUserid().equals(mWhiteUser.getUserId())) {
                            ToastUtils.showShort(mContext.getString(R.string.permission_no_choose_contact));
                            return;
                        }
                    }
                }
                // In single mode, tapping a different user unticks the old pick on the stored
                // object and on every equal entry in mData. It then makes the tapped user the only
                // element of mSelectedUser and refreshes the whole list.
                if (mSingleSelection && !data.isSelected() && mSelectedUser != null && mSelectedUser.size() > 0) {
                    mSelectedUser.get(0).setSelected(false);
                    if (mData != null) {
                        for (EaseUser u : mData) {
                            if (u.equals(mSelectedUser.get(0))) {
                                u.setSelected(false);
                            }
                        }
                    }
                    // data was unticked to enter this branch, so this always ticks it.
                    data.setSelected(!data.isSelected());
                    mSelectedUser.clear();
                    mSelectedUser.add(data);
                    notifyDataSetChanged();
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(data);
                    }
                    return;
                }

                // Multi-selection redraws only this row and leaves mSelectedUser unchanged.
                data.setSelected(!data.isSelected());
                ((ContactItem) view).bindCheckBox(data, view);
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(data);
                }
            }
        });
    }

    /**
     * Unticks every user, removes those whose userid is in mHideUser, then ticks those whose
     * userid is in users. With hide list [u2] and data [u1, u2, u3], the data becomes [u1, u3].
     */
    public void updateSelectedData(ArrayList<EaseUser> users) {
        mSelectedUser = users;
        if (mData == null) {
            return;
        }
        Iterator<EaseUser> clIter = mData.iterator();

        while (clIter.hasNext()) {
            EaseUser user = clIter.next();
            user.setSelected(false);
            if (mHideUser != null && !mHideUser.isEmpty()) {
                boolean isHide = false;
                for (int k = 0; k < mHideUser.size(); k++) {
                    if (user.getUserid().equals(mHideUser.get(k).getUserid())) {
                        isHide = true;
                        break;
                    }
                }
                if (isHide) {
                    // Removing through the iterator keeps the walk valid while the list shrinks.
                    clIter.remove();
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
    public void updateData(ArrayList<EaseUser> data) {
        if (data != null) {
            // mDataValid is set alongside mData; a null list leaves the old mData in place but
            // marks it invalid.
            mDataValid = true;
            mData = data;
            updateSelectedData(mSelectedUser);
        } else {
            mDataValid = false;
            notifyDataSetInvalidated();
        }
    }
}
