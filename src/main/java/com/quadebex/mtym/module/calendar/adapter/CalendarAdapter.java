package com.quadebex.mtym.module.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.module.calendar.view.CalendarItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The selected day's entries of the calendar: the type headers (the strings CalendarActivity puts
 * before each type) and the entries. An entry row is a SlideView whose menu holds the row's
 * edit/delete buttons (the "calendar_item_menu" part of its layout).
 */
public class CalendarAdapter extends BaseAdapter {
    private static final ArrayList<Object> TITLES = new ArrayList<>(Arrays.asList("任务", "备忘", "会议", "通知", "审批", "@我", "资讯"));

    public CalendarItem.CalendarListener listener;
    private final Activity context;
    private ArrayList<Object> data = new ArrayList<>();

    public CalendarAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Keeps a copy of the rows and shows them.
     */
    public void updateData(ArrayList<Object> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = data.get(position);
        // The row's layout depends on the entry, so each row is built anew.
        CalendarItem item = new CalendarItem(context, object, TITLES);
        if (item.getState() != 1) {
            ViewGroup root = (ViewGroup) item.getChildAt(0);
            View menu = root.findViewById(R.id.calendar_item_menu);
            View content = root.getChildAt(0);
            root.removeAllViews();
            item.removeAllViews();
            SlideView slideView = new SlideView(context);
            slideView.setContentView(content);
            slideView.setMenuWidth(AppInfo.SCREEN_WIDTH / 3);
            slideView.setMenuView(menu);
            item.addView(slideView);
            item.mSlideView = slideView;
        }
        item.listener = listener;
        item.bind(object);
        item.bindSlideMenu(object);
        return item;
    }
}
