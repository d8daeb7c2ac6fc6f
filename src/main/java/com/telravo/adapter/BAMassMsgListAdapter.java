/*
 * Lists mass-sent messages in the recent-chat row layout, one row per message. Each bind looks up
 * the sender in the local database for the name and photo, asks the recent presenter for the
 * message's mass-send status to decide whether a marker point shows, and fills the subject and
 * formatted date. The message list comes from setMsgList, and the adapter reports no rows while it
 * is null.
 */
package com.telravo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.presenter.BARecentPresenter;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BARecentHolder;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;

import java.util.List;

/**
 * 群发消息列表适配器
 */

public class BAMassMsgListAdapter extends BaseAdapter {
    private Context           context;
    private List<BANormalMsg> msgList;

    public BAMassMsgListAdapter(Context context) {
        this.context = context;
    }

    public void setMsgList(List<BANormalMsg> msgList) {
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        if (msgList == null) {
            return 0;
        }
        return msgList.size();
    }

    @Override
    public BANormalMsg getItem(int position) {
        // Only called with positions below getCount, so the list is not null here.
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BARecentHolder holder;
        if (view == null) {
            // The parent is passed with attachToRoot false so the row gets its layout params
            // without being attached.
            view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, viewGroup, false);
            holder = BARecentHolder.init(view);
            view.setTag(holder);
        } else {
            holder = (BARecentHolder) view.getTag();
        }
        bindView(holder, i);
        return view;
    }

    private void bindView(BARecentHolder holder, int i) {
        final BANormalMsg msg = getItem(i);
        // The sender is looked up in the local database. When no user is found, the name is
        // cleared and the photo is hidden.
        BAUser user = BADataHelper.getUserByID(context, msg.getFromID());
        if (user != null) {
            holder.recentName.setText(user.getName());
            holder.recentPhoto.setVisibility(View.VISIBLE);
            BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.recentPhoto);
        } else {
            holder.recentName.setText("");
            holder.recentPhoto.setVisibility(View.INVISIBLE);
        }
        // The status is queried per message ID on every bind; only status 4 shows the point.
        int massMsgStatus = BARecentPresenter.getMassMsgStatus(context, msg.getId());
        if (massMsgStatus == 4) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            // The row layout's own background is cleared and the point drawn as a left compound
            // drawable; the bounded drawable is needed because setCompoundDrawables does not size
            // drawables itself.
            holder.recentPoint.setBackground(null);
            Drawable drawable = BAUtil.getBoundedDrawable(context, R.drawable.im_mass_msg_point);
            holder.recentPoint.setCompoundDrawables(drawable, null, null, null);
        } else {
            // INVISIBLE keeps the space the point takes, so names line up across rows with and
            // without it.
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }
        // The sub-name is forced visible each bind because the subject always shows in this list.
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(msg.getSubject());
        holder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getDate(true)));
    }
}
