/*
 * Fills a search row for a phone contact with the default picture, the name and the first phone
 * number, both highlighted.
 */
package com.quadebex.mtym.module.search.adapter;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

import java.util.List;

/**
 * Contacts of the phone found by the search: name and first number.
 */
public class SearchPhoneAdapter extends SearchResultAdapter<ContactUser> {

    public SearchPhoneAdapter(List<ContactUser> data) {
        super(data);
    }

    @Override
    protected void bind(ViewHolder holder, ContactUser user) {
        holder.image.setImageResource(R.drawable.default_img);
        holder.title.setText(highlight(user.getUserName()));
        // A contact with no numbers gets an empty second line; the number list itself must not be
        // null.
        holder.subtitle.setText(user.getPhoneNumList().isEmpty() ? "" : highlight(user.getPhoneNumList().get(0)));
    }
}
