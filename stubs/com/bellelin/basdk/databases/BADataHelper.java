// Replacement for the IM SDK (com.bellelin.basdk): reads and writes the SDK's local store (BAProvider).
package com.bellelin.basdk.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BADataHelper {

	private static final String MSG = BAProvider.Message.TableName;
	private static final String GMSG = BAProvider.GroupMSG.TableName;

	/** Opens the store of the current account. */
	public BADataHelper(Context context) {
		BAProvider.getDB(context);
	}

	private static SQLiteDatabase db(Context context) {
		return BAProvider.getDB(context);
	}

	private static Cursor query(Context context, String table, String[] columns, String selection, String[] args,
			String order) {
		return db(context).query(table, columns, selection, args, null, null, order);
	}

	// ---- users and organisation ----

	private static BAUser initUser(Cursor c) {
		BAUser u = new BAUser();
		u.setID(c.getString(c.getColumnIndex("_id")));
		u.setName(c.getString(c.getColumnIndex("NAME")));
		u.setLogin(c.getString(c.getColumnIndex("LOGIN")));
		u.setDepartment(c.getString(c.getColumnIndex("DEPARTMENT")));
		u.setNameSP(c.getString(c.getColumnIndex("NAMESP")));
		u.setPic(c.getString(c.getColumnIndex("PIC")));
		return u;
	}

	private static List<BAUser> users(Context context, String selection, String[] args) {
		List<BAUser> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Users.TableName, BAProvider.Users.Projection, selection, args, "NAMESP");
		while (c.moveToNext()) {
			list.add(initUser(c));
		}
		c.close();
		return list;
	}

	private static BAUser firstUser(Context context, String selection, String arg) {
		List<BAUser> list = users(context, selection, new String[]{arg});
		return list.isEmpty() ? null : list.get(0);
	}

	public static BAUser getUserByID(Context context, String id) {
		return firstUser(context, "_id=?", id);
	}

	/** The user whose login (job number) is given. */
	public static BAUser getUserByLogin(Context context, String login) {
		return firstUser(context, "LOGIN=?", login);
	}

	public static List<BAUser> getAllMapUsers(Context context) {
		return users(context, null, null);
	}

	/** Users directly in the organisation unit. */
	public static List<BAUser> getUsersByParentID(Context context, String orgID) {
		return users(context, "_id IN (SELECT USERID FROM Relation WHERE PARENTID=? AND TYPE=1)", new String[]{orgID});
	}

	/** Users directly in the organisation unit, taken from the given list of users. */
	public static List<BAUser> getUsersByParentID(Context context, String orgID, List<BAUser> allUsers) {
		List<String> ids = relationUserIDs(context, orgID, 1);
		List<BAUser> list = new ArrayList<>();
		for (BAUser u : allUsers) {
			if (ids.contains(u.getID())) {
				list.add(u);
			}
		}
		return list;
	}

	private static List<String> relationUserIDs(Context context, String parentID, int type) {
		List<String> ids = new ArrayList<>();
		Cursor c = query(context, BAProvider.Relation.TableName, new String[]{"USERID"}, "PARENTID=? AND TYPE=?",
				new String[]{parentID, String.valueOf(type)}, null);
		while (c.moveToNext()) {
			ids.add(c.getString(0));
		}
		c.close();
		return ids;
	}

	/** Users in the unit and in every unit below it. */
	public static int getUserCountByOrgID(Context context, String orgID) {
		int count = relationUserIDs(context, orgID, 1).size();
		for (BAOrganize o : getOrgByParentID(context, orgID)) {
			count += getUserCountByOrgID(context, o.getID());
		}
		return count;
	}

	private static List<BAOrganize> orgs(Context context, String selection, String[] args) {
		List<BAOrganize> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Organize.TableName, BAProvider.Organize.Projection, selection, args,
				"ITEMINDEX");
		while (c.moveToNext()) {
			BAOrganize o = new BAOrganize();
			o.setID(c.getString(0));
			o.setName(c.getString(1));
			o.setParentID(c.getString(2));
			o.setIndex(c.getInt(3));
			o.setSsid(c.getString(4));
			list.add(o);
		}
		c.close();
		return list;
	}

	public static BAOrganize getOrgByOrgID(Context context, String orgID) {
		List<BAOrganize> list = orgs(context, "_id=?", new String[]{orgID});
		return list.isEmpty() ? null : list.get(0);
	}

	/** Child units of the given unit; the root units for null. */
	public static List<BAOrganize> getOrgByParentID(Context context, String parentID) {
		return orgs(context, "PARENTID=?", new String[]{parentID == null ? "" : parentID});
	}

	/** Units the user belongs to directly. */
	public static List<BAOrganize> getOrgsByUserID(Context context, String userID) {
		return orgs(context, "_id IN (SELECT PARENTID FROM Relation WHERE USERID=? AND TYPE=1)", new String[]{userID});
	}

	// ---- groups ----

	private static List<BAGroup> groups(Context context, String selection, String[] args) {
		List<BAGroup> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Groups.TableName, BAProvider.Groups.Projection, selection, args,
				"CREATEDATE");
		while (c.moveToNext()) {
			BAGroup g = new BAGroup();
			g.setID(c.getString(0));
			g.setSsid(c.getString(1));
			g.setIndex(c.getInt(2));
			g.setName(c.getString(3));
			g.setOwnerID(c.getString(4));
			g.setUserCount(c.getInt(5));
			g.setMemberCount(c.getInt(6));
			g.setDesc(c.getString(7));
			g.setNote(c.getString(8));
			g.setPic(c.getString(9));
			g.setType(c.getInt(10));
			list.add(g);
		}
		c.close();
		return list;
	}

	public static BAGroup getGroupByID(Context context, String groupID) {
		List<BAGroup> list = groups(context, "_id=?", new String[]{groupID});
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<BAGroup> getGroups(Context context) {
		return groups(context, null, null);
	}

	/** Writes the group (not its members). */
	public static void updateGroupInfo(Context context, BAGroup g) {
		ContentValues cv = new ContentValues();
		cv.put("_id", g.getID());
		cv.put("SSID", g.getSsid());
		cv.put("ITEMINDEX", g.getIndex());
		cv.put("NAME", g.getName());
		cv.put("OWNERID", g.getOwnerID());
		cv.put("USERCOUNT", g.getUserCount());
		cv.put("MEMBERCOUNT", g.getMemberCount());
		cv.put("\"DESC\"", g.getDesc());
		cv.put("NOTE", g.getNote());
		cv.put("PIC", g.getPic());
		cv.put("TYPE", g.getType());
		if (db(context).update(BAProvider.Groups.TableName, cv, "_id=?", new String[]{g.getID()}) == 0) {
			cv.put("CREATEDATE", System.currentTimeMillis());
			db(context).insert(BAProvider.Groups.TableName, null, cv);
		}
	}

	/**
	 * Fills users with the group's members, managers (when not null) with the IDs of its managers, and
	 * nickMap with the members' nicknames in the group.
	 */
	public static void loadGroupMembers(Context context, String groupID, List<BAUser> users, List<String> managers,
			Map<String, String> nickMap) {
		users.clear();
		if (managers != null) {
			managers.clear();
		}
		Cursor c = query(context, BAProvider.Relation.TableName, BAProvider.Relation.Projection, "PARENTID=? AND TYPE=3",
				new String[]{groupID}, null);
		while (c.moveToNext()) {
			String userID = c.getString(1);
			BAUser u = getUserByID(context, userID);
			if (u != null) {
				users.add(u);
			}
			if (managers != null && c.getInt(4) == 1) {
				managers.add(userID);
			}
			if (!TextUtils.isEmpty(c.getString(3))) {
				nickMap.put(userID, c.getString(3));
			}
		}
		c.close();
	}

	public static void addGroupMembers(Context context, BAGroup group, List<String> userIDs) {
		for (String id : userIDs) {
			addRelation(context, group.getID(), id, 3);
		}
		updateMemberCount(context, group);
	}

	public static void removeGroupMembers(Context context, BAGroup group, List<String> userIDs) {
		for (String id : userIDs) {
			removeRelation(context, group.getID(), id, 3);
		}
		updateMemberCount(context, group);
	}

	private static void updateMemberCount(Context context, BAGroup group) {
		group.setMemberCount(relationUserIDs(context, group.getID(), 3).size());
		ContentValues cv = new ContentValues();
		cv.put("MEMBERCOUNT", group.getMemberCount());
		db(context).update(BAProvider.Groups.TableName, cv, "_id=?", new String[]{group.getID()});
	}

	public static String getGroupUserNickname(Context context, String groupID, String userID) {
		Cursor c = query(context, BAProvider.Relation.TableName, new String[]{"NICKNAME"},
				"PARENTID=? AND USERID=? AND TYPE=3", new String[]{groupID, userID}, null);
		String nick = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return nick;
	}

	public static void addRelation(Context context, String parentID, String userID, int type) {
		ContentValues cv = new ContentValues();
		cv.put("PARENTID", parentID);
		cv.put("USERID", userID);
		cv.put("TYPE", type);
		db(context).insertWithOnConflict(BAProvider.Relation.TableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public static void removeRelation(Context context, String parentID, String userID, int type) {
		db(context).delete(BAProvider.Relation.TableName, "PARENTID=? AND USERID=? AND TYPE=?",
				new String[]{parentID, userID, String.valueOf(type)});
	}

	/** Sets a member's nickname (when not null) and manager mark (when not null). */
	public static void updateGroupMember(Context context, String groupID, String userID, String nickname,
			Boolean manager) {
		ContentValues cv = new ContentValues();
		if (nickname != null) {
			cv.put("NICKNAME", nickname);
		}
		if (manager != null) {
			cv.put("ISMANAGER", manager ? 1 : 0);
		}
		db(context).update(BAProvider.Relation.TableName, cv, "PARENTID=? AND USERID=? AND TYPE=3",
				new String[]{groupID, userID});
	}

	/** Removes the group, its members and its messages. */
	public static void deleteGroup(Context context, String groupID) {
		db(context).delete(BAProvider.Groups.TableName, "_id=?", new String[]{groupID});
		db(context).delete(BAProvider.Relation.TableName, "PARENTID=? AND TYPE=3", new String[]{groupID});
		clearGroupMsgHistory(context, groupID);
	}

	// ---- friend groupings ----

	private static List<BAFriendGrouping> groupings(Context context, String selection, String[] args) {
		List<BAFriendGrouping> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Grouping.TableName, BAProvider.Grouping.Projection, selection, args,
				"ITEMINDEX");
		while (c.moveToNext()) {
			BAFriendGrouping g = new BAFriendGrouping();
			g.setID(c.getString(0));
			g.setName(c.getString(1));
			g.setSsid(c.getString(2));
			list.add(g);
		}
		c.close();
		return list;
	}

	public static List<BAFriendGrouping> getFriendGroupings(Context context) {
		return groupings(context, null, null);
	}

	public static List<BAFriendGrouping> getGroupingsByUserID(Context context, String userID) {
		return groupings(context, "_id IN (SELECT PARENTID FROM Relation WHERE USERID=? AND TYPE=2)",
				new String[]{userID});
	}

	public static List<BAUser> getFriendsByGroupingID(Context context, String groupingID) {
		return users(context, "_id IN (SELECT USERID FROM Relation WHERE PARENTID=? AND TYPE=2)",
				new String[]{groupingID});
	}

	// ---- messages ----

	private static void initMsg(BAMessage m, Cursor c) {
		m.setId(c.getString(c.getColumnIndex("_id")));
		m.setType(c.getInt(c.getColumnIndex("TYPE")));
		m.setDirection(c.getInt(c.getColumnIndex("DIRECTION")));
		m.setFromID(c.getString(c.getColumnIndex("FROMID")));
		m.setFromName(c.getString(c.getColumnIndex("FROMNAME")));
		m.setSubject(c.getString(c.getColumnIndex("SUBJECT")));
		m.setBody(c.getString(c.getColumnIndex("BODY")));
		m.setContentType(c.getString(c.getColumnIndex("CONTENTTYPE")));
		m.setDate(c.getLong(c.getColumnIndex("DATE")));
		m.setStatus(c.getInt(c.getColumnIndex("STATUS")));
		m.setFlag(c.getInt(c.getColumnIndex("FLAG")));
		m.setMsgExtType(c.getString(c.getColumnIndex("EXTTYPE")));
		m.setExtData(c.getString(c.getColumnIndex("EXTDATA")));
		m.setDataPath(c.getString(c.getColumnIndex("DATAPATH")));
	}

	public static BANormalMsg initNormalMsgByCur(Cursor c) {
		BANormalMsg m = new BANormalMsg();
		initMsg(m, c);
		m.setReceivers(c.getString(c.getColumnIndex("TOID")));
		return m;
	}

	public static BAGroupMsg initGroupMsgByCur(Cursor c) {
		BAGroupMsg m = new BAGroupMsg();
		initMsg(m, c);
		m.setGroupID(c.getString(c.getColumnIndex("GROUPID")));
		return m;
	}

	private static List<BANormalMsg> normalMsgs(Context context, String selection, String[] args) {
		List<BANormalMsg> list = new ArrayList<>();
		Cursor c = query(context, MSG, BAProvider.Message.Projection, selection, args, "DATE");
		while (c.moveToNext()) {
			list.add(initNormalMsgByCur(c));
		}
		c.close();
		return list;
	}

	private static BANormalMsg normalMsg(Context context, String selection, String id) {
		List<BANormalMsg> list = normalMsgs(context, selection, new String[]{id});
		return list.isEmpty() ? null : list.get(0);
	}

	/** A chat or app message (types 0 and 5). */
	public static BANormalMsg getNormalMsgByID(Context context, String id) {
		return normalMsg(context, "_id=? AND TYPE IN (0, 5)", id);
	}

	/** A notice (type 3). */
	public static BANormalMsg getAppMsgByID(Context context, String id) {
		return normalMsg(context, "_id=? AND TYPE=3", id);
	}

	/** A mass message (type 1). */
	public static BANormalMsg getMassMsgByID(Context context, String id) {
		return normalMsg(context, "_id=? AND TYPE=1", id);
	}

	public static List<BANormalMsg> loadMassMsgList(Context context) {
		return normalMsgs(context, "TYPE=1", null);
	}

	public static BAGroupMsg getGMsgByID(Context context, String id) {
		Cursor c = query(context, GMSG, BAProvider.GroupMSG.Projection, "_id=?", new String[]{id}, null);
		BAGroupMsg m = c.moveToFirst() ? initGroupMsgByCur(c) : null;
		c.close();
		return m;
	}

	private static ContentValues msgValues(BAMessage m) {
		ContentValues cv = new ContentValues();
		cv.put("_id", m.getId());
		cv.put("TYPE", m.getType());
		cv.put("DIRECTION", m.getDirection());
		cv.put("FROMID", m.getFromID());
		cv.put("FROMNAME", m.getFromName());
		cv.put("SUBJECT", m.getSubject());
		cv.put("BODY", m.getBody());
		cv.put("CONTENTTYPE", m.getContentType());
		cv.put("DATE", m.getDate(false));
		cv.put("STATUS", m.getStatus());
		cv.put("FLAG", m.getFlag());
		cv.put("EXTTYPE", m.getMsgExtType());
		cv.put("EXTDATA", m.getExtData());
		cv.put("DATAPATH", m.getDataPath());
		return cv;
	}

	/** Writes a one-to-one message (replacing a stored one with the same ID). */
	public static void insertMsg(Context context, BANormalMsg m) {
		ContentValues cv = msgValues(m);
		cv.put("TOID", m.getReceivers());
		cv.put("ATTACHMENTS", getAttachs(context, m.getId()).size());
		db(context).insertWithOnConflict(MSG, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Writes a group message (replacing a stored one with the same ID). */
	public static void insertGMsg(Context context, BAGroupMsg m) {
		ContentValues cv = msgValues(m);
		cv.put("GROUPID", m.getGroupID());
		cv.put("ATTACHMENTS", getAttachs(context, m.getId()).size());
		db(context).insertWithOnConflict(GMSG, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static void updateMsg(Context context, String table, String id, ContentValues cv) {
		db(context).update(table, cv, "_id=?", new String[]{id});
	}

	private static ContentValues values(String column, Object value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value == null ? null : value.toString());
		return cv;
	}

	public static void updateNormalMsgStatus(Context context, String id, int status) {
		updateMsg(context, MSG, id, values("STATUS", status));
	}

	public static void updateNormalMsgSubject(Context context, String id, String subject) {
		updateMsg(context, MSG, id, values("SUBJECT", subject));
	}

	public static void updateNormalMsgExtType(Context context, String id, int extType, String extData,
			String subject) {
		ContentValues cv = values("EXTTYPE", extType);
		cv.put("EXTDATA", extData);
		cv.put("SUBJECT", subject);
		updateMsg(context, MSG, id, cv);
	}

	public static void updateGroupMsgStatus(Context context, String id, int status) {
		updateMsg(context, GMSG, id, values("STATUS", status));
	}

	public static void updateGroupMsgSubject(Context context, String id, String subject) {
		updateMsg(context, GMSG, id, values("SUBJECT", subject));
	}

	/** Deletes a message (one-to-one or group) and its attachments. */
	public static void deleteMsg(Context context, String id) {
		db(context).delete(MSG, "_id=?", new String[]{id});
		db(context).delete(GMSG, "_id=?", new String[]{id});
		db(context).delete(BAProvider.Attach.TableName, "MSGID=?", new String[]{id});
	}

	/** Deletes the one-to-one chat between the user and peerID (the self chat when they are equal). */
	public static void clearMsgHistory(Context context, String selfID, String peerID) {
		String where = selfID.equals(peerID) ? "FROMID=? AND TOID=?"
				: "(FROMID=? AND TOID=?) OR (FROMID=? AND TOID=?)";
		String[] args = selfID.equals(peerID) ? new String[]{selfID, selfID}
				: new String[]{selfID, peerID, peerID, selfID};
		db(context).delete(BAProvider.Attach.TableName, "MSGID IN (SELECT _id FROM Message WHERE " + where + ")", args);
		db(context).delete(MSG, where, args);
	}

	public static void clearGroupMsgHistory(Context context, String groupID) {
		db(context).delete(BAProvider.Attach.TableName, "MSGID IN (SELECT _id FROM GroupMSG WHERE GROUPID=?)",
				new String[]{groupID});
		db(context).delete(GMSG, "GROUPID=?", new String[]{groupID});
	}

	// ---- attachments ----

	public static List<BAAttach> getAttachs(Context context, String msgID) {
		List<BAAttach> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Attach.TableName, BAProvider.Attach.Projection, "MSGID=?",
				new String[]{msgID}, "rowid");
		while (c.moveToNext()) {
			BAAttach a = new BAAttach();
			a.setId(c.getString(0));
			a.setMsgID(c.getString(1));
			a.setType(c.getInt(2));
			a.setName(c.getString(3));
			a.setPath(c.getString(4));
			a.setSize(c.getLong(5));
			a.setStatus(c.getInt(6));
			a.setExtraData(c.getString(7));
			a.setUrl(c.getString(8));
			list.add(a);
		}
		c.close();
		return list;
	}

	/** Writes an attachment (replacing a stored one with the same ID). */
	public static void insertAttach(Context context, BAAttach a) {
		ContentValues cv = new ContentValues();
		cv.put("_id", a.getId());
		cv.put("MSGID", a.getMsgID());
		cv.put("TYPE", a.getType());
		cv.put("NAME", a.getName());
		cv.put("PATH", a.getPath());
		cv.put("SIZE", a.getSize());
		cv.put("STATUS", a.getStatus());
		cv.put("EXTRADATA", a.getExtraData());
		cv.put("URL", a.getUrl());
		db(context).insertWithOnConflict(BAProvider.Attach.TableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void deleteAttach(Context context, String id) {
		db(context).delete(BAProvider.Attach.TableName, "_id=?", new String[]{id});
	}

	// ---- collection ----

	public static ArrayList<BACollect> getAllCollects(Context context) {
		ArrayList<BACollect> list = new ArrayList<>();
		Cursor c = query(context, BAProvider.Collect.TableName, BAProvider.Collect.Projection, null, null,
				"CAST(CREATEDATE AS INTEGER) DESC");
		while (c.moveToNext()) {
			BACollect b = new BACollect();
			b.setId(c.getString(0));
			b.setContent(c.getString(1));
			b.setContentType(c.getString(2));
			b.setCreateDate(c.getString(3));
			b.setSendID(c.getString(4));
			b.setSendName(c.getString(5));
			b.setSource(c.getString(6));
			list.add(b);
		}
		c.close();
		return list;
	}

	public static void insertCollect(Context context, BACollect b) {
		ContentValues cv = new ContentValues();
		cv.put("_id", b.getId());
		cv.put("CONTENT", b.getContent());
		cv.put("CONTENTTYPE", b.getContentType());
		cv.put("CREATEDATE", b.getCreateDate());
		cv.put("SENDID", b.getSendID());
		cv.put("SENDNAME", b.getSendName());
		cv.put("SOURCE", b.getSource());
		db(context).insertWithOnConflict(BAProvider.Collect.TableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ---- recent chats ----

	/**
	 * @param type 1 person, 2 group, 3 discussion, 7 self
	 */
	public static BARecent getRecentByID(Context context, String id, int type) {
		Cursor c = query(context, BAProvider.Recent.TableName, BAProvider.Recent.Projection, "_id=? AND TYPE=?",
				new String[]{id, String.valueOf(type)}, null);
		BARecent r = null;
		if (c.moveToFirst()) {
			r = new BARecent();
			r.setId(c.getString(0));
			r.setType(c.getInt(1));
			r.setDate(c.getLong(2));
			r.setTopDate(c.getLong(3));
		}
		c.close();
		return r;
	}

	/** Adds the entry or moves it to its date (keeping a stored pin). */
	public static void updateRecent(Context context, BARecent r) {
		ContentValues cv = values("DATE", r.getDate());
		if (db(context).update(BAProvider.Recent.TableName, cv, "_id=? AND TYPE=?",
				new String[]{r.getId(), String.valueOf(r.getType())}) == 0) {
			cv.put("_id", r.getId());
			cv.put("TYPE", r.getType());
			cv.put("TOPDATE", r.getTopDate());
			db(context).insert(BAProvider.Recent.TableName, null, cv);
		}
	}

	/** Stores the entry's pin date (0 = not pinned). */
	public static void updateRecentTop(Context context, BARecent r) {
		updateRecent(context, r);
		db(context).update(BAProvider.Recent.TableName, values("TOPDATE", r.getTopDate()), "_id=? AND TYPE=?",
				new String[]{r.getId(), String.valueOf(r.getType())});
	}
}
