/*
 * Backs a ListView with a flat list of ContactUser. View creation and binding use
 * RecyclerView-style holder methods, and getView calls them with a holder kept in the view tag.
 * The SectionIndexer methods count a new section at each change of first letter between
 * neighbouring users. They only group correctly when mData is sorted by first letter. Rows show
 * the name only, and the letter header inside each row is always hidden.
 */
package com.quadebex.mtym.module.main.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.contact.bean.ContactUser;

import java.util.ArrayList;
import java.util.List;

public class LocalContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * setData clears and refills this same list in place, so a list obtained from getData follows
     * later updates.
     */
    protected ArrayList<ContactUser> mData;
    protected Context mContext;

    public LocalContactAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public void setData(List<ContactUser> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<ContactUser> getData() {
        return mData;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.local_contact_item, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactUser contactUser = mData.get(position);
        if (!TextUtils.isEmpty(contactUser.getUserName())) {
            holder.userName.setText(contactUser.getUserName());
            // The avatar text view shows the full name too.
            holder.avatar.setText(contactUser.getUserName());
        } else {
            holder.userName.setText("");
            holder.avatar.setText("");
        }
        holder.letterSetion.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.VISIBLE);
    }

    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView letterSetion;
        View topLine;
        TextView userName;
        TextView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            letterSetion = (TextView) itemView.findViewById(R.id.view_contact_by_letter_setion_tv);
            // The empty listeners make the header and divider clickable, so taps on them are
            // consumed instead of passing through.
            letterSetion.setOnClickListener((v) -> {
            });
            topLine = itemView.findViewById(R.id.view_contact_item_top_line);
            topLine.setOnClickListener((v) -> {
            });
            userName = (TextView) itemView.findViewById(R.id.name_tv);
            avatar = (TextView) itemView.findViewById(R.id.avatar_tv);
        }
    }


    @Override
    public Object[] getSections() {
        // One entry per run of equal first letters; for users A, A, B, C, C this gives [A, B, C].
        // The '.' start value makes the first user always open a section unless its letter is '.'
        // itself.
        List<Character> list = new ArrayList<>();
        char currentLetter = '.';
        for (int i = 0; i < mData.size(); ++i) {
            ContactUser user = mData.get(i);
            if (currentLetter != user.getFirstLetter()) {
                list.add(user.getFirstLetter());
                currentLetter = user.getFirstLetter();
            }
        }
        return list.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        char currentLetter = '.';
        int count = 0;
        for (int i = 0; i < mData.size(); ++i) {
            ContactUser user = mData.get(i);
            if (currentLetter != user.getFirstLetter()) {
                if (count == section) {
                    return i;
                }
                count++;
                currentLetter = user.getFirstLetter();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        char currentLetter = '.';
        int count = 0;
        for (int i = 0; i < mData.size(); ++i) {
            ContactUser user = mData.get(i);
            if (currentLetter != user.getFirstLetter()) {
                if (i == position) {
                    return count;
                }
                count++;
                currentLetter = user.getFirstLetter();
            }
            if (i == position) {
                return Math.max(count - 1, 0);
            }
        }
        return 0;
    }

    //适配listview，gridview
    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the ContactUser.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // getItemViewType is BaseAdapter's default, so a single row type is used.
            holder = onCreateViewHolder(viewGroup, getItemViewType(i));
            // The holder is kept in the tag, so a reused row skips the findViewById lookups.
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        onBindViewHolder(holder, i);
        return holder.itemView;
    }
}
