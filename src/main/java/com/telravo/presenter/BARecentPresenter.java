package com.telravo.presenter;

import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent chats (person 1, group 2, discussion 3, self 7) of the message tab: order, last message,
 * unread count.
 */
public class BARecentPresenter {

	/**
	 * Status of a mass message (4 = unread); -1 if it isn't stored.
	 */
	public static int getMassMsgStatus(Context context, String id) {
		BANormalMsg msg = BADataHelper.getMassMsgByID(context, id);
		return msg == null ? -1 : msg.getStatus();
	}

	/**
	 * Pinned chats first (last pinned on top), then by the date of their last activity, newest
	 * first.
	 */
	public static List<BARecent> loadRecents(Context context) {
		List<BARecent> recents = new ArrayList<>();
		Cursor c = BAProvider.getDB(context).query(BAProvider.Recent.TableName, BAProvider.Recent.Projection,
				null, null, null, null, "TOPDATE DESC, DATE DESC");
		while (c.moveToNext()) {
			BARecent r = new BARecent();
			r.setId(c.getString(0));
			r.setType(c.getInt(1));
			r.setDate(c.getLong(2));
			r.setTopDate(c.getLong(3));
			recents.add(r);
		}
		c.close();
		return recents;
	}

	/**
	 * The newest stored message of the chat; null if there is none.
	 */
	public static BAMessage getLastMsg(Context context, BARecent recent) {
		Cursor c;
		if (recent.getType() == 2 || recent.getType() == 3) {
			c = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection,
					"GROUPID=?", new String[]{recent.getId()}, "DATE DESC");
		} else if (recent.getType() == 7) {
			c = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection,
					"FROMID=? and TOID=? and (TYPE=? or TYPE=?)", new String[]{recent.getId(), recent.getId(), "0", "5"}, "DATE DESC");
		} else {
			c = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection,
					"(FROMID=? or TOID=?) and (TYPE=? or TYPE=?)", new String[]{recent.getId(), recent.getId(), "0", "5"}, "DATE DESC");
		}
		if (c == null) {
			return null;
		}
		BAMessage msg = null;
		if (c.moveToFirst()) {
			msg = recent.getType() == 2 || recent.getType() == 3 ? BADataHelper.initGroupMsgByCur(c) : BADataHelper.initNormalMsgByCur(c);
		}
		c.close();
		return msg;
	}

	/**
	 * Messages of the chat not read yet (status 4 or 6), as BAMsgPresenter marks them read.
	 */
	public static int getUnreadCount(Context context, BARecent recent) {
		Cursor c;
		if (recent.getType() == 2 || recent.getType() == 3) {
			c = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection,
					"GROUPID=? and (STATUS=? or STATUS=?)", new String[]{recent.getId(), "4", "6"}, null);
		} else {
			c = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection,
					"FROMID=? and (STATUS=? or STATUS=?) and (TYPE=? or TYPE=?)", new String[]{recent.getId(), "4", "6", "0", "5"}, null);
		}
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}
}
