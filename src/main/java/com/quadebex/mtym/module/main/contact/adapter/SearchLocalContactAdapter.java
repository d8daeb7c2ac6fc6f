/*
 * Binds contacts into the number-search row layout through a list adapter base class. Each row
 * shows the contact's name and the number that fits the key set with setSearchKey.
 */
package com.quadebex.mtym.module.main.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

public class SearchLocalContactAdapter extends ArrayAdapter<ContactUser> {

    protected Activity mContext;
    private String mSearchKey;

    public SearchLocalContactAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, ContactUser contactUser, ViewGroup viewGroup,
            int position) {
        return LayoutInflater.from(context).inflate(R.layout.contact_num_search_item, null);
    }

    @Override
    public void bindView(View view, int i, ContactUser contactUser) {
        if (view == null || contactUser == null) {
            return;
        }
        TextView tvName = (TextView) view.findViewById(R.id.name_tv);
        TextView tv_phone = (TextView) view.findViewById(R.id.phone_tv);
        View line = view.findViewById(R.id.line);
        tvName.setText(contactUser.getUserName());
        // The first number is the default. It is replaced by the first number that contains the
        // search key, and a contact with no numbers gets an empty phone text.
        if (contactUser.getPhoneNumList().size() > 0) {
            tv_phone.setText(contactUser.getPhoneNumList().get(0));
            for (String phone : contactUser.getPhoneNumList()) {
                if (phone.indexOf(mSearchKey) == -1) {
                    continue;
                }
                tv_phone.setText(phone);
                break;
            }
        } else {
            tv_phone.setText("");
        }

        // The divider is hidden only under the last row; with three items, i equal to 2 hides it.
        if (getCount() - 1 == i) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }
}
