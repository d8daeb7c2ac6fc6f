/*
 * Loads and pages the messages of one conversation (a person, oneself, or a group) from the
 * content provider, and marks messages read. An init method sets id and msgType and loads the
 * newest INITCOUNT messages into msgList. setAllMsgRead later reads the same id and msgType.
 * Calling initFistChatTime before loading limits the queries to messages strictly older than that
 * time. Each load returns the newest count rows in ascending date order.
 */
package com.telravo.presenter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.telravo.config.BALoginInfos;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.utilites.BAThreadPool;

import java.util.ArrayList;
import java.util.List;

public class BAMsgPresenter {

	public static final int INITCOUNT = 20;
	private Context context;
	private List<BAMessage> msgList;
	/**
	 * -1 means no upper date limit; any other value adds "DATE<?" to the queries.
	 */
	private long time = -1;
	private String id;
	/**
	 * 0 means person or self chat, and 11 means group. setAllMsgRead treats any non-zero value as
	 * group.
	 */
	private int msgType;

	public BAMsgPresenter(Context context) {
		this.context = context;
	}

	public void initPersonChat(String id) {
		this.id = id;
		msgType = 0;
		msgList = loadPersonMsg(id, INITCOUNT);
	}

	public void initSelfChat(String id) {
		this.id = id;
		msgType = 0;
		msgList = loadSelfMsg(id, INITCOUNT);
	}

	public void initFistChatTime(long time) {
		this.time = time;
	}

	public void initGroupChat(String id) {
		this.id = id;
		msgType = 11;
		msgList = loadGroupOrDiscussMsg(id, INITCOUNT);
	}

	/**
	 * 将该窗口的所有消息设置为已读
	 */
	public void setAllMsgRead() {
		// Runs on a pooled background thread and reads id and msgType when it runs, not when it is
		// scheduled.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (msgType == 0) {
					String selfID = BALoginInfos.getInstance().getUserID();
					BAMsgPresenter.setNormalMsgRead(context, selfID, id);
				} else {
					BAMsgPresenter.setGroupMsgRead(context, id);
				}
			}
		};
		BAThreadPool.getInstance().addCachedThread(runnable);
	}

	public static void setGroupMsgRead(Context context, String groupID) {
		// Only rows whose STATUS is 4 or 6 are passed to BAIM to be marked read.
		String selection = "GROUPID=? and (STATUS=? or STATUS=?)";
		String[] selectionArgs = new String[]{groupID, "4", "6"};
		Cursor cursor = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, selection, selectionArgs, null);
		if (cursor == null) {
			return;
		}
		boolean result = cursor.moveToFirst();
		while (result) {
			BAIM.getInstance().setGroupMsgRead(BADataHelper.initGroupMsgByCur(cursor));
			result = cursor.moveToNext();
		}
		cursor.close();
	}

	public static void setNormalMsgRead(Context context, String selfID, String id) {
		// When id is the user's own ID, both sender and receiver must match. Otherwise a message
		// matches if it was sent from or to id.
		String selection = selfID != null && selfID.equals(id)
				? "((FROMID=?) and (TOID=?)) and (STATUS=? or STATUS=?) and (TYPE=? or TYPE=?)"
				: "((FROMID=? ) or (TOID=?)) and (STATUS=? or STATUS=?) and (TYPE=? or TYPE=?)";
		String[] selectionArgs = new String[]{id, id, "4", "6", "0", "5"};
		Cursor cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, selectionArgs, null);
		if (cursor == null) {
			return;
		}
		boolean result = cursor.moveToFirst();
		while (result) {
			BANormalMsg msg = BADataHelper.initNormalMsgByCur(cursor);
			// The flag bits are tested in order, so a message with both bits set follows only the
			// first branch. With 0x20000 set, the message is marked read only for ext type "1".
			// With 0x1000000 set, only for "12". With neither bit set, it is always marked read.
			if ((msg.getFlag() & 0x20000) != 0) {
				if ("1".equals(msg.getMsgExtType())) {
					BAIM.getInstance().setNormalMsgRead(msg);
				}
			} else if ((msg.getFlag() & 0x1000000) != 0) {
				if ("12".equals(msg.getMsgExtType())) {
					BAIM.getInstance().setNormalMsgRead(msg);
				}
			} else {
				BAIM.getInstance().setNormalMsgRead(msg);
			}
			result = cursor.moveToNext();
		}
		cursor.close();
	}

	public List<BAMessage> getMsgList() {
		return msgList;
	}

	public List<BAMessage> loadPersonMsg(String id, int count) {
		List<BAMessage> result = new ArrayList<>(count);
		BALoginInfos.getInstance().getUserID();
		String selection;
		String [] args;
		if (time == -1) {
			selection =
					"((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?)";
			args = new String[] { id, id, "0", "5" };
		} else {
			selection =
					"((FROMID=?) or (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
			// The time value is passed as a string argument to the selection.
			args = new String[] { id, id, "0", "5", time + "" };
		}
		Cursor cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, args, "DATE asc");
		if (cursor == null) {
			// A null cursor gives null rather than an empty list, and the init methods store that
			// null in msgList.
			return null;
		}
		int curCount = cursor.getCount();
		// This skips to the last count rows. For example, with 35 rows and count 20 it starts at
		// position 15 and reads rows 15 to 34. With no rows, moveToFirst is false and the list
		// stays empty.
		boolean moveResult = curCount > count ? cursor.moveToPosition(curCount - count) : cursor.moveToFirst();
		while (moveResult) {
			BAMessage msg = BADataHelper.initNormalMsgByCur(cursor);
			result.add(msg);
			moveResult = cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public List<BAMessage> loadSelfMsg(String selfID, int count) {
		List<BAMessage> result = new ArrayList<>(count);
		String selection;
		String [] args;
		if (time == -1) {
			selection = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?)";
			args = new String[] { selfID, selfID, "0", "5" };
		} else {
			selection = "((FROMID=?) and (TOID=?)) and (TYPE=? or TYPE=?) and DATE<?";
			args = new String[] { selfID, selfID, "0", "5", time + "" };
		}
		Cursor cursor = context.getContentResolver().query(BAProvider.Message.CONTENT_URI, BAProvider.Message.Projection, selection, args, "DATE asc");
		if (cursor == null) {
			return null;
		}
		int curCount = cursor.getCount();
		boolean moveResult = curCount > count ? cursor.moveToPosition(curCount - count) : cursor.moveToFirst();
		while (moveResult) {
			BAMessage msg = BADataHelper.initNormalMsgByCur(cursor);
			result.add(msg);
			moveResult = cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public List<BAMessage> loadGroupOrDiscussMsg(String groupID, int count) {
		List<BAMessage> result = new ArrayList<>(count);
		String selection;
		String[] args;
		if (time == -1) {
			selection = "GROUPID=?";
			args = new String[]{groupID};
		} else {
			selection = "GROUPID=? and DATE<?";
			args = new String[]{groupID, time + ""};
		}
		Cursor cursor = context.getContentResolver().query(BAProvider.GroupMSG.CONTENT_URI, BAProvider.GroupMSG.Projection, selection, args, "DATE asc");
		if (cursor == null) {
			return null;
		}
		int curCount = cursor.getCount();
		// Same last-count paging as the person query, but over group messages.
		boolean moveResult = curCount > count ? cursor.moveToPosition(curCount - count) : cursor.moveToFirst();
		while (moveResult) {
			BAMessage msg = BADataHelper.initGroupMsgByCur(cursor);
			result.add(msg);
			moveResult = cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public void doTest(final String groupID, final Context context, View view) {
		// Loads up to 10000 group messages and counts every pair (i, j) with i before j whose
		// earlier entry has the later date. This takes quadratic time. For example, dates [3, 1,
		// 2] give the pairs (3, 1) and (3, 2), so the count is 2.
		List<BAMessage> result = loadGroupOrDiscussMsg(groupID, 10000);
		Toast.makeText(context, "本地聊天记录存在：" + result.size() + "条，开始检查是否存在重复数据！", Toast.LENGTH_LONG).show();
		BAMessage msg0;
		BAMessage msg1;
		int i = 0;
		int j;
		int count = 0;
		while (i < result.size()) {
			msg0 = result.get(i);
			i++;
			j = i;
			while (j < result.size()) {
				msg1 = result.get(j);
				j++;
				// 后面的消息日期早于前面的消息，视为错误记录
				if (msg0.getDate(false) > msg1.getDate(false)) {
					count++;
				}
			}
		}
		final int finalCount = count;
		// The result toast is posted on the view 2000 ms later, after the first long toast.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "本地错误记录数：" + finalCount, Toast.LENGTH_LONG).show();
			}
		}, 2000);
	}
}
