// Replacement for the IM SDK (com.bellelin.basdk): the IM session. It talks to the IM server over a
// WebSocket (JSON frames {"cmd": ...}; standin.im.IMServer is the other side), keeps what it gets in the
// local store (BADataHelper) and tells the app through broadcasts "com.bellelin.imm.<name>" (BAActions).
package com.bellelin.basdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.utilites.BAAtSharpHelper;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.BAUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BAIM {

	private static final String TAG = "BAIM";
	private static final String ACTION = "com.bellelin.imm.";
	private static final long RECONNECT_DELAY = 5000;

	/** Replies about friend groupings, and the broadcast each one ends in. */
	private static final Map<String, String> GROUPING_REPLIES = new HashMap<>();

	static {
		GROUPING_REPLIES.put("friends", "getAllFriendDone");
		GROUPING_REPLIES.put("createGrouping", "OnFriendGroupingCreateOK");
		GROUPING_REPLIES.put("renameGrouping", "OnRenameFriendGroupingOK");
		GROUPING_REPLIES.put("deleteGrouping", "OnDeleteFriendGroupingOK");
		GROUPING_REPLIES.put("addToGrouping", "OnAddFriendToGroupingOK");
		GROUPING_REPLIES.put("moveToGrouping", "OnMoveFriendToOtherGroupingOK");
		GROUPING_REPLIES.put("removeFromGrouping", "OnDeleteFriendFromGroupingOK");
	}

	private static BAIM instance;

	private Context context;
	private volatile Connection connection;
	private String address;
	private int port;
	private final JsonObject credentials = new JsonObject();

	private volatile boolean logined;
	private volatile boolean online;
	private volatile boolean logout;
	private volatile boolean updatingOrg;
	/** After a lost connection: logs in again until it works or the user logs out. */
	private volatile boolean reconnecting;
	private BALoginInfo loginInfo;
	private String dontRemindID;

	private final Map<String, Integer> userStatus = new ConcurrentHashMap<>();
	private final Set<String> shieldGroups = Collections.synchronizedSet(new HashSet<String>());
	/** Messages sent and not yet confirmed, by ID: the objects the app holds get the new status too. */
	private final Map<String, BAMessage> sending = new ConcurrentHashMap<>();

	public static synchronized BAIM getInstance() {
		if (instance == null) {
			instance = new BAIM();
		}
		return instance;
	}

	// ---- session ----

	/**
	 * Connects to the IM server at address:port and logs in; the result comes as the broadcast loginOKII
	 * or loginFailed (extra errorCode, see BALoginInfo). smsCode is "phone_code" when the server asked
	 * for an SMS check, else "".
	 */
	public void login(Context context, String address, int port, String domain, String account,
			String password, String smsCode) {
		Connection old;
		synchronized (this) {
			this.context = context.getApplicationContext();
			this.address = address;
			this.port = port;
			credentials.addProperty("domain", domain);
			credentials.addProperty("account", account);
			credentials.addProperty("password", password);
			credentials.addProperty("sms", smsCode == null ? "" : smsCode);
			logout = false;
			logined = false;
			online = false;
			reconnecting = false;
			old = connect();
		}
		close(old);
	}

	/** Opens a new connection; returns the one it replaces, for close(). */
	private synchronized Connection connect() {
		Connection old = connection;
		connection = new Connection(URI.create("ws://" + address + ":" + port + "/"));
		connection.connect();
		return old;
	}

	/**
	 * Closes the connection; never while holding this object's lock, which the connection's own thread
	 * takes in onClosed while it holds the connection's lock.
	 */
	private static void close(Connection c) {
		if (c != null) {
			c.close();
		}
	}

	/** Logs out and closes the connection. */
	public void logout() {
		Connection c;
		synchronized (this) {
			logout = true;
			logined = false;
			online = false;
			send(cmd("logout"));
			c = connection;
			connection = null;
		}
		close(c);
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isLogined() {
		return logined;
	}

	/** True after the user logged out. */
	public boolean isLogout() {
		return logout;
	}

	public boolean isUpdatingOrg() {
		return updatingOrg;
	}

	/** The application context given at log-in. */
	public Context getContext() {
		return context;
	}

	public BALoginInfo getLoginInfo() {
		return loginInfo;
	}

	/** Whether voice messages play through the earpiece (setting "earphone" of the SDK). */
	public boolean getEarphoneConfig() {
		return context != null
				&& context.getSharedPreferences("basdk", Context.MODE_PRIVATE).getBoolean("earphone", false);
	}

	/** The chat the user has open (null: none); kept for the session. */
	public void setDontRemind(String chatID, boolean dontRemind) {
		dontRemindID = dontRemind ? chatID : null;
	}

	private String selfID() {
		return loginInfo == null ? null : loginInfo.getUserID();
	}

	private static JsonObject cmd(String name) {
		JsonObject o = new JsonObject();
		o.addProperty("cmd", name);
		return o;
	}

	private boolean send(JsonObject frame) {
		Connection c = connection;
		if (c == null || !c.isOpen()) {
			return false;
		}
		c.send(frame.toString());
		return true;
	}

	private void broadcast(String name, Bundle extras) {
		Intent intent = new Intent(ACTION + name);
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}

	private static Bundle extras(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

	// ---- synchronisation ----

	/** Fetches the organisation (units and users); ends in getEntireOrgDone. */
	public void getEntireOrg() {
		// set before the request: its reply, on the connection's thread, may come before send returns
		updatingOrg = true;
		if (!send(cmd("org"))) {
			updatingOrg = false;
		}
	}

	/** Fetches the friend groupings; ends in getAllFriendDone. */
	public void getAllFriends() {
		send(cmd("friends"));
	}

	/** Fetches the user's groups and their members; ends in getAllGroupsDone. */
	public void getAllGroups() {
		send(cmd("groups"));
	}

	/** Asks for the messages kept on the server while the user was offline. */
	public void fetchOfflineMsg() {
		send(cmd("offline"));
	}

	/** Fetches the app list; ends in getAppList (extra appList: JSON array). */
	public void getAppList() {
		send(cmd("apps"));
	}

	public void fetchUserStatus(String userID) {
		fetchUserStatus(Collections.singletonList(userID));
	}

	/** Asks for the users' online status; each answer ends in onUserStatusChanged (extra childID). */
	public void fetchUserStatus(List<String> userIDs) {
		JsonObject o = cmd("status");
		o.add("ids", strings(userIDs));
		send(o);
	}

	/** 0 offline, 1 online. */
	public int getUserStatus(String userID) {
		Integer s = userStatus.get(userID);
		return s == null ? 0 : s;
	}

	/** Fetches the members of the group; ends in onGetGroupMembers. */
	public void fetchGroupMembers(String groupID) {
		JsonObject o = cmd("members");
		o.addProperty("groupID", groupID);
		send(o);
	}

	/** Fetches which of the groups ("id1|id2|…") are muted. */
	public void getShield(String groupIDs) {
		JsonObject o = cmd("shield");
		o.add("ids", strings(splitIDs(groupIDs)));
		send(o);
	}

	/** Mutes (1) or unmutes (0) the group's messages. */
	public void setGMsgShield(String groupID, int shield) {
		if (shield == 1) {
			shieldGroups.add(groupID);
		} else {
			shieldGroups.remove(groupID);
		}
		JsonObject o = cmd("setShield");
		o.addProperty("groupID", groupID);
		o.addProperty("shield", shield);
		send(o);
	}

	/** True when the group, or the group of the group message with this ID, is muted. */
	public boolean isGroupShield(String id) {
		if (id == null) {
			return false;
		}
		if (shieldGroups.contains(id)) {
			return true;
		}
		BAGroupMsg msg = context == null ? null : BADataHelper.getGMsgByID(context, id);
		return msg != null && shieldGroups.contains(msg.getGroupID());
	}

	// ---- one-to-one messages ----

	private void initOutgoing(BAMessage msg, int type) {
		msg.setId(UUID.randomUUID().toString());
		msg.setType(type);
		msg.setDirection(1);
		msg.setFromID(selfID());
		msg.setFromName(loginInfo.getUserName());
		msg.setContentType("BTF");
		msg.setDate(System.currentTimeMillis() + BAMessage.serverTimeOffset);
		msg.setStatus(7);
	}

	private BANormalMsg newNormalMsg(BAUser to) {
		BANormalMsg msg = new BANormalMsg();
		initOutgoing(msg, 0);
		msg.setReceivers(to.getID());
		return msg;
	}

	private void insertAttachs(List<BAAttach> attachs) {
		for (BAAttach a : attachs) {
			BADataHelper.insertAttach(context, a);
		}
	}

	/**
	 * Sends a text to the user (signed: the receiver must enter the password to open it; burn: deleted
	 * after reading). Signed and burn messages show hint instead of the text in lists.
	 */
	public BAMessage sendNormalMessage(String text, BAUser to, boolean sign, boolean burn, String hint) {
		BANormalMsg msg = newNormalMsg(to);
		msg.setBody(BAUtil.BTF_HEAD + BAUtil.btfPart("Text", text) + BAUtil.BTF_TAIL);
		msg.setFlag((sign ? 0x20000 : 0) | (burn ? 0x1000000 : 0));
		msg.setSubject(sign || burn ? hint : text);
		insertAttachs(BAUtil.parseAttachFromMsg(msg));
		saveMessage(msg);
		sendStored(msg);
		return msg;
	}

	/** Sends (again) the stored one-to-one message. */
	public void sendNormalMessage(String msgID) {
		BANormalMsg msg = BADataHelper.getNormalMsgByID(context, msgID);
		if (msg != null) {
			sendStored(msg);
		}
	}

	/** A location message ("lat;lng;address;name") to the user, not yet saved or sent. */
	public BAMessage createNormalLocMsg(String location, BAUser to, String subject) {
		BANormalMsg msg = newNormalMsg(to);
		addLocation(msg, location, subject);
		return msg;
	}

	private void addLocation(BAMessage msg, String location, String subject) {
		msg.setSubject(subject);
		BAAttach a = new BAAttach();
		a.setId(msg.getId() + "_0");
		a.setMsgID(msg.getId());
		a.setType(5);
		a.setName(location);
		a.setStatus(4);
		BADataHelper.insertAttach(context, a);
		// the chat shows (and collects) this message, not the stored copy that goes out
		msg.setBody(BAUtil.withAttachs(null, Collections.singletonList(a)));
	}

	/** Stores the message (one-to-one or group) and puts its chat on top of the recent chats. */
	public synchronized void saveMessage(BAMessage msg) {
		if (msg instanceof BAGroupMsg) {
			BADataHelper.insertGMsg(context, (BAGroupMsg) msg);
		} else {
			BADataHelper.insertMsg(context, (BANormalMsg) msg);
		}
		touchRecent(msg);
	}

	private void touchRecent(BAMessage msg) {
		BARecent r = new BARecent();
		if (msg instanceof BAGroupMsg) {
			String groupID = ((BAGroupMsg) msg).getGroupID();
			BAGroup g = BADataHelper.getGroupByID(context, groupID);
			r.setId(groupID);
			r.setType(g != null && g.getType() == 2 ? 3 : 2);
		} else {
			BANormalMsg m = (BANormalMsg) msg;
			String peer = m.getDirection() == 1 ? m.getReceivers() : m.getFromID();
			r.setId(peer);
			r.setType(peer.equals(selfID()) ? 7 : 1);
		}
		r.setDate(msg.getDate(true));
		BADataHelper.updateRecent(context, r);
	}

	/** Sends a stored message; false (and status 2) when not connected. */
	private boolean sendStored(BAMessage msg) {
		boolean group = msg instanceof BAGroupMsg;
		// the body carries the attachments too, as they go out (a collected message keeps them); locked
		// with saveMessage, which the chat calls with the same message while its upload runs
		synchronized (this) {
			msg.setBody(BAUtil.withAttachs(msg.getBody(), BADataHelper.getAttachs(context, msg.getId())));
			if (group) {
				BADataHelper.insertGMsg(context, (BAGroupMsg) msg);
			} else {
				BADataHelper.insertMsg(context, (BANormalMsg) msg);
			}
		}
		setStatus(msg, 7);
		sending.put(msg.getId(), msg);
		JsonObject o = cmd("msg");
		o.add("msg", toJson(msg));
		if (send(o)) {
			return true;
		}
		sending.remove(msg.getId());
		setStatus(msg, 2);
		broadcast(group ? "onGMsgSendFailed" : "onMessageSendFailed", extras("msgID", msg.getId()));
		return false;
	}

	private void setStatus(BAMessage msg, int status) {
		msg.setStatus(status);
		if (msg instanceof BAGroupMsg) {
			BADataHelper.updateGroupMsgStatus(context, msg.getId(), status);
		} else {
			BADataHelper.updateNormalMsgStatus(context, msg.getId(), status);
		}
	}

	/**
	 * A message to chatTo (user or group) with the file as its attachment (status 3: not sent yet), not
	 * yet saved or sent: BAFileULManager sends it after the upload.
	 */
	public BAMessage createFileMsg(BAMemberItem chatTo, String path, int type, boolean burn) {
		BAMessage msg = chatTo instanceof BAGroup ? newGroupMsg(chatTo.getID()) : newNormalMsg((BAUser) chatTo);
		File file = new File(path);
		msg.setBody(BAUtil.BTF_HEAD + BAUtil.BTF_TAIL);
		msg.setSubject(file.getName());
		msg.setFlag(burn ? 0x1000000 : 0);
		BAAttach a = new BAAttach();
		a.setId(msg.getId() + "_0");
		a.setMsgID(msg.getId());
		a.setType(type);
		a.setName(file.getName());
		a.setPath(path);
		a.setSize(file.length());
		a.setStatus(3);
		BADataHelper.insertAttach(context, a);
		return msg;
	}

	/** Sends the message (one-to-one or group) whose attachments are uploaded. */
	public void sendMessage(BAMessage msg) {
		sendStored(msg);
	}

	/** Sends the stored message (one-to-one or group) with this ID. */
	public void sendMessage(String msgID) {
		BAMessage msg = BADataHelper.getGMsgByID(context, msgID);
		if (msg == null) {
			msg = BADataHelper.getNormalMsgByID(context, msgID);
		}
		if (msg != null) {
			sendStored(msg);
		}
	}

	/** Sends a copy of the message to the user; the copy comes back as msgReceived. */
	public void forwardMsg(BAMessage msg, BAUser to) {
		BANormalMsg copy = newNormalMsg(to);
		forward(msg, copy);
		broadcastReceived(copy);
	}

	/** Sends a copy of the message to the group; the copy comes back as GMsgReceived. */
	public void forwardGMsg(BAMessage msg, String groupID) {
		BAGroupMsg copy = newGroupMsg(groupID);
		forward(msg, copy);
		broadcastReceived(copy);
	}

	private void forward(BAMessage msg, BAMessage copy) {
		copy.setSubject(msg.getSubject());
		copy.setBody(msg.getBody());
		copy.setContentType(msg.getContentType());
		int i = 0;
		for (BAAttach a : BADataHelper.getAttachs(context, msg.getId())) {
			a.setId(copy.getId() + "_" + i++);
			a.setMsgID(copy.getId());
			if (a.getStatus() != 1) {
				a.setStatus(4);
			}
			BADataHelper.insertAttach(context, a);
		}
		saveMessage(copy);
		sendStored(copy);
	}

	/** Marks the received message read; the sender gets onMessageSendAcked. */
	public void setNormalMsgRead(BANormalMsg msg) {
		if (msg.getDirection() != 0) {
			return;
		}
		msg.setStatus(5);
		BADataHelper.updateNormalMsgStatus(context, msg.getId(), 5);
		JsonObject o = cmd("read");
		o.addProperty("id", msg.getId());
		o.addProperty("from", msg.getFromID());
		send(o);
	}

	public void setGroupMsgRead(BAGroupMsg msg) {
		if (msg.getDirection() == 0) {
			msg.setStatus(5);
			BADataHelper.updateGroupMsgStatus(context, msg.getId(), 5);
		}
	}

	/** Revokes a sent message; ends in OnRevoke (RevokeStatus 0, or RevokeErrCode "912": too late). */
	public void revokeMsg(BARevokeMsg msg) {
		JsonObject o = cmd("revoke");
		o.addProperty("id", msg.getMsgId());
		o.addProperty("groupID", msg.getGroupId());
		if (!send(o)) {
			broadcast("OnRevoke", extras("RevokeErrCode", "-1"));
		}
	}

	/** Deletes the messages here (not on the server). */
	public void deleteMsgs(List<BAMessage> msgs) {
		for (BAMessage m : msgs) {
			BADataHelper.deleteMsg(context, m.getId());
		}
	}

	// ---- group messages ----

	private BAGroupMsg newGroupMsg(String groupID) {
		BAGroupMsg msg = new BAGroupMsg();
		initOutgoing(msg, 11);
		msg.setGroupID(groupID);
		return msg;
	}

	/** A text message to the group, not yet saved or sent. */
	public BAGroupMsg createGroupMsg(String text, BAGroup group) {
		BAGroupMsg msg = newGroupMsg(group.getID());
		msg.setBody(BAUtil.BTF_HEAD + BAUtil.btfPart("Text", text) + BAUtil.BTF_TAIL);
		msg.setSubject(text);
		return msg;
	}

	/** A location message ("lat;lng;address;name") to the group, not yet saved or sent. */
	public BAMessage createGroupLocMsg(String location, BAGroup group, String subject) {
		BAGroupMsg msg = newGroupMsg(group.getID());
		addLocation(msg, location, subject);
		return msg;
	}

	/** Sends the stored group message; 0 when it went out, -1 when not connected. */
	public int sendGroupMessage(String msgID) {
		BAGroupMsg msg = BADataHelper.getGMsgByID(context, msgID);
		return msg != null && sendStored(msg) ? 0 : -1;
	}

	/**
	 * Sends the typed text to the group, with its @/# tokens (helper) and the quoted message
	 * (originalMsg, may be null).
	 */
	public BAMessage sendGroupOriginalMessageForFun(String text, BAGroup group, BAMessage originalMsg,
			BAAtSharpHelper helper) {
		BAGroupMsg msg = newGroupMsg(group.getID());
		String quote = originalMsg == null ? ""
				: BAUtil.btfPart("Quote", originalMsg.getId() + ";" + originalMsg.getFromName());
		msg.setBody(BAUtil.BTF_HEAD + quote + helper.toBTF(text) + BAUtil.BTF_TAIL);
		msg.setSubject(text);
		insertAttachs(BAUtil.parseAttachFromMsg(msg));
		saveMessage(msg);
		sendStored(msg);
		return msg;
	}

	// ---- groups ----

	/** Creates a group with the users; ends in OnCreateGroupOK and OnFetchGroupInfo (extra groupingID). */
	public void createGroup(List<String> userIDs, String name, String desc, String pic) {
		JsonObject o = cmd("createGroup");
		o.add("ids", strings(userIDs));
		o.addProperty("name", name);
		o.addProperty("desc", desc);
		o.addProperty("pic", pic);
		send(o);
	}

	private void groupRequest(String name, String groupID, String key, JsonElement value) {
		JsonObject o = cmd(name);
		o.addProperty("groupID", groupID);
		if (key != null) {
			o.add(key, value);
		}
		send(o);
	}

	public void renameGroup(String groupID, String name) {
		JsonObject info = new JsonObject();
		info.addProperty("name", name);
		groupRequest("updateGroup", groupID, "info", info);
	}

	/** Sends the group's name, description and picture; members get onGroupInfoUpdated. */
	public void updateGroupInfos(BAGroup group) {
		JsonObject info = new JsonObject();
		info.addProperty("name", group.getName());
		info.addProperty("desc", group.getDesc());
		info.addProperty("pic", group.getPic());
		groupRequest("updateGroup", group.getID(), "info", info);
	}

	public void addUsersToGroup(String groupID, List<String> userIDs) {
		groupRequest("addMembers", groupID, "ids", strings(userIDs));
	}

	public void removeUsersFromGroup(String groupID, List<String> userIDs) {
		groupRequest("removeMembers", groupID, "ids", strings(userIDs));
	}

	/** Makes the user owner; ends in onChangeOwner. */
	public void changeOwner(String groupID, String userID) {
		groupRequest("changeOwner", groupID, "userID", new JsonPrimitive(userID));
	}

	/** Sets or clears the users as managers; ends in OnSetGroupManagerOK. */
	public void setGroupManager(String groupID, List<String> userIDs, boolean isManager) {
		JsonObject o = cmd("setManagers");
		o.addProperty("groupID", groupID);
		o.add("ids", strings(userIDs));
		o.addProperty("manager", isManager);
		send(o);
	}

	/** Sets the user's nickname in the group; ends in OnSetGroupNickName. */
	public void setGroupNickName(String groupID, String userID, String nickName) {
		JsonObject o = cmd("setNick");
		o.addProperty("groupID", groupID);
		o.addProperty("userID", userID);
		o.addProperty("nick", nickName);
		send(o);
	}

	/** Fetches the group notice; ends in onGetGroupNotice or onGetGroupNoticeFail. */
	public void getGroupNotice(String groupID) {
		if (!send(withGroup(cmd("getNotice"), groupID))) {
			broadcast("onGetGroupNoticeFail", extras("groupID", groupID));
		}
	}

	/** Sets the group notice; ends in OnSetGroupNoticeOK or OnSetGroupNoticeFail. */
	public void setGroupNotice(String groupID, String notice) {
		JsonObject o = withGroup(cmd("setNotice"), groupID);
		o.addProperty("note", notice);
		if (!send(o)) {
			broadcast("OnSetGroupNoticeFail", extras("groupID", groupID));
		}
	}

	private static JsonObject withGroup(JsonObject o, String groupID) {
		o.addProperty("groupID", groupID);
		return o;
	}

	/** Leaves the group; ends in onExitGroup. */
	public void exitGroup(String groupID) {
		groupRequest("exitGroup", groupID, null, null);
	}

	/** Dismisses the group (owner only); ends in onDeleteGroup for every member. */
	public void deleteGroup(String groupID) {
		groupRequest("deleteGroup", groupID, null, null);
	}

	// ---- friend groupings ----

	private void groupingRequest(String name, String groupingID, String key, String value, List<String> userIDs) {
		JsonObject o = cmd(name);
		o.addProperty("groupingID", groupingID);
		if (key != null) {
			o.addProperty(key, value);
		}
		if (userIDs != null) {
			o.add("ids", strings(userIDs));
		}
		send(o);
	}

	public void createFriendGrouping(String name) {
		groupingRequest("createGrouping", null, "name", name, null);
	}

	public void renameFriendGrouping(String groupingID, String name) {
		groupingRequest("renameGrouping", groupingID, "name", name, null);
	}

	public void deleteFriendGrouping(String groupingID) {
		groupingRequest("deleteGrouping", groupingID, null, null, null);
	}

	public void addFriendToGrouping(String groupingID, List<String> userIDs) {
		groupingRequest("addToGrouping", groupingID, null, null, userIDs);
	}

	public void moveFiendToOtherGrouping(String fromID, String toID, List<String> userIDs) {
		groupingRequest("moveToGrouping", toID, "from", fromID, userIDs);
	}

	public void removeFriendFromGrouping(String groupingID, List<String> userIDs) {
		groupingRequest("removeFromGrouping", groupingID, null, null, userIDs);
	}

	// ---- collection ----

	/** Keeps the message in the collection on the server; ends in onCollectOK or onCollectFailed. */
	public void collectMsg(BACollect collect) {
		JsonObject c = new JsonObject();
		c.addProperty("content", collect.getContent());
		c.addProperty("contentType", collect.getContentType());
		c.addProperty("sendID", collect.getSendID());
		c.addProperty("sendName", collect.getSendName());
		c.addProperty("source", collect.getSource());
		JsonObject o = cmd("collect");
		o.add("collect", c);
		if (!send(o)) {
			broadcast("onCollectFailed", null);
		}
	}

	/** Fetches the collection into the store; ends in onGetCollectOK or onGetCollectFailed. */
	public void getCollectMsgList() {
		if (!send(cmd("collects"))) {
			broadcast("onGetCollectFailed", null);
		}
	}

	/** Removes the collected message; ends in deleteCollectOK. */
	public void deleteCollectMsg(String collectID) {
		JsonObject o = cmd("deleteCollect");
		o.addProperty("id", collectID);
		send(o);
	}

	// ---- JSON ----

	private static JsonArray strings(Collection<String> values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}

	private static List<String> splitIDs(String ids) {
		List<String> list = new ArrayList<>();
		for (String id : ids.split("\\|")) {
			if (!id.isEmpty()) {
				list.add(id);
			}
		}
		return list;
	}

	private static List<String> list(JsonObject o, String key) {
		List<String> list = new ArrayList<>();
		if (o.has(key)) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private JsonObject toJson(BAMessage msg) {
		JsonObject o = new JsonObject();
		o.addProperty("id", msg.getId());
		o.addProperty("type", msg.getType());
		o.addProperty("from", msg.getFromID());
		o.addProperty("fromName", msg.getFromName());
		if (msg instanceof BAGroupMsg) {
			o.addProperty("groupID", ((BAGroupMsg) msg).getGroupID());
		} else {
			o.addProperty("to", ((BANormalMsg) msg).getReceivers());
		}
		o.addProperty("subject", msg.getSubject());
		o.addProperty("body", msg.getBody());
		o.addProperty("contentType", msg.getContentType());
		o.addProperty("flag", msg.getFlag());
		o.addProperty("ext", msg.getMsgExtType());
		o.addProperty("extData", msg.getExtData());
		JsonArray attachs = new JsonArray();
		for (BAAttach a : BADataHelper.getAttachs(context, msg.getId())) {
			JsonObject j = new JsonObject();
			j.addProperty("type", a.getType());
			j.addProperty("name", a.getName());
			j.addProperty("size", a.getSize());
			j.addProperty("url", a.getUrl());
			j.addProperty("extra", a.getExtraData());
			attachs.add(j);
		}
		o.add("attachs", attachs);
		return o;
	}

	// ---- frames from the server ----

	private void onFrame(JsonObject f, Connection from) {
		String cmd = str(f, "cmd");
		if (GROUPING_REPLIES.containsKey(cmd)) {
			if (f.has("groupings")) {
				storeGroupings(f.getAsJsonArray("groupings"));
				broadcast(GROUPING_REPLIES.get(cmd), extras("groupingID", str(f, "groupingID")));
			}
			return;
		}
		switch (cmd) {
			case "login":
				onLogin(f, from);
				break;
			case "sent":
				onSent(f);
				break;
			case "acked":
				String ackedID = str(f, "id");
				BADataHelper.updateNormalMsgStatus(context, ackedID, 3);
				broadcast("onMessageSendAcked", extras("msgID", ackedID));
				break;
			case "msg":
				onMessage(f.getAsJsonObject("msg"));
				break;
			case "revoke":
				Bundle result = new Bundle();
				if (f.has("error")) {
					result.putString("RevokeErrCode", str(f, "error"));
				} else {
					result.putInt("com.bellelin.imm.RevokeStatus", 0);
				}
				broadcast("OnRevoke", result);
				break;
			case "revokeNotice":
				onRevokeNotice(f);
				break;
			case "org":
				storeOrg(f);
				updatingOrg = false;
				broadcast("getEntireOrgDone", null);
				broadcast("onUserInfosChanged", null);
				break;
			case "groups":
				for (JsonElement g : f.getAsJsonArray("groups")) {
					storeGroup(g.getAsJsonObject());
				}
				broadcast("getAllGroupsDone", null);
				break;
			case "group":
				onGroupEvent(f);
				break;
			case "groupGone":
				String goneID = str(f, "groupID");
				BADataHelper.deleteGroup(context, goneID);
				broadcast(str(f, "reason"), extras("groupID", goneID));
				break;
			case "getNotice":
			case "setNotice":
				onNotice(f, cmd);
				break;
			case "status":
				JsonObject statuses = f.getAsJsonObject("statuses");
				for (Map.Entry<String, JsonElement> e : statuses.entrySet()) {
					userStatus.put(e.getKey(), e.getValue().getAsInt());
					broadcast("onUserStatusChanged", extras("childID", e.getKey()));
				}
				break;
			case "shield":
				for (String id : list(f, "ids")) {
					shieldGroups.remove(id);
				}
				shieldGroups.addAll(list(f, "shielded"));
				break;
			case "apps":
				broadcast("getAppList", extras("appList", f.getAsJsonArray("apps").toString()));
				break;
			case "collect":
				onCollect(f);
				break;
			case "collects":
				onCollects(f);
				break;
			case "deleteCollect":
				BAProvider.getDB(context).delete(BAProvider.Collect.TableName, "_id=?", new String[]{str(f, "id")});
				broadcast("deleteCollectOK", extras("collectID", str(f, "id")));
				break;
			default:
				BALog.i(TAG, "unhandled frame " + f);
		}
	}

	private void onLogin(JsonObject f, Connection from) {
		boolean failed = f.has("error");
		synchronized (this) {
			if (connection != from) {
				return; // the reply of a session closed or replaced meanwhile (a log-out, another log-in)
			}
			if (failed) {
				connection = null;
			} else {
				BALoginInfo info = new BALoginInfo();
				info.setUserID(str(f, "userID"));
				info.setUserName(str(f, "userName"));
				info.setSSID(str(f, "ssid"));
				info.setAuthen(str(f, "authen"));
				for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("config").entrySet()) {
					info.putConfig(e.getKey(), e.getValue().getAsString());
				}
				loginInfo = info;
				BAMessage.serverTimeOffset = f.get("time").getAsLong() - System.currentTimeMillis();
				BAProvider.setDBName("basdk_" + str(credentials, "domain") + "_" + info.getUserID() + ".db");
				shieldGroups.clear();
				shieldGroups.addAll(list(f, "shielded"));
				userStatus.put(info.getUserID(), 1);
				reconnecting = false;
				logined = true;
				online = true;
			}
		}
		if (failed) {
			Bundle b = new Bundle();
			b.putInt("errorCode", num(f, "error"));
			if (f.has("phone")) {
				b.putString("phone", str(f, "phone"));
			}
			close(from);
			broadcast("loginFailed", b);
			return;
		}
		broadcast("loginOKII", null);
	}

	private void onSent(JsonObject f) {
		String id = str(f, "id");
		BAMessage msg = sending.remove(id);
		boolean group = msg instanceof BAGroupMsg || BADataHelper.getGMsgByID(context, id) != null;
		Bundle b = extras("msgID", id);
		if (f.has("error")) {
			if (msg != null) {
				msg.setStatus(2);
			}
			if (group) {
				BADataHelper.updateGroupMsgStatus(context, id, 2);
			} else {
				BADataHelper.updateNormalMsgStatus(context, id, 2);
			}
			broadcast(group ? "onGMsgSendFailed" : "onMessageSendFailed", b);
			return;
		}
		long date = f.get("date").getAsLong();
		if (msg != null) {
			msg.setStatus(1);
			msg.setDate(date);
		}
		ContentValues cv = new ContentValues();
		cv.put("STATUS", 1);
		cv.put("DATE", date);
		BAProvider.getDB(context).update(group ? BAProvider.GroupMSG.TableName : BAProvider.Message.TableName, cv,
				"_id=?", new String[]{id});
		b.putLong("msgDate", date);
		broadcast(group ? "onGMsgSendOK" : "onMessageSendOK", b);
	}

	private void onMessage(JsonObject j) {
		String groupID = str(j, "groupID");
		BAMessage msg;
		if (groupID != null) {
			BAGroupMsg g = new BAGroupMsg();
			g.setGroupID(groupID);
			msg = g;
		} else {
			BANormalMsg n = new BANormalMsg();
			n.setReceivers(str(j, "to"));
			msg = n;
		}
		msg.setId(str(j, "id"));
		msg.setType(num(j, "type"));
		msg.setFromID(str(j, "from"));
		msg.setFromName(str(j, "fromName"));
		msg.setDirection(msg.getFromID().equals(selfID()) ? 1 : 0);
		msg.setSubject(str(j, "subject"));
		msg.setBody(str(j, "body"));
		msg.setContentType(str(j, "contentType"));
		msg.setFlag(num(j, "flag"));
		msg.setMsgExtType(str(j, "ext"));
		msg.setExtData(str(j, "extData"));
		msg.setDate(j.get("date").getAsLong());
		msg.setStatus(msg.getDirection() == 1 ? 1 : 4);
		List<BAAttach> attachs = new ArrayList<>();
		for (JsonElement e : j.getAsJsonArray("attachs")) {
			JsonObject o = e.getAsJsonObject();
			BAAttach a = new BAAttach();
			a.setId(msg.getId() + "_" + attachs.size());
			a.setMsgID(msg.getId());
			a.setType(num(o, "type"));
			a.setName(str(o, "name"));
			a.setSize(o.get("size").getAsLong());
			a.setUrl(str(o, "url"));
			a.setExtraData(str(o, "extra"));
			a.setStatus(a.getType() <= 4 ? 0 : 4);
			attachs.add(a);
		}
		insertAttachs(attachs);
		msg.setBody(BAUtil.withAttachs(msg.getBody(), attachs));
		saveMessage(msg);
		broadcastReceived(msg);
	}

	private void broadcastReceived(BAMessage msg) {
		Bundle b = new Bundle();
		b.putParcelable("msg", msg);
		b.putString("msgID", msg.getId());
		if (msg instanceof BAGroupMsg) {
			broadcast("GMsgReceived", b);
		} else {
			b.putInt("msgType", msg.getType());
			broadcast("msgReceived", b);
		}
	}

	private void onRevokeNotice(JsonObject f) {
		BARevokeMsg r = new BARevokeMsg();
		r.setMsgId(str(f, "id"));
		r.setSenderID(str(f, "from"));
		r.setGroupId(str(f, "groupID"));
		BAUser sender = BADataHelper.getUserByID(context, r.getSenderID());
		String subject = (sender == null ? "" : sender.getName()) + "撤回了一条消息";
		for (BAAttach a : BADataHelper.getAttachs(context, r.getMsgId())) {
			BADataHelper.deleteAttach(context, a.getId());
		}
		if (r.getGroupId() != null) {
			BADataHelper.updateGroupMsgStatus(context, r.getMsgId(), 100);
			BADataHelper.updateGroupMsgSubject(context, r.getMsgId(), subject);
		} else {
			BADataHelper.updateNormalMsgStatus(context, r.getMsgId(), 100);
			BADataHelper.updateNormalMsgSubject(context, r.getMsgId(), subject);
		}
		Bundle inner = new Bundle();
		inner.putParcelable("revoke", r);
		Bundle b = new Bundle();
		b.putBundle("com.bellelin.imm.RevokeMsgId", inner);
		broadcast("OnRevokeNotice", b);
	}

	private void storeOrg(JsonObject f) {
		SQLiteDatabase db = BAProvider.getDB(context);
		db.beginTransaction();
		try {
			db.delete(BAProvider.Organize.TableName, null, null);
			db.delete(BAProvider.Users.TableName, null, null);
			db.delete(BAProvider.Relation.TableName, "TYPE=1", null);
			for (JsonElement e : f.getAsJsonArray("orgs")) {
				JsonObject o = e.getAsJsonObject();
				ContentValues cv = new ContentValues();
				cv.put("_id", str(o, "id"));
				cv.put("NAME", str(o, "name"));
				cv.put("PARENTID", o.has("parent") ? str(o, "parent") : "");
				cv.put("ITEMINDEX", num(o, "index"));
				cv.put("SSID", str(credentials, "domain"));
				db.insert(BAProvider.Organize.TableName, null, cv);
			}
			for (JsonElement e : f.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				List<String> depts = list(u, "depts");
				ContentValues cv = new ContentValues();
				cv.put("_id", str(u, "id"));
				cv.put("NAME", str(u, "name"));
				cv.put("LOGIN", str(u, "login"));
				cv.put("DEPARTMENT", depts.isEmpty() ? "" : depts.get(0));
				cv.put("NAMESP", str(u, "nameSP"));
				cv.put("PIC", str(u, "pic"));
				db.insert(BAProvider.Users.TableName, null, cv);
				for (String d : depts) {
					BADataHelper.addRelation(context, d, str(u, "id"), 1);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void storeGroupings(JsonArray groupings) {
		BAProvider.getDB(context).delete(BAProvider.Grouping.TableName, null, null);
		BAProvider.getDB(context).delete(BAProvider.Relation.TableName, "TYPE=2", null);
		int index = 0;
		for (JsonElement e : groupings) {
			JsonObject g = e.getAsJsonObject();
			ContentValues cv = new ContentValues();
			cv.put("_id", str(g, "id"));
			cv.put("NAME", str(g, "name"));
			cv.put("SSID", str(credentials, "domain"));
			cv.put("ITEMINDEX", index++);
			BAProvider.getDB(context).insert(BAProvider.Grouping.TableName, null, cv);
			for (String id : list(g, "members")) {
				BADataHelper.addRelation(context, str(g, "id"), id, 2);
			}
		}
	}

	/** Stores the group and its members (replacing the stored ones). */
	private BAGroup storeGroup(JsonObject j) {
		BAGroup g = new BAGroup();
		g.setID(str(j, "id"));
		g.setName(str(j, "name"));
		g.setDesc(str(j, "desc"));
		g.setNote(str(j, "note"));
		g.setPic(str(j, "pic"));
		g.setOwnerID(str(j, "owner"));
		g.setType(num(j, "type"));
		g.setUserCount(num(j, "userCount"));
		g.setSsid(str(credentials, "domain"));
		JsonArray members = j.getAsJsonArray("members");
		g.setMemberCount(members.size());
		BADataHelper.updateGroupInfo(context, g);
		BAProvider.getDB(context).delete(BAProvider.Relation.TableName, "PARENTID=? AND TYPE=3",
				new String[]{g.getID()});
		for (JsonElement e : members) {
			JsonObject m = e.getAsJsonObject();
			BADataHelper.addRelation(context, g.getID(), str(m, "id"), 3);
			BADataHelper.updateGroupMember(context, g.getID(), str(m, "id"), str(m, "nick"),
					m.get("manager").getAsBoolean());
		}
		return g;
	}

	private void onGroupEvent(JsonObject f) {
		BAGroup g = storeGroup(f.getAsJsonObject("group"));
		String event = str(f, "event");
		boolean mine = selfID().equals(str(f, "by"));
		List<String> users = list(f, "users");
		Bundle b = extras("groupID", g.getID());
		switch (event) {
			case "create":
				if (mine) {
					broadcast("OnCreateGroupOK", extras("groupingID", g.getID()));
				}
				broadcast("OnFetchGroupInfo", extras("groupingID", g.getID()));
				break;
			case "add":
				if (users.contains(selfID())) {
					broadcast("OnFetchGroupInfo", extras("groupingID", g.getID()));
				} else {
					ArrayList<String> names = new ArrayList<>();
					for (String id : users) {
						BAUser u = BADataHelper.getUserByID(context, id);
						names.add(u == null ? id : u.getName());
					}
					b.putStringArrayList("userNameList", names);
					broadcast("onGroupAddMembers", b);
				}
				break;
			case "remove":
			case "exit":
				b.putStringArrayList("userIDList", new ArrayList<>(users));
				broadcast("onGroupRemoveMembers", b);
				break;
			case "owner":
				b.putString("childID", g.getOwnerID());
				broadcast("onGroupChangeOwner", b);
				if (mine) {
					broadcast("onChangeOwner", extras("groupID", g.getID()));
				}
				break;
			case "managers":
				boolean manager = f.get("manager").getAsBoolean();
				b.putBoolean("isSetMgr", manager);
				b.putStringArrayList("userIDList", new ArrayList<>(users));
				broadcast("onGroupChangeManagers", b);
				if (mine) {
					Bundle ok = extras("groupID", g.getID());
					ok.putBoolean("isManager", manager);
					ok.putStringArrayList("userIDList", new ArrayList<>(users));
					broadcast("OnSetGroupManagerOK", ok);
				}
				break;
			case "nick":
				b.putString("childID", users.get(0));
				b.putString("nickName", BADataHelper.getGroupUserNickname(context, g.getID(), users.get(0)));
				broadcast("OnSetGroupNickName", b);
				break;
			case "members":
				broadcast("onGetGroupMembers", b);
				break;
			default:
				broadcast("onGroupInfoUpdated", b);
		}
	}

	private void onNotice(JsonObject f, String cmd) {
		String groupID = str(f, "groupID");
		boolean get = "getNotice".equals(cmd);
		if (f.has("error")) {
			broadcast(get ? "onGetGroupNoticeFail" : "OnSetGroupNoticeFail", extras("groupID", groupID));
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("NOTE", str(f, "note"));
		BAProvider.getDB(context).update(BAProvider.Groups.TableName, cv, "_id=?", new String[]{groupID});
		if (get) {
			broadcast("onGetGroupNotice", extras("groupID", groupID));
		} else {
			if (selfID().equals(str(f, "by"))) {
				broadcast("OnSetGroupNoticeOK", extras("groupID", groupID));
			}
			broadcast("onChangeGroupNotice", extras("groupID", groupID));
		}
	}

	private static BACollect toCollect(JsonObject c) {
		BACollect b = new BACollect();
		b.setId(str(c, "id"));
		b.setContent(str(c, "content"));
		b.setContentType(str(c, "contentType"));
		b.setCreateDate(str(c, "date"));
		b.setSendID(str(c, "sendID"));
		b.setSendName(str(c, "sendName"));
		b.setSource(str(c, "source"));
		return b;
	}

	private void onCollect(JsonObject f) {
		if (f.has("error")) {
			broadcast("onCollectFailed", null);
			return;
		}
		Bundle b = extras("collectID", str(f, "id"));
		b.putLong("collectCreatedate", f.get("date").getAsLong());
		broadcast("onCollectOK", b);
	}

	private void onCollects(JsonObject f) {
		if (f.has("error")) {
			broadcast("onGetCollectFailed", null);
			return;
		}
		BAProvider.getDB(context).delete(BAProvider.Collect.TableName, null, null);
		for (JsonElement e : f.getAsJsonArray("list")) {
			BACollect c = toCollect(e.getAsJsonObject());
			BADataHelper.insertCollect(context, c);
			// the parts of its content, kept under the collect's ID as the collection screens read them
			// (once: a collected file downloaded here keeps its path and status)
			BAMessage content = new BAMessage();
			content.setId(c.getId());
			content.setBody(c.getContent());
			if (BADataHelper.getAttachs(context, c.getId()).isEmpty()) {
				insertAttachs(BAUtil.parseAttachFromMsg(content));
			}
		}
		broadcast("onGetCollectOK", null);
	}

	// ---- connection ----

	private void onClosed(Connection c) {
		boolean wasLogined;
		synchronized (this) {
			if (c != connection) {
				return;
			}
			wasLogined = logined;
			logined = false;
			online = false;
			for (String id : new ArrayList<>(sending.keySet())) {
				BAMessage msg = sending.remove(id);
				setStatus(msg, 2);
				broadcast(msg instanceof BAGroupMsg ? "onGMsgSendFailed" : "onMessageSendFailed", extras("msgID", id));
			}
		}
		if (logout) {
			return;
		}
		if (!wasLogined && !reconnecting) {
			Bundle b = new Bundle();
			b.putInt("errorCode", BALoginInfo.LOGIN_TIME_OUT);
			broadcast("loginFailed", b);
			return;
		}
		if (wasLogined) {
			broadcast("onLostConnection", null);
		}
		reconnecting = true;
		new Thread(() -> {
			try {
				Thread.sleep(RECONNECT_DELAY);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (BAIM.this) {
				if (!logout && connection == c) {
					connect();
				}
			}
		}).start();
	}

	private class Connection extends WebSocketClient {

		Connection(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			JsonObject o = cmd("login");
			for (Map.Entry<String, JsonElement> e : credentials.entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			send(o.toString());
		}

		@Override
		public void onMessage(String message) {
			if (this != connection) {
				return; // a frame of a session closed or replaced (another account may be logged in now)
			}
			try {
				onFrame(new JsonParser().parse(message).getAsJsonObject(), this);
			} catch (RuntimeException e) {
				BALog.e(TAG, e);
			}
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			onClosed(this);
		}

		@Override
		public void onError(Exception ex) {
			BALog.e(TAG, ex);
		}
	}
}
