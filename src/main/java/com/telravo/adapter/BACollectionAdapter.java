/*
 * Supplies list rows for saved collection entries: each row shows the sender's photo, name and
 * creation time, plus a BACollectionContentLayout rendered from a BAMessage built from the entry's
 * id and sender id. The row background depends on the type of the first attachment stored for the
 * entry. getView reuses recycled rows through a BACollectionViewHolder kept in the view's tag, and
 * the whole list is replaced through setCollects.
 */
package com.telravo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.component.BACollectionContentLayout;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.viewholder.BACollectionViewHolder;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.List;

public class BACollectionAdapter extends BaseAdapter{
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 until setCollects supplies entries.
     */
    private ArrayList<BACollect> collects;

    public BACollectionAdapter(Context context){
        this.context = context;
        collects = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return collects.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        BACollectionViewHolder holder = null;
        // A fresh row is inflated and its holder stored in the tag; a recycled row gives its
        // holder back from the tag, so the cast relies on every row being created here.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.im_item_collection, null);
            holder = BACollectionViewHolder.init(contentView);
            contentView.setTag(holder);
        } else {
            holder = (BACollectionViewHolder) contentView.getTag();
        }
        BACollect collect = collects.get(i);
        // The message handed to the content layout carries only the entry's id and sender id.
        BAMessage message = new BAMessage();
        message.setId(collect.getId());
        message.setFromID(collect.getSendID());
        BAUser user = BADataHelper.getUserByID(context, collect.getSendID());
        BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.photo);
        holder.userName.setText(collect.getSendName());
        // The stored create date is parsed as a number and divided by 1000 before formatting, e.g.
        // "1500000000000" becomes 1500000000; a non-numeric value makes Long.parseLong throw
        // NumberFormatException out of getView.
        holder.time.setText(BADateUtil.showLongTimeToString(Long.parseLong(collect.getCreateDate()) / 1000));

        // A new content layout is created for every call, recycled rows included, and bound into
        // holder.layout.
        BACollectionContentLayout layout = new BACollectionContentLayout(context, message, this);
        layout.createViews();
        layout.bindViews(holder.layout);

        List<BAAttach> attachs = BADataHelper.getAttachs(context, collect.getId());
        // Type stays 0 when the entry has no attachments; otherwise the first attachment's type
        // decides, and only type 3 gets the left bubble drawable while every other value gets a
        // plain white background, e.g. a single attachment of type 3 selects the drawable.
        int type = 0;
        if (attachs.size() == 0 || attachs == null) {
            type = 0;
        } else {
            type = BADataHelper.getAttachs(context, collect.getId()).get(0).getType();
        }
        if (type == 3) {
            holder.layout.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }
        return contentView;
    }

    /**
     * Only swaps the reference; visible rows change once the caller invokes notifyDataSetChanged.
     */
    public void setCollects(ArrayList<BACollect> collects) {
        this.collects = collects;
    }
}
