/*
 * Shows contacts grouped by first letter as one flat list. Each ContactByLetter group with a
 * non-null users list becomes a header row followed by one row per user, and groups with null
 * users are skipped everywhere. getCount, getItem, getView and getPositionForSection all walk
 * mData with the same header-plus-users arithmetic, so they must stay in step. getView works out
 * whether a position is a header or a user and passes both to bindView, which attaches the right
 * prebuilt children to a recycled ContactItem.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.view.ContactItem;

import java.util.ArrayList;

/**
 * 通讯录按照首字母排序ListView的Adapter
 */
public class ContactLetterAdapter extends BaseAdapter implements SectionIndexer {

    protected Activity mContext;

    /**
     * Groups in display order. getItem and getView expect it to be set by updateData, while
     * getCount treats null as an empty list.
     */
    protected ArrayList<ContactByLetter> mData;

    public ContactLetterAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Example with group A of 2 users, then group B of 3: positions 0 and 3 are headers and give
     * null. Position 4 passes A as 4 - (2 + 1) = 1 and returns B's users.get(0).
     */
    @Override
    public Object getItem(int position) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).users != null) {
                // 位置为0时是Section，没有对应的EaseUser对象
                if (position == 0) {
                    return null;
                }
                // 返回相应位置的EaseUser对象
                if (position <= mData.get(i).users.size()) {
                    return mData.get(i).users.get(position - 1);
                } else {
                    position -= mData.get(i).users.size() + 1;
                }
            }
        }
        return null;
    }

    public void updateData(ArrayList<ContactByLetter> data) {
        if (data != null) {
            this.mData = data;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    /**
     * Each counted group adds one header row plus its users, so the example groups A and B give 3
     * + 4 = 7 rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).users != null) {
                    count += mData.get(i).users.size() + 1;
                }
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactByLetter item = null;
        EaseUser user = null;
        // viewType 0 marks a user row and 1 a header row. When position runs past every group,
        // item stays null and bindView returns before changing the row.
        int viewType = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).users == null) continue;
            if (position == 0) {
                item = mData.get(i);
                viewType = 1;
                break;
            } else if (position > mData.get(i).users.size()) {
                position -= mData.get(i).users.size() + 1;
                continue;
            } else {
                item = mData.get(i);
                user = item.users.get(position - 1);
                break;
            }
        }

        if (convertView == null) {
            convertView = newView(mContext, parent);
        }
        bindView((ContactItem) convertView, item, user, viewType, position);
        return convertView;
    }

    /**
     * Inflates the header, the user content and the slide menu once per recycled row, and keeps
     * them on the ContactItem for bindView to re-attach. The department label gets a right padding
     * of 12 times the screen density, which is 36 pixels at density 3.
     */
    @SuppressLint("InflateParams")
    protected View newView(Context context, ViewGroup parent) {
        ContactItem contactItem = new ContactItem(context);

        View sectionView = LayoutInflater.from(context).inflate(R.layout.view_contact_by_letter_section, null);
        contactItem.addView(sectionView);
        contactItem.mGroupView = sectionView;

        View itemView = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        View itemDepatrmentName = itemView.findViewById(R.id.view_contact_item_department);
        itemDepatrmentName.setPadding(0, 0, (int) (AppInfo.SCREEN_DENSITY * 12f), 0);
        View checkView = itemView.findViewById(R.id.view_contact_item_checkbox);
        checkView.setVisibility(View.GONE); // 通讯录不需要多选
        contactItem.addView(itemView);
        contactItem.mContentView = itemView;

        SlideView slideView = new SlideView(context);
        slideView.setContentView(new View(context));
        slideView.setMenuWidth(AppInfo.SCREEN_WIDTH);
        View slideMenuView = LayoutInflater.from(context).inflate(R.layout.view_contact_item_slidemenu, null);
        slideView.setMenuView(slideMenuView);
        contactItem.addView(slideView);
        contactItem.mSlideView = slideView;

        return contactItem;
    }

    /**
     * After clearing, only the children for viewType are re-attached. The tag is the bound
     * EaseUser for user rows and null for headers, so code reading the tag can tell the two apart.
     */
    protected void bindView(ContactItem contactItem, ContactByLetter section, EaseUser user, int viewType, int position) {
        if (contactItem == null || section == null) return;
        contactItem.removeAllViews();
        // ItemView
        if (viewType == 0) {
            contactItem.addView(contactItem.mContentView);
            contactItem.addView(contactItem.mSlideView);
            contactItem.bindContentView(user, true);
            contactItem.bindSlideMenu(user);
            contactItem.setTag(user);
        }
        // SectionView
        else if (viewType == 1) {
            contactItem.addView(contactItem.mGroupView);
            TextView sectionTV = contactItem.findViewById(R.id.view_contact_by_letter_setion_tv);
            sectionTV.setText(section.key);
            contactItem.setTag(null);
        }
    }

    /**
     * No section array is provided, and getSectionForPosition always answers 0, so only
     * getPositionForSection does real indexing.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    // 返回首字母与section相同的分组在列表中的位置，找不到时返回-1
    @Override
    public int getPositionForSection(int section) {
        // Example: with groups A (2 users) then B (3 users) and section 'B', A does not match and
        // adds 3, so position 3, B's header row, is returned.
        int comparision = 0;
        int position = 0;
        try {
            for (int i = 0; i < mData.size(); i++) {
                // Groups with null users are skipped, as in getCount.
                if (mData.get(i).users == null) continue;
                // Compares the first character of the key with section as a char code. An empty
                // key throws inside the loop, and the catch turns that into -1.
                comparision = mData.get(i).key.charAt(0);
                if (comparision == section) {
                    return position;
                } else {
                    position += mData.get(i).users.size() + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
