/*
 * Fills a search row for a chat group: every row shows the default picture, the name with the key
 * highlighted, and an emptied subtitle. Only the list is passed on to the base class.
 */
package com.quadebex.mtym.module.search.adapter;

import android.content.Context;

import com.quadebex.mtym.R;
import com.telravo.data.BASearchInfo;

import java.util.List;

/**
 * Chat groups found by the search: the group's name.
 */
public class SearchGroupAdapter extends SearchResultAdapter<BASearchInfo> {

    public SearchGroupAdapter(Context context, List<BASearchInfo> data) {
        super(data);
    }

    @Override
    protected void bind(ViewHolder holder, BASearchInfo group) {
        holder.image.setImageResource(R.drawable.default_img);
        holder.title.setText(highlight(group.getName()));
        holder.subtitle.setText("");
    }
}
