package com.telravo.presenter;

import android.content.Context;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.telravo.data.BAContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the "send to" list: the company directory (2), my groups (5), my friends (7), then the
 * recent chats as users (13) and groups (11).
 */
public class SendToPresenter {

	private final Context context;
	private List<BAContact> sendToContacts;

	public SendToPresenter(Context context) {
		this.context = context;
	}

	/**
	 * Null until initRootData has run.
	 */
	public List<BAContact> getSendToContacts() {
		return sendToContacts;
	}

	/**
	 * Reads the rows from the local IM data (call it off the main thread).
	 */
	public void initRootData() {
		List<BAContact> contacts = new ArrayList<>();
		contacts.add(row(2, R.string.im_send_to_company));
		contacts.add(row(5, R.string.im_contact_item_group));
		contacts.add(row(7, R.string.im_send_to_friends));
		List<BAContact> recents = new ArrayList<>();
		for (BARecent recent : BARecentPresenter.loadRecents(context)) {
			if (recent.getType() == 2 || recent.getType() == 3) {
				BAGroup group = BADataHelper.getGroupByID(context, recent.getId());
				if (group != null) {
					BAContact c = new BAContact(11);
					c.setID(group.getID());
					c.setName(group.getName());
					c.setPic(group.getPic());
					c.setItemInfo(String.valueOf(group.getMemberCount()));
					recents.add(c);
				}
			} else {
				BAUser user = BADataHelper.getUserByID(context, recent.getId());
				if (user != null) {
					recents.add(new BAContact(user));
				}
			}
		}
		if (!recents.isEmpty()) {
			contacts.add(row(1, R.string.im_send_to_recent));
			contacts.addAll(recents);
		}
		sendToContacts = contacts;
	}

	private BAContact row(int type, int name) {
		BAContact c = new BAContact(type);
		c.setName(context.getString(name));
		return c;
	}
}
