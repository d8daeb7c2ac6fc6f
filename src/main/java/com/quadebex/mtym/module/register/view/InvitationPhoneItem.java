/*
 * A contact-invitation list row that fills a name line and a second text line from an EaseUser and
 * copies the user's selection flag onto a checkbox view. The constructor sizes the row to sit
 * inside an AbsListView.
 */
package com.quadebex.mtym.module.register.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.view.ContactItem;

public class InvitationPhoneItem extends ContactItem {

    public InvitationPhoneItem(Context context) {
        super(context);
        // The row takes the full width of its AbsListView parent and is only as tall as its
        // content.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
    }

    public void bindContentView(EaseUser user, boolean needPhone) {
        // TextUtils.isEmpty covers both null and "", so either one blanks the name. Writing ""
        // explicitly clears text left from another user when a row is reused.
        if (!TextUtils.isEmpty(user.getName())) {
            ((TextView) findViewById(R.id.view_invitationphone_item_name)).setText(user.getName());
        } else {
            ((TextView) findViewById(R.id.view_invitationphone_item_name)).setText("");
        }
        // The text view whose id mentions phone shows getPosition(). A null or empty value blanks
        // it the same way.
        if (!TextUtils.isEmpty(user.getPosition())) {
            ((TextView) findViewById(R.id.view_invitationphone_item_phone)).setText(user.getPosition());
        } else {
            ((TextView) findViewById(R.id.view_invitationphone_item_phone)).setText("");
        }
    }

    /**
     * The checkbox is looked up inside the passed view, not this row, so the caller must pass a
     * view whose layout holds that id. This sets the view's selected state, not a checked state.
     */
    public void bindCheckBox(EaseUser user, View view) {
        if (user.isSelected()) {
            view.findViewById(R.id.view_invitationphone_item_checkbox).setSelected(true);
        } else {
            view.findViewById(R.id.view_invitationphone_item_checkbox).setSelected(false);
        }
    }
}
