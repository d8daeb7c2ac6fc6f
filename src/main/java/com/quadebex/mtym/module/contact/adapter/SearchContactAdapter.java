/*
 * Shows a list of EaseUser search results. Each row is a ContactItem holding the user content view
 * over a slide menu as wide as the screen. The base ArrayAdapter calls newView to build a row and
 * bindView to fill it from the user.
 */
package com.quadebex.mtym.module.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.view.ContactItem;

/**
 * 支持边滑出menu操作的Adapter
 */
public class SearchContactAdapter extends ArrayAdapter<EaseUser> {

    protected Activity mContext;

    public SearchContactAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, EaseUser data, ViewGroup parent, int position) {
        ContactItem contactItem = new ContactItem(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_contact_item, null);
        View checkView = contentView.findViewById(R.id.view_contact_item_checkbox);
        checkView.setVisibility(View.GONE); // 通讯录不需要多选
        contactItem.addView(contentView);
        contactItem.mContentView = contentView;

        SlideView slideView = new SlideView(context);
        slideView.setContentView(new View(context));
        slideView.setMenuWidth(AppInfo.SCREEN_WIDTH);
        View slideMenuView = LayoutInflater.from(context).inflate(R.layout.view_contact_item_slidemenu, null);
        slideView.setMenuView(slideMenuView);
        contactItem.addView(slideView);
        contactItem.mSlideView = slideView;

        return contactItem;
    }

    @Override
    public void bindView(View view, int position, EaseUser data) {
        if (view == null || data == null) return;

        ContactItem contactItem = (ContactItem) view;

        contactItem.bindContentView(data, true);

        contactItem.bindSlideMenu(data);
    }
}
