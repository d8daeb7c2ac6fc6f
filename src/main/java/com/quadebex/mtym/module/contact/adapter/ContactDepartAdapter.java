/*
 * Lists one department's contents as rows, with its users first and then its sub-departments, both
 * read from the DepartAndUser held in mData. getCount and getItem share that order, and getView
 * reuses a row view from newView and hands it, with the item, to bindView. Each row is a
 * ContactItem with three prebuilt children: user content, department group and slide menu.
 * bindView strips all three and re-adds only those the item needs, and a click on a department row
 * opens ContactDepartUserActivity for that department.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.DepartAndUser;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.ContactDepartUserActivity;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;

/**
 * 通讯录子部门Adapter
 */
public class ContactDepartAdapter extends BaseAdapter {

    protected Activity mContext;

    /**
     * Source of the rows. It stays null until updateData gets non-null data, and while it is null
     * getCount is 0 and getItem returns null.
     */
    protected DepartAndUser mData;

    /**
     * 部门名称
     */
    protected String mDepartmentName;

    public ContactDepartAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Every row reports id 0, so rows cannot be told apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps a flat position onto users, then sub-departments. With 3 users and 2 sub-departments,
     * position 1 returns users.get(1), and position 4 becomes 4 - 3 = 1 and returns
     * subdepts.get(1). When users is null, positions index the sub-departments directly.
     */
    @Override
    public Object getItem(int position) {
        if (mData == null) return null;
        Object item = null;
        if (mData.users != null) {
            if (position < mData.users.size()) {
                return mData.users.get(position);
            } else {
                position -= mData.users.size();
            }
        }
        if (mData.subdepts != null) {
            item = mData.subdepts.get(position);
        }
        return item;
    }

    /**
     * A null argument keeps the current mData and only tells the list that the data set is
     * invalid.
     */
    public void updateData(DepartAndUser data) {
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    /**
     * Wraps a bare department list in a new DepartAndUser with only subdepts set, replacing the
     * previous mData.
     */
    public void updateData(ArrayList<Department> departments) {
        if (departments != null) {
            mData = new DepartAndUser();
            mData.subdepts = departments;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            if (mData.subdepts != null) {
                count += mData.subdepts.size();
            }
            if (mData.users != null) {
                count += mData.users.size();
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to be a ContactItem made by newView, because bindView
        // rebuilds its children on every call.
        if (convertView == null) {
            convertView = newView(mContext, parent);
        }
        bindView((ContactItem) convertView, getItem(position), position);
        return convertView;
    }

    /**
     * Builds all three children once and keeps them in mContentView, mGroupView and mSlideView, so
     * bindView can detach and re-attach them without inflating again. The slide view's menu is as
     * wide as the screen, and its content is an empty placeholder View.
     */
    protected View newView(Context context, ViewGroup parent) {
        ContactItem contactItem = new ContactItem(context);

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        TextView itemDepartmentName = itemView.findViewById(R.id.view_contact_item_department);
        itemDepartmentName.setText("");
        View checkView = itemView.findViewById(R.id.view_contact_item_checkbox);
        checkView.setVisibility(View.GONE); // 通讯录不需要多选
        contactItem.addView(itemView);
        contactItem.mContentView = itemView;

        View groupView = LayoutInflater.from(context).inflate(R.layout.view_contact_depart_item, null);
        contactItem.addView(groupView);
        contactItem.mGroupView = groupView;

        SlideView slideView = new SlideView(context);
        slideView.setContentView(new View(context));
        slideView.setMenuWidth(AppInfo.SCREEN_WIDTH);
        View slideMenuView = LayoutInflater.from(context).inflate(R.layout.view_contact_item_slidemenu, null);
        slideView.setMenuView(slideMenuView);
        contactItem.addView(slideView);
        contactItem.mSlideView = slideView;

        return contactItem;
    }

    protected void bindView(ContactItem contactItem, final Object object, int position) {
        if (contactItem == null || object == null) return;
        // Clearing first matters because a recycled row may still hold the children of the other
        // row type.
        contactItem.removeAllViews();
        if (object instanceof EaseUser) {
            EaseUser user = (EaseUser) object;
            // A user named 管理员 returns here after the clear, so that row is left with no children.
            if ("管理员".equals(user.getName())) return;
            contactItem.addView(contactItem.mContentView);
            contactItem.addView(contactItem.mSlideView);

            // When a department name was set, it overwrites the deptname on the list's own
            // EaseUser object.
            if (!TextUtils.isEmpty(mDepartmentName)) {
                user.setDeptname(mDepartmentName);
            }

            contactItem.bindContentView(user, true);
            contactItem.bindSlideMenu(user);
        }
        if (object instanceof Department) {
            contactItem.addView(contactItem.mGroupView);
            final Department department = (Department) object;

            TextView tvName = contactItem.findViewById(R.id.view_contact_depart_item_name);
            if (!TextUtils.isEmpty(department.name))
                tvName.setText(department.name);
            else
                tvName.setText("");

            TextView tvCount = contactItem.findViewById(R.id.tv_count);
            if (!TextUtils.isEmpty(department.userCount))
                tvCount.setText(department.userCount);
            else
                tvCount.setText("");

            // Opens this department's user list. When the adapter already sits inside
            // ContactDepartUserActivity, the current screen is finished, so drilling down replaces
            // it instead of stacking.
            contactItem.mGroupView.setOnClickListener(v -> {
                ContactDepartUserActivity.show(mContext, department.id, department.name);
                if (mContext instanceof ContactDepartUserActivity) {
                    mContext.finish();
                }
            });
        }
    }

    /**
     * Set this before the list binds, so user rows show this name in place of their own
     * department.
     */
    public void setDepartmentName(String departmentName) {
        mDepartmentName = departmentName;
    }
}
