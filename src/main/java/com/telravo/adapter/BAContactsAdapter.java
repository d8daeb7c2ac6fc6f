/*
 * Backs a swipeable contacts list whose rows are BAContact entries; each entry's integer item type
 * serves as the ListView view type and picks both the layout inflated in getView and the bind
 * method used in bindView. setContactList stores the list, starts a background task that collects
 * the ids of type 13 entries and passes them to BAIM fetchUserStatus, then refreshes. Every
 * notifyDataSetChanged first replaces the list with the result of BAContactSorts.sortContacts, so
 * rows are drawn in sorted order. The BISelectModeChecker decides on each bind whether selection
 * markers appear, and ItemFunClickListener receives clicks on them. Organisation and grouping rows
 * get their member count filled in later by an AsyncTask.
 */
package com.telravo.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telravo.data.BAContact;
import com.telravo.interfaces.BISelectModeChecker;
import com.telravo.util.BAContactSorts;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAR;
import com.telravo.viewholder.BAContactHolder;
import com.telravo.widget.swipemenulistview.BaseSwipListAdapter;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */

public class BAContactsAdapter extends BaseSwipListAdapter {

    private Context context;
    /**
     * Null until setContactList is first called; getCount then reports 0, so no row is requested.
     */
    private List<BAContact> contactList;
    /**
     * Queried on every bind for the select mode and per-id selection, so changes in mode or
     * selection show only after a refresh.
     */
    private BISelectModeChecker checker;
    /**
     * Package-private and null until set; most binders attach a click handler only when it is
     * non-null at bind time, while the single-select row checks it at click time.
     */
    ItemFunClickListener itemFunClickListener;

    public BAContactsAdapter(Context context, @NonNull BISelectModeChecker checker) {
        this.context = context;
        this.checker = checker;
    }

    public void setContactList(List<BAContact> contactList) {
        this.contactList = contactList;
        // The status fetch runs off the UI thread; nothing here waits for it, and the refresh
        // below happens right away.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<String> userIds = new ArrayList<>();
                List<BAContact> copyContacts = new ArrayList<>();
                // Copies whatever contactList holds when the task runs, which may already be the
                // sorted list assigned by notifyDataSetChanged below.
                copyContacts.addAll(BAContactsAdapter.this.contactList);
                for (BAContact contact : copyContacts) {
                    // 13: user item
                    if(contact.getItemType() == 13) {
                        userIds.add(contact.getID());
                    }
                }
                BAIM.getInstance().fetchUserStatus(userIds);
                return null;

            }
        }.execute();
        notifyDataSetChanged();
    }

    public List<BAContact> getContactList() {
        return contactList;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return super.getSwipEnableByPosition(position);
    }

    @Override
    public int getCount() {
        if (contactList == null) {
            return 0;
        }

        return contactList.size();
    }

    @Override
    public BAContact getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to lie between 0 and getViewTypeCount
        // minus 1, so item types must stay below 50; the types handled below reach 20.
        return 50;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the item type is the view type, a recycled convertView always comes from a row
        // of the same type, so the layout chosen at inflation and the holder in its tag still fit.
        return contactList.get(position).getItemType();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting replaces the field itself, so getContactList afterwards returns the sorted list
        // and positions in getView refer to sorted order.
        contactList = BAContactSorts.sortContacts(contactList);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BAContactHolder holder = null;
        int itemType = getItemViewType(position);
        if (convertView == null) {
            // Types 1, 0 and 14 get their own layouts; every other type, unhandled ones included,
            // uses the contact row with a selector background.
            switch (itemType) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_title, parent, false);
                    holder = BAContactHolder.initHolder(convertView);
                    break;
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_space, parent, false);
                    holder = BAContactHolder.initHolder(convertView);
                    break;
                case 14:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_list_empty, parent, false);
                    holder = BAContactHolder.initHolder(convertView);
                    break;
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);
                    convertView.setBackgroundResource(R.drawable.selector_bg_rectangle_white_gray);
                    holder = BAContactHolder.initHolder(convertView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (BAContactHolder) convertView.getTag();
        }
        // Binding failures are printed and swallowed so the row view is still returned, possibly
        // partly bound.
        try {
            bindView(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindView(BAContactHolder holder, int position) throws Exception {
        BAContact contact = getItem(position);
        int contactType = getItemViewType(position);
        // Types with no case, such as 0 or 4, are left exactly as inflated or recycled.
        switch (contactType) {
            case 1:
                bindItemTitle(holder, contact);
                break;
            case 2:
                bindItemCompany(holder, contact);
                break;
            case 3:
                bindItemSelfDept(holder, contact);
                break;
            case 5://我的群组
                bindItemGroupingGroup(holder, contact);
                break;
            case 6://我的讨论组
                bindItemGroupingDiscuss(holder, contact);
                break;
            case 7://我的好友
                bindItemGroupingFriend(holder, contact);
                break;
            case 8:
            case 9://展示部门及好友分组
                bindItemOrgOrFriendGrouping(holder, contact);
                break;
            case 10:
            case 11: //项目组和固定组
                bindItemProGroupOrFixGroup(holder, contact, position);
                break;
            case 12: //讨论组
                bindItemDiscuss(holder, contact);
                break;
            case 13:
                bindItemUser(holder, contact);
                break;
            case 14:
                bindItemListEmpty(holder);
                break;
            case 20:
                bindItemOrgSingleSelect(holder, contact);
                break;
        }
    }

    private void bindItemTitle(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
    }

    /**
     * 公司
     */
    private void bindItemCompany(BAContactHolder holder, BAContact contact) {
        // Each binder sets the visibility of every sub-view it uses, because a holder is reused
        // across all rows of its type.
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.icon_contact_header_group);
        holder.itemInfo.setText(contact.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.icon_arrow_right_gray);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 本部门
     */
    private void bindItemSelfDept(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the image's space in the layout while hiding it.
        holder.itemImage.setVisibility(View.INVISIBLE);
        holder.itemInfo.setText(contact.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.icon_arrow_right_gray);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * 我的群组
     */
    private void bindItemGroupingGroup(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.icon_contact_header_chat_group);
        holder.itemInfo.setText(contact.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.icon_arrow_right_gray);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 我的讨论组
     */
    private void bindItemGroupingDiscuss(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);
        holder.itemInfo.setText(contact.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.ico_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * 我的好友
     */
    private void bindItemGroupingFriend(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.icon_contact_header_chat);
        holder.itemInfo.setText(contact.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.icon_arrow_right_gray);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * 组织或好友分组
     */
    private void bindItemOrgOrFriendGrouping(BAContactHolder holder, BAContact contact) {
        // This binder serves both type 8 and type 9, so the icon is chosen per item below.
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        if (contact.getItemType() == 9) {
            holder.itemImage.setImageResource(R.drawable.icon_chat_group_manager);
        } else {
            holder.itemImage.setImageResource(R.drawable.icon_contact_header_chat_group);
        }
        // No text is set here; the member count arrives later through getUserCount, and until then
        // the label shows whatever a recycled row held.
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.icon_arrow_right_gray);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);

        // 选择模式3下的组织项显示选中状态
        if (checker.getSelectMode() == 3 &&
                contact.getItemType() == 8) {
            holder.itemFun.setVisibility(View.VISIBLE);
            // Selection is read at bind time and captured by the click lambda, which reports the
            // opposite value as the requested state, e.g. a selected row sends false; the marker
            // changes only after the list is refreshed.
            boolean isSelected = checker.isOrgSelected(contact.getID());
            if (isSelected) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }

            if (itemFunClickListener != null) {
                holder.itemFun.setOnClickListener((view) ->
                        itemFunClickListener.onItemFunClick(contact, !isSelected)
                );
            }
        }
        getUserCount(holder, contact);
    }

    private void bindItemOrgSingleSelect(BAContactHolder holder, BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.icon_contact_header_chat_group);
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
        // The listener is looked up when the button is clicked, and false is always passed, so
        // this row reports one fixed action rather than a toggle.
        holder.itemFun.setOnClickListener((view) -> {
            if (itemFunClickListener != null) {
                itemFunClickListener.onItemFunClick(contact, false);
            }
        });
        getUserCount(holder, contact);
    }

    /**
     * 项目组和固定组
     */
    private void bindItemProGroupOrFixGroup(BAContactHolder holder, BAContact contact, int position) {
        BAGroup group;
        // The photo is taken from the contact itself, while the tag below depends on the group
        // record looked up by the contact's id.
        BAImageUtil.getInstance().setMemberItemPhoto(context, contact, holder.itemImage);
        holder.itemName.setText(contact.getName());
        group = BADataHelper.getGroupByID(context, contact.getID());
        // The name tag appears only when the group exists in the local database with type 1; a
        // missing group hides it.
        if (group != null) {
            if (group.getType() == 1)
            {
                holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
                holder.itemNameTag.setVisibility(View.VISIBLE);
            } else {
                holder.itemNameTag.setVisibility(View.GONE);
            }
        } else {
            holder.itemNameTag.setVisibility(View.GONE);
        }
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemFun.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 讨论组
     */
    private void bindItemDiscuss(BAContactHolder holder, BAContact contact) {
        BAGroup group;
        holder.itemName.setText(contact.getName());
        group = BADataHelper.getGroupByID(context, contact.getID());
        if (group != null && group.getType() == 1) {
            holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
            holder.itemNameTag.setVisibility(View.VISIBLE);
        } else {
            holder.itemNameTag.setVisibility(View.GONE);
        }
        // Unlike the project and fixed group rows, this row shows itemNameInfo from the contact
        // and a fixed discuss icon instead of a photo.
        holder.itemNameInfo.setText(contact.getItemNameInfo());
        holder.itemNameInfo.setVisibility(View.VISIBLE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_recent_discuss_icon);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemFun.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 用户
     */
    private void bindItemUser(BAContactHolder holder, BAContact contact) {
        String userStatusHead;
        BAUser u = BADataHelper.getUserByID(context, contact.getID());
        holder.itemName.setText(contact.getName());
        if (u != null) {
            // The status string resource is found by name built from the status value, e.g. a
            // status of 2 reads im_user_status_2; a user not found locally falls back to
            // im_user_status_0.
            userStatusHead = context.getString(BAR.getStringRes(context, "im_user_status_" + BAIM.getInstance().getUserStatus(u.getID())));
        } else {
            userStatusHead = context.getString(R.string.im_user_status_0);
        }
        String tagInfo = contact.getItemSubName();
        // The status text is prefixed to the sub name, e.g. status "A" and sub name "B" give "AB";
        // an empty or null sub name leaves only the status.
        if (!TextUtils.isEmpty(tagInfo)) {
            tagInfo = userStatusHead + tagInfo;
        } else {
            tagInfo = userStatusHead;
        }
        holder.itemInfo.setText(tagInfo);
        holder.itemInfo.setVisibility(View.VISIBLE);
        // u is null here when the user is missing locally, and is passed on as it is.
        BAImageUtil.getInstance().setMemberItemPhoto(context, u, holder.itemImage);
        holder.itemSubName.setVisibility(View.GONE);
        // Markers appear only in select modes 2 and 3 and never for ids the checker excludes; a
        // click reports the inverse of the state read at bind time.
        if (checker.getSelectMode() == 2 || checker.getSelectMode() == 3) {
            if (checker.isInExcludedList(contact.getID())) {
                holder.itemFun.setVisibility(View.GONE);
            } else {
                holder.itemFun.setVisibility(View.VISIBLE);
                boolean isSelected = checker.isUserSelected(contact.getID());
                if (isSelected) {
                    holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
                } else {
                    holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
                }

                if (itemFunClickListener != null) {
                    holder.itemFun.setOnClickListener((view) ->
                            itemFunClickListener.onItemFunClick(contact, !isSelected)
                    );
                }
            }
        } else {
            holder.itemFun.setVisibility(View.GONE);
        }
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * 空列表填充
     */
    private void bindItemListEmpty(BAContactHolder holder) {
        // Only the text and image are set for the placeholder row.
        holder.itemName.setText(R.string.im_contact_item_no_friends);
        holder.itemImage.setImageResource(R.drawable.im_tip_friend_empty);
    }

    private void getUserCount(BAContactHolder holder, BAContact contact) {
        // The count query runs on a background thread; onPostExecute then writes the result into
        // the holder passed in at bind time.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                int count = 0;
                // Type 9 counts the friends in the grouping by list size; every other caller type,
                // 8 and 20, counts users by organisation id.
                if (contact.getItemType() == 9) {
                    count = BADataHelper.getFriendsByGroupingID(context, contact.getID()).size();
                } else {
                    count = BADataHelper.getUserCountByOrgID(context, contact.getID());
                }
                return count;
            }

            @Override
            protected void onPostExecute(final Integer count) {
                super.onPostExecute(count);

                String oldText = holder.itemInfo.getText().toString();
                // Runs on the UI thread; the label is rewritten only when it is empty or its
                // parsed number does not compare equal to count.
                if (TextUtils.isEmpty(oldText) || !(Integer.valueOf(oldText) == count)) {
                    holder.itemInfo.setText(String.valueOf(count));
                }
            }
        }.execute();
    }

    /**
     * Rows whose handlers are guarded at bind time pick up a new listener only when they are bound
     * again.
     */
    public void setItemFunClickListener(ItemFunClickListener itemFunClickListener) {
        this.itemFunClickListener = itemFunClickListener;
    }

    public interface ItemFunClickListener {
        /**
         * isSelected carries the state being requested, not the current one; the single-select row
         * always sends false.
         */
        public void onItemFunClick(BAContact contact, boolean isSelected);
    }
}
