/*
 * Builds the row data of the recent chats in a static load step that does the database work, then
 * shows it through setItems, which swaps in the list and redraws. Each Item holds the resolved
 * user or group, the shown name, the preview text, the time and the unread count, so getView only
 * binds values to views.
 */
package com.telravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.telravo.presenter.BARecentPresenter;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.viewholder.BARecentHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recent chats of the message tab: photo, name, last message (or draft), time, unread count.
 */
public class BARecentAdapter extends BaseAdapter {

	/**
	 * A recent chat with what its row shows, read off the main thread by load.
	 */
	public static class Item {
		public BARecent recent;
		public BAMemberItem chatTo;
		public String name;
		public String text;
		public long date;
		public int unread;
	}

	private final Context context;
	private List<Item> items = new ArrayList<>();

	public BARecentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Reads the rows (not on the main thread); drafts by chat ID. Chats whose user or group is not
	 * known (any more) are left out.
	 */
	public static List<Item> load(Context context, Map<String, String> drafts) {
		List<Item> items = new ArrayList<>();
		for (BARecent recent : BARecentPresenter.loadRecents(context)) {
			Item item = new Item();
			item.recent = recent;
			// Types 2 and 3 are looked up as groups; every other type is looked up as a user.
			boolean group = recent.getType() == 2 || recent.getType() == 3;
			item.chatTo = group ? BADataHelper.getGroupByID(context, recent.getId())
					: BADataHelper.getUserByID(context, recent.getId());
			// A recent whose user or group lookup gives null gets no row.
			if (item.chatTo == null) {
				continue;
			}
			// Type 7 shows a fixed resource name instead of the user's own name.
			item.name = recent.getType() == 7 ? context.getString(R.string.im_text_my_pc) : item.chatTo.getName();
			BAMessage last = BARecentPresenter.getLastMsg(context, recent);
			// The time is that of the last message; with no message it falls back to the recent's
			// own date.
			item.date = last == null ? recent.getDate() : last.getDate(true);
			String draft = drafts == null ? null : drafts.get(recent.getId());
			// A draft takes priority over the last message. With neither, text stays null and the
			// row shows no preview.
			if (draft != null) {
				item.text = context.getString(R.string.im_recent_draft, draft);
			} else if (last != null) {
				String subject = last.getSubject() == null ? "" : last.getSubject();
				// Group messages with direction 0 get the sender's name in front; for example,
				// fromName "Sales" and subject "hi" give "Sales: hi". A null subject counts as "".
				item.text = last instanceof BAGroupMsg && last.getDirection() == 0 ? last.getFromName() + ": " + subject : subject;
			}
			item.unread = BARecentPresenter.getUnreadCount(context, recent);
			items.add(item);
		}
		return items;
	}

	public void setItems(List<Item> items) {
		// The list is kept by reference, not copied.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BARecentHolder holder;
		// An inflated row keeps its holder in the tag, so the holder lookup runs once per row
		// view, not once per bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false);
			holder = BARecentHolder.init(view);
			view.setTag(holder);
		} else {
			holder = (BARecentHolder) view.getTag();
		}
		Item item = getItem(position);
		holder.recentName.setText(item.name);
		BAImageUtil.getInstance().setMemberItemPhoto(context, item.chatTo, holder.recentPhoto);
		// The name tag shows only for chats whose top date is above 0.
		holder.recentNameTag.setVisibility(item.recent.getTopDate() > 0 ? View.VISIBLE : View.GONE);
		holder.recentSubName.setText(item.text);
		holder.recentTime.setText(BADateUtil.showLongTimeToString(item.date));
		// Zero unread hides the badge with INVISIBLE, which keeps its space in the row. Counts
		// above 99 show "99+", so 150 shows "99+" and 7 shows "7".
		holder.recentPoint.setVisibility(item.unread > 0 ? View.VISIBLE : View.INVISIBLE);
		holder.recentPoint.setText(item.unread > 99 ? "99+" : String.valueOf(item.unread));
		return view;
	}
}
