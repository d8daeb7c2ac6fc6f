/*
 * Fills a search row for a colleague: the avatar path goes through UrlTools.imgurlAppend with
 * default_img as placeholder, the name gets the key highlighted, and the department is shown as
 * plain text.
 */
package com.quadebex.mtym.module.search.adapter;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.List;

/**
 * Colleagues found by the search: avatar, name and department.
 */
public class SearchContactAdapter extends SearchResultAdapter<EaseUser> {

    public SearchContactAdapter(List<EaseUser> data) {
        super(data);
    }

    @Override
    protected void bind(ViewHolder holder, EaseUser user) {
        ImageLoader.loaderImage(holder.image, UrlTools.imgurlAppend(user.getImgurl()), R.drawable.default_img);
        holder.title.setText(highlight(user.getName()));
        holder.subtitle.setText(user.getDeptname());
    }
}
