/*
 * Binds a group's member list into contact rows, each showing a display name, a photo, a selection
 * marker and, for some groups, an owner or manager label. The caller supplies the members,
 * nicknames, manager IDs and group through the setters, then asks the list to refresh; until a
 * member list is set the adapter reports no rows. Selection state is not kept here: every bind
 * asks the shared checker for the select mode, the excluded IDs and the selected IDs, so the
 * checker's state must be updated before rows are redrawn.
 */
package com.telravo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.interfaces.BISelectModeChecker;
import com.telravo.util.BAImageUtil;
import com.telravo.viewholder.BAContactHolder;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;

import java.util.List;
import java.util.Map;

/**
 * 群成员适配器
 */

public class BAGroupMemberAdapter extends BaseAdapter {

    private Context             context;
    private List<BAUser>        userList;
    /**
     * Maps a user ID to a group nickname; a missing or empty entry falls back to the user's own
     * name.
     */
    private Map<String, String> userNickMap;
    /**
     * User IDs of the group's managers, used only to pick the manager label and marker rule.
     */
    private List<String>        mgrList;
    private BAGroup             group;
    private BISelectModeChecker checker;

    /**
     * The checker is dereferenced on every bind, so it must not be null.
     */
    public BAGroupMemberAdapter(Context context, BISelectModeChecker checker) {
        this.context = context;
        this.checker = checker;
    }

    public void setUserList(List<BAUser> userList) {
        this.userList = userList;
    }

    public void setGroup(BAGroup group) {
        this.group = group;
    }

    public void setMgrList(List<String> mgrList) {
        this.mgrList = mgrList;
    }

    public void setUserNickMap(Map<String, String> userNickMap) {
        this.userNickMap = userNickMap;
    }

    @Override
    public int getCount() {
        if (this.userList == null) {
            return 0;
        } else {
            return this.userList.size();
        }
    }

    @Override
    public BAUser getItem(int i) {
        // Only called with positions below getCount, which is zero while the list is null.
        return this.userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BAContactHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params without being added to it twice.
            view = LayoutInflater.from(this.context).inflate(R.layout.im_item_contact, viewGroup, false);
            view.setBackgroundResource(R.drawable.im_recent_click);
            holder = BAContactHolder.initHolder(view);
            view.setTag(holder);
        } else {
            holder = (BAContactHolder) view.getTag();
        }
        // If a row fails to bind, the error is logged and the view is returned as it was.
        try {
            bindView(holder, i);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    private void bindView(BAContactHolder holder, int index) throws Exception {
        BAUser user = this.getItem(index);
        // A null map or an empty nickname both fall through to the user's name, so a nickname of
        // "" never blanks a row.
        String name = this.userNickMap == null ? null : this.userNickMap.get(user.getID());
        if (TextUtils.isEmpty(name)) {
            name = user.getName();
        }
        holder.itemName.setText(name);
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        // The photo is drawn from the user record in the local database, looked up by ID, not from
        // the list entry itself.
        BAImageUtil.getInstance()
                .setMemberItemPhoto(this.context, BADataHelper.getUserByID(this.context, user.getID()), holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);
        // The marker shows only in select mode 2 for users not on the excluded list; its icon then
        // reflects whether the checker holds the ID as selected.
        if (this.checker.getSelectMode() == 2 && !this.checker
                .isInExcludedList(user.getID())) {
            holder.itemFun.setVisibility(View.VISIBLE);
            if (this.checker.isUserSelected(user.getID())) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else {
            holder.itemFun.setVisibility(View.GONE);
        }
        // The last row hides its divider; because views are recycled, every other row must set it
        // visible again.
        if (index == (this.getCount() - 1)) {
            holder.itemDivider.setVisibility(View.GONE);
        } else {
            holder.itemDivider.setVisibility(View.VISIBLE);
        }
        // Recycled rows may carry an earlier label, so the text is cleared before a role is
        // possibly set.
        holder.itemInfo.setText("");
        // Role labels and the marker overrides below apply only when a group is set and its type
        // is not 2; otherwise the info view stays hidden from above.
        if (this.group != null && this.group.getType() != 2) {
            holder.itemInfo.setVisibility(View.VISIBLE);
            if (user.getID().equals(this.group.getOwnerID())) {
                holder.itemInfo.setText(R.string.im_text_group_owner);
                // The owner's row never shows a marker, whatever the select mode.
                holder.itemFun.setVisibility(View.GONE);
            } else if (this.mgrList != null && this.mgrList.contains(user.getID())) {
                holder.itemInfo.setText(R.string.im_text_group_manager);
                // When the manager row is the logged-in user the marker is hidden, though the next
                // check decides again.
                if (user.getID().equals(BAIM.getInstance()
                        .getLoginInfo()
                        .getUserID())) { //去掉对自己的负责人的移除操作
                    holder.itemFun.setVisibility(View.GONE);
                }
                // This decision wins over the earlier ones: the marker is hidden unless the
                // logged-in user owns the group, and is shown for the owner regardless of the
                // select-mode check above.
                if (!BAIM.getInstance()
                        .getLoginInfo()
                        .getUserID()
                        .equals(this.group.getOwnerID())) { //如果不是创建者不可以移除管理员
                    holder.itemFun.setVisibility(View.GONE);
                } else {
                    holder.itemFun.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
