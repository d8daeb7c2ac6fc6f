/*
 * A white contact row that fills the list's width and wraps its height, with separate binders for
 * its text and avatar, its swipe-menu actions and its checkbox. Each binder looks up its child
 * views by id, so those children must already be inside the row before any bind method runs. The
 * public view fields are assigned by code that builds the row. mSlideView in particular must be
 * set before any swipe-menu button is tapped, because every handler shrinks it first.
 */
package com.quadebex.mtym.module.contact.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravo.ui.activity.BAChatToPersonActivity;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.EaseUser;

public class ContactItem extends RelativeLayout {

    /**
     * These public fields are filled in by whoever assembles the row. The letter views read
     * mSlideView's scroll offset to tell whether the swipe menu is open.
     */
    public View mGroupView;
    public SlideView mSlideView;
    public View mContentView;

    public ContactItem(Context context) {
        super(context);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. AbsListView.LayoutParams is used because the
        // row lives inside a list.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        setBackgroundColor(0xffffffff);
    }

    public void bindSlideMenu(final EaseUser easeUser) {
        ImageView tvDial = (ImageView) findViewById(R.id.view_contact_item_slidemenu_dial);
        ImageView tvSms = (ImageView) findViewById(R.id.view_contact_item_slidemenu_sms);
        ImageView tvSave = (ImageView) findViewById(R.id.view_contact_item_slidemenu_save);

        // Dial, SMS and save are disabled when the phone is empty or userstatus is "1". Each
        // branch resets the image, alpha and listener on all three buttons, so rebinding a row
        // with another user fully replaces the earlier state.
        if (TextUtils.isEmpty(easeUser.getPhone()) || (easeUser.getUserstatus() != null && easeUser.getUserstatus().equals("1"))) {
            tvDial.setImageResource(R.drawable.btn_dial_normal);
            tvDial.setAlpha(0.4f);
            tvDial.setOnClickListener(null);

            tvSms.setImageResource(R.drawable.btn_sms_normal);
            tvSms.setAlpha(0.4f);
            tvSms.setOnClickListener(null);
            tvSave.setImageResource(R.drawable.btn_save_normal);
            tvSave.setAlpha(0.4f);
            tvSave.setOnClickListener(null);

        } else {
            tvDial.setImageResource(R.drawable.btn_dial_selector);
            tvDial.setAlpha(1f);
            tvDial.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSlideView.shrink();
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + easeUser.getPhone())));

                }

            });
            tvSms.setImageResource(R.drawable.btn_sms_selector);
            tvSms.setAlpha(1f);
            tvSms.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSlideView.shrink();
                    getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + easeUser.getPhone())));
                }

            });
            tvSave.setImageResource(R.drawable.btn_save_selector);
            tvSave.setAlpha(1f);
            tvSave.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSlideView.shrink();
                    // Each setType call replaces the previous type, so only the raw_contact type
                    // is on the intent when it starts.
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType("vnd.android.cursor.item/person");
                    intent.setType("vnd.android.cursor.item/contact");
                    intent.setType("vnd.android.cursor.item/raw_contact");
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, easeUser.getName());
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, easeUser.getPhone());
                    // The number is offered to the contacts app as a work phone.
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    getContext().startActivity(intent);
                }

            });
        }
        // The chat button is wired outside the if/else, so chat stays available even when the
        // other three actions are dimmed.
        findViewById(R.id.view_contact_item_slidemenu_chat).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mSlideView.shrink();
                // Tapping chat on your own entry does nothing. This compares user ids, so the
                // row's user id must be non-null.
                if (easeUser.getUserid().equals(App.EASEUSER.getUserid())) {
                    return;
                }
                // The chat account is found by job number. If it is missing or has no ID, the user
                // sees a no-permission toast instead of a chat screen.
                BAUser baUser = BADataHelper.getUserByLogin(getContext(), easeUser.getJobnumber());
                if (baUser == null || baUser.getID() == null) {
                    MSToast.show(R.string.no_permission_toast);
                    return;
                }
                Intent intent = new Intent(getContext(), BAChatToPersonActivity.class);
                intent.putExtra("contactID", baUser.getID());
                // CLEAR_TOP removes any activities above an existing chat screen rather than
                // stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            }

        });

    }

    /**
     * Empty fields are set to "" explicitly, so text from an earlier binding never lingers. The
     * department shows only when showDepart is true and a name exists.
     */
    public void bindContentView(EaseUser easeUser, boolean showDepart) {
        TextView tvName = (TextView) findViewById(R.id.view_contact_item_name);
        TextView tvPosition = (TextView) findViewById(R.id.view_contact_item_position);
        TextView tvDepart = (TextView) findViewById(R.id.view_contact_item_department);
        if (!TextUtils.isEmpty(easeUser.getName())) {
            tvName.setText(easeUser.getName());
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(easeUser.getPosition())) {
            tvPosition.setText(easeUser.getPosition());
        } else {
            tvPosition.setText("");
        }
        if (showDepart && !TextUtils.isEmpty(easeUser.getDeptname())) {
            tvDepart.setText(easeUser.getDeptname());
        } else {
            tvDepart.setText("");
        }
        ImageView imgHead = (ImageView) findViewById(R.id.view_contact_item_avatar);
        if (!TextUtils.isEmpty(easeUser.getImgurl())) {
            // The stored image path is passed through UrlTools.urlAppend before loading, and the
            // default round avatar serves as the placeholder.
            String headUrl = UrlTools.urlAppend(easeUser.getImgurl());
            ImageLoader.loaderImage(imgHead, headUrl, R.drawable.avatar_round_default);
        } else {
            imgHead.setImageResource(R.drawable.avatar_round_default);
        }
    }

    /**
     * The checkbox is looked up inside the contactItem argument rather than this row, and its
     * selected state mirrors entity.isSelected().
     */
    public void bindCheckBox(EaseUser entity, View contactItem) {
        if (entity.isSelected())
            contactItem.findViewById(R.id.view_contact_item_checkbox).setSelected(true);
        else
            contactItem.findViewById(R.id.view_contact_item_checkbox).setSelected(false);
    }

}
