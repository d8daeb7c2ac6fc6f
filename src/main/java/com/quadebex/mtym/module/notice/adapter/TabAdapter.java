/*
 * Shows tab names as rows of a ListAdapter, coloring the row whose item has isSelect set with
 * main_color and every other row with tv_desc_color. A new row is inflated with a holder stored as
 * its tag, and a reused row takes its holder back from that tag.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ListAdapter;
import com.quadebex.mtym.model.bean.TabInfo;

import java.util.List;

public class TabAdapter extends ListAdapter<TabInfo> {
    /**
     * Holds the holder of the row bound most recently; each getView call reassigns it.
     */
    private ViewHolder viewHolder;

    public TabAdapter(Context mContext, List<TabInfo> list) {
        super(mContext);
        setList(list);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_tab, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TabInfo tabInfo = getList().get(position);
        // A null entry leaves the row's title and color as they were.
        if (tabInfo != null) {
            viewHolder.tvTitle.setText(tabInfo.name);
            // The color comes only from the item's isSelect flag, so the caller changes the flags
            // and refreshes to move the selection.
            if (tabInfo.isSelect) {
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.tv_desc_color));
            }
        }
        return view;
    }

    public class ViewHolder {
        public TextView tvTitle;
    }
}
