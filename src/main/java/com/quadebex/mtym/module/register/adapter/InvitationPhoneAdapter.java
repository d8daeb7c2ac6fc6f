/*
 * Adapts the letter-grouped contact list for choosing contacts to invite, adding a tick box to
 * each contact row. Each item view holds both a section header and a contact row, and bindView
 * keeps whichever one the entry needs. Header entries are left to the parent ContactLetterAdapter.
 * Tapping a contact row flips that user's selected flag, redraws its tick and reports the user
 * through SelectCallback.
 */
package com.quadebex.mtym.module.register.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.adapter.ContactLetterAdapter;
import com.quadebex.mtym.module.contact.view.ContactItem;
import com.quadebex.mtym.module.register.view.InvitationPhoneItem;

public class InvitationPhoneAdapter extends ContactLetterAdapter {

    private SelectCallback mSelectCallback;

    public InvitationPhoneAdapter(Activity activity, SelectCallback callback) {
        super(activity);
        mSelectCallback = callback;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View newView(Context context, ViewGroup parent) {
        // Both child views are created once and kept on the item, so bindView can swap which one
        // is attached.
        InvitationPhoneItem item = new InvitationPhoneItem(context);
        View groupView = LayoutInflater.from(context).inflate(R.layout.view_contact_by_letter_section, null);
        item.addView(groupView);
        item.mGroupView = groupView;

        View contentView = LayoutInflater.from(context).inflate(R.layout.view_invitationphone, null);
        item.addView(contentView);
        item.mContentView = contentView;
        return item;
    }

    @Override
    protected void bindView(final ContactItem view, ContactByLetter group, final EaseUser user, int position,
            int type) {
        if (view == null || group == null) {
            return;
        }
        // A section header row has no user; it shows the group's letter as in the contact list.
        if (user == null) {
            super.bindView(view, group, null, position, type);
            return;
        }
        // A recycled item may still hold the header view, so all children are cleared and only the
        // contact row is attached again.
        view.removeAllViews();
        view.addView(view.mContentView);
        // Type 1 rows hide the top divider line; any other type shows it.
        if (type == 1) {
            view.findViewById(R.id.view_contact_item_top_line).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view_contact_item_top_line).setVisibility(View.VISIBLE);
        }
        view.bindContentView(user, true);
        view.bindCheckBox(user, view);

        // The listener captures this user and is replaced on every bind, so a recycled row always
        // acts on the contact it currently shows.
        view.mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                user.setSelected(!user.isSelected());
                view.bindCheckBox(user, view);
                if (mSelectCallback != null) {
                    mSelectCallback.onSelectChanged(user);
                }
            }
        });

    }

    public interface SelectCallback {

        void onSelectChanged(EaseUser user);
    }
}
