/*
 * Fills a search row for a work app: the icon path goes through UrlTools.urlAppend with
 * ic_launcher as placeholder, the name is highlighted, and the group name is shown plain.
 */
package com.quadebex.mtym.module.search.adapter;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.List;

/**
 * Work apps found by the search (index/searchIndex): icon, name and group.
 */
public class SearchWorkAdapter extends SearchResultAdapter<MainTab> {

    public SearchWorkAdapter(List<MainTab> data) {
        super(data);
    }

    @Override
    protected void bind(ViewHolder holder, MainTab tab) {
        // A null entry leaves the row's views as they were.
        if (tab == null) {
            return;
        }
        ImageLoader.loaderImage(holder.image, UrlTools.urlAppend(tab.getIcon()), R.drawable.ic_launcher);
        holder.title.setText(highlight(tab.getIndexName()));
        holder.subtitle.setText(tab.getParentName());
    }
}
