/*
 * Splits a flat list of menu tabs into groups of four and shows each group as a ViewPager page
 * holding a non-scrolling four-column grid. group rebuilds the grouping from the list passed in.
 * After that list changes, callers must call notifyDataSetChanged before the pages reflect it.
 * Taps inside a page are turned back into a flat-list index before they reach the item listener.
 */
package com.quadebex.mtym.module.main.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的滑动
 */

public class MyMenuAdapter extends PagerAdapter {

    private static final int SIZE = 4;

    private List<MainTab> list;
    private List<List<MainTab>> group;

    private OnItemClickListener onItemClickListener;

    public MyMenuAdapter(List<MainTab> list) {
        this.list = list;
        group();
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_recycler_view_my_menu, null);
        RecyclerView rv = view.findViewById(R.id.rv_app);
        MyMenuItemAdapter adapter = new MyMenuItemAdapter(group.get(position));
        // Vertical scrolling is disabled so the grid stays fixed inside its page.
        rv.setLayoutManager(new GridLayoutManager(container.getContext(), SIZE) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter.setOnItemClickListener((view1, pos) -> {
            if (onItemClickListener == null) return;
            // Converts the position within the page to a flat-list index; for example, the third
            // cell (pos 2) on page 1 becomes 1 * 4 + 2 = 6.
            int index = (position * SIZE) + pos;
            onItemClickListener.onItemClick(view1, index);
        });
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        container.addView(view);

        return view;
    }

    /**
     * Walks the list once, closing a group after every fourth item and adding any final partial
     * group, so 6 tabs give groups of 4 and 2. A null list leaves the existing groups untouched,
     * and an empty list leaves none.
     */
    private void group() {
        if (list == null) return;
        if (group == null) {
            group = new ArrayList<>();
        } else {
            group.clear();
        }
        List<MainTab> tmp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tmp.add(list.get(i));
            int tp = ((i + 1) % SIZE);
            if (tp == 0) {
                group.add(tmp);
                // A fresh list replaces tmp after each full group so groups already added are
                // never modified later.
                tmp = new ArrayList<>();
            }
            if (i == list.size() - 1 && tp != 0) {
                group.add(tmp);
            }
        }
    }

    public int getGroupCount() {
        if (group == null) return 0;
        return group.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Regrouping before the superclass call makes getCount see the new page count during the
        // refresh.
        group();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE forces every page to be rebuilt on refresh.
        return POSITION_NONE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
