// Stand-in for the IM server behind the IM SDK replacement (com.bellelin.basdk): JSON frames {"cmd": ...}
// over a WebSocket on 127.0.0.1:<port>. Its accounts are the users of the REST stand-in's store as they
// stand at each log-in (account = job number, the password as the OA keeps it), with the departments
// of the user's company as its organisation, plus the robot accounts of its own seed (seed.json here),
// which also holds messages that a server or a PC client sent while the user was away. It keeps groups,
// friend groupings, collections and messages; relays messages to whoever is online and holds them for
// whoever is not. IMWebServer serves its web server (/api/...html) on another port.
// Run: java standin.im.IMServer <port> <webPort>
package standin.im;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.rest.RestServer;
import standin.rest.ShellEndpoints;
import standin.rest.Store;

public class IMServer extends WebSocketServer {

	/** Log-in error codes (extra errorCode of the app's loginFailed broadcast). */
	static final int WRONG_PASSWORD = 204;
	static final int NO_ACCOUNT = 205;
	/** A sent message may be revoked for this long. */
	static final long REVOKE_LIMIT = 2 * 60 * 1000;

	final String webServer;
	private final IMWebServer web;

	/** The REST stand-in's data: its users and departments are the accounts and the organisation. */
	private final Store store;
	/** The IM seed: robots (accounts of the OA's modules) and offline messages. */
	private final JsonObject seed;
	/** The accounts by ID as at the last log-in: id, name, login, company, depts, nameSP, pic. */
	volatile Map<String, JsonObject> users;
	private JsonArray orgs;
	private final JsonObject config = new JsonObject();

	private final Map<String, JsonObject> groups = new LinkedHashMap<>();
	/** Per user: grouping ID → {id, name, members}; "" is the default grouping. */
	private final Map<String, Map<String, JsonObject>> groupings = new HashMap<>();
	private final Map<String, List<JsonObject>> collects = new HashMap<>();
	private final Map<String, Set<String>> shields = new HashMap<>();
	private final Map<String, List<String>> offline = new HashMap<>();
	/** Every message relayed, by ID. */
	private final Map<String, JsonObject> messages = new HashMap<>();
	private final Map<String, WebSocket> sessions = new HashMap<>();
	/** Guards the state above (not the server object: WebSocketServer.stop holds that while it waits). */
	private final Object lock = new Object();
	private int nextID = 1;

	public IMServer(InetSocketAddress address, int webPort, Store store) throws IOException {
		super(address);
		setReuseAddr(true);
		webServer = "http://127.0.0.1:" + webPort;
		this.store = store;
		try (InputStreamReader in = new InputStreamReader(IMServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(in).getAsJsonObject();
		}
		accounts();
		reset();
		String[][] defaults = {{"appid", "im"}, {"fileprotect", "0"}, {"userdisableacceptfile", "0"},
				{"msgace", "0"}, {"clientflag", "0"}, {"servertype", "0"}, {"videouse", "0"}, {"filesendlimit", "-1"}};
		for (String[] d : defaults) {
			config.addProperty(d[0], d[1]);
		}
		if (seed.has("config")) {
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
				config.add(e.getKey(), e.getValue());
			}
		}
		config.addProperty("webserver", webServer);
		web = new IMWebServer(this, webPort);
	}

	public static void main(String[] args) throws Exception {
		IMServer server = new IMServer(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])),
				Integer.parseInt(args[1]), RestServer.start(0).store);
		server.start();
	}

	/** Back to the seed: no groups, groupings, collections or shields; the seed's messages wait for their users. */
	public void reset() {
		synchronized (lock) {
			groups.clear();
			groupings.clear();
			collects.clear();
			shields.clear();
			offline.clear();
			messages.clear();
			for (JsonElement e : seed.getAsJsonArray("offline")) {
				JsonObject msg = e.getAsJsonObject().deepCopy();
				msg.addProperty("date", System.currentTimeMillis());
				JsonObject f = frame("msg");
				f.add("msg", msg);
				deliver(str(msg, "to"), f);
			}
		}
	}

	/** Reads the accounts and the organisation afresh from the REST store, and adds the seed's robots. */
	private void accounts() {
		Map<String, JsonObject> users = new LinkedHashMap<>();
		JsonArray orgs = new JsonArray();
		for (JSONObject d : store.where("depts", r -> true)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", d.getString("deptid"));
			o.addProperty("name", d.getString("deptname"));
			o.addProperty("parent", "0".equals(d.getString("parentid")) ? "" : d.getString("parentid"));
			o.addProperty("company", d.getString("companyid"));
			o.addProperty("index", orgs.size());
			orgs.add(o);
		}
		for (JSONObject su : store.where("users", r -> r.getString("jobnumber") != null)) {
			JsonObject u = new JsonObject();
			u.addProperty("id", su.getString("userid"));
			u.addProperty("name", su.getString("name"));
			u.addProperty("login", su.getString("jobnumber"));
			u.addProperty("company", su.getString("companyid"));
			u.addProperty("nameSP", String.valueOf(su.getString("name")).toLowerCase());
			u.addProperty("pic", su.getString("imgurl"));
			JsonArray depts = new JsonArray();
			depts.add(su.getString("deptid"));
			u.add("depts", depts);
			users.put(su.getString("userid"), u);
		}
		for (JsonElement e : seed.getAsJsonArray("robots")) {
			JsonObject robot = e.getAsJsonObject().deepCopy();
			robot.add("depts", new JsonArray());
			users.put(str(robot, "id"), robot);
		}
		this.users = users;
		this.orgs = orgs;
	}

	/** Whether the password is the account's: as typed (its MD5 is the one kept) or in the kept form itself. */
	private boolean passwordMatches(JsonObject user, String password) {
		try {
			String kept = ShellEndpoints.passwordHash(store.find("users", "userid", str(user, "id")));
			return password != null && (kept.equals(password) || kept.equals(ShellEndpoints.md5(password)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void start() {
		web.start();
		super.start();
	}

	@Override
	public void stop() throws IOException, InterruptedException {
		web.stop();
		super.stop();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (lock) {
			String uid = conn.getAttachment();
			if (uid != null && sessions.get(uid) == conn) {
				sessions.remove(uid);
				announceStatus(uid, 0);
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		synchronized (lock) {
			try {
				JsonObject f = new JsonParser().parse(message).getAsJsonObject();
				String cmd = str(f, "cmd");
				String uid = conn.getAttachment();
				if ("login".equals(cmd)) {
					login(conn, f);
				} else if (uid != null) {
					handle(conn, uid, cmd, f);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	// ---- helpers ----

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonObject frame(String cmd) {
		JsonObject o = new JsonObject();
		o.addProperty("cmd", cmd);
		return o;
	}

	private static List<String> ids(JsonObject f) {
		List<String> list = new ArrayList<>();
		if (f.has("ids")) {
			for (JsonElement e : f.getAsJsonArray("ids")) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	private static JsonArray array(Iterable<String> values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}

	/** Sends the frame to the user now, or keeps it until the user asks for offline messages. */
	void deliver(String uid, JsonObject frame) {
		synchronized (lock) {
			WebSocket conn = sessions.get(uid);
			if (conn != null && conn.isOpen()) {
				conn.send(frame.toString());
			} else {
				offline.computeIfAbsent(uid, k -> new ArrayList<>()).add(frame.toString());
			}
		}
	}

	/** Sends the frame to the users that are online (frames that matter only now). */
	private void tell(String uid, JsonObject frame) {
		WebSocket conn = sessions.get(uid);
		if (conn != null && conn.isOpen()) {
			conn.send(frame.toString());
		}
	}

	private void announceStatus(String uid, int status) {
		JsonObject f = frame("status");
		JsonObject s = new JsonObject();
		s.addProperty(uid, status);
		f.add("statuses", s);
		for (String other : new ArrayList<>(sessions.keySet())) {
			if (!other.equals(uid)) {
				tell(other, f);
			}
		}
	}

	// ---- log-in ----

	private void login(WebSocket conn, JsonObject f) {
		accounts();
		JsonObject user = null;
		for (JsonObject u : users.values()) {
			if (str(f, "account") != null && str(f, "account").equals(str(u, "login"))) {
				user = u;
			}
		}
		JsonObject reply = frame("login");
		if (user == null) {
			reply.addProperty("error", NO_ACCOUNT);
		} else if (!passwordMatches(user, str(f, "password"))) {
			reply.addProperty("error", WRONG_PASSWORD);
		} else {
			String uid = str(user, "id");
			WebSocket old = sessions.put(uid, conn);
			if (old != null && old != conn) {
				old.setAttachment(null);
				old.close();
			}
			conn.setAttachment(uid);
			reply.addProperty("userID", uid);
			reply.addProperty("userName", str(user, "name"));
			reply.addProperty("ssid", UUID.randomUUID().toString());
			reply.addProperty("authen", UUID.randomUUID().toString());
			reply.addProperty("time", System.currentTimeMillis());
			reply.add("config", config);
			reply.add("shielded", array(shields.getOrDefault(uid, new HashSet<>())));
			announceStatus(uid, 1);
		}
		conn.send(reply.toString());
	}

	// ---- requests of a logged-in user ----

	private void handle(WebSocket conn, String uid, String cmd, JsonObject f) {
		JsonObject reply = frame(cmd);
		switch (cmd) {
			case "logout":
				conn.close();
				return;
			case "org":
				// the user's company: its departments and colleagues, and the robots (of no company)
				accounts();
				String company = String.valueOf(str(users.getOrDefault(uid, new JsonObject()), "company"));
				JsonArray list = new JsonArray();
				for (JsonObject u : users.values()) {
					if (!u.has("company") || company.equals(str(u, "company"))) {
						list.add(u);
					}
				}
				JsonArray units = new JsonArray();
				for (JsonElement o : orgs) {
					if (company.equals(str(o.getAsJsonObject(), "company"))) {
						units.add(o);
					}
				}
				reply.add("orgs", units);
				reply.add("users", list);
				break;
			case "groups":
				JsonArray mine = new JsonArray();
				for (JsonObject g : groups.values()) {
					if (g.getAsJsonObject("members").has(uid)) {
						mine.add(groupJson(g));
					}
				}
				reply.add("groups", mine);
				break;
			case "offline":
				List<String> held = offline.remove(uid);
				if (held != null) {
					for (String s : held) {
						conn.send(s);
					}
				}
				return;
			case "apps":
				reply.add("apps", config.has("apps") ? config.get("apps") : new JsonArray());
				break;
			case "status":
				JsonObject statuses = new JsonObject();
				for (String id : ids(f)) {
					statuses.addProperty(id, sessions.containsKey(id) ? 1 : 0);
				}
				reply.add("statuses", statuses);
				break;
			case "shield":
				List<String> asked = ids(f);
				asked.retainAll(shields.getOrDefault(uid, new HashSet<>()));
				reply.add("ids", f.get("ids"));
				reply.add("shielded", array(asked));
				break;
			case "setShield":
				Set<String> set = shields.computeIfAbsent(uid, k -> new HashSet<>());
				if (f.get("shield").getAsInt() == 1) {
					set.add(str(f, "groupID"));
				} else {
					set.remove(str(f, "groupID"));
				}
				return;
			case "msg":
				reply = frame("sent");
				relay(uid, f.getAsJsonObject("msg"), reply);
				break;
			case "read":
				JsonObject acked = frame("acked");
				acked.addProperty("id", str(f, "id"));
				deliver(str(f, "from"), acked);
				return;
			case "revoke":
				if (!revoke(uid, str(f, "id"), reply)) {
					break;
				}
				return;
			case "collect":
				JsonObject c = f.getAsJsonObject("collect");
				c.addProperty("id", "c" + nextID++);
				c.addProperty("date", String.valueOf(System.currentTimeMillis() * 1000)); // in microseconds
				collects.computeIfAbsent(uid, k -> new ArrayList<>()).add(c);
				reply.addProperty("id", str(c, "id"));
				reply.addProperty("date", Long.parseLong(str(c, "date")));
				break;
			case "collects":
				JsonArray all = new JsonArray();
				for (JsonObject one : collects.getOrDefault(uid, new ArrayList<>())) {
					all.add(one);
				}
				reply.add("list", all);
				break;
			case "deleteCollect":
				collects.getOrDefault(uid, new ArrayList<>()).removeIf(one -> str(f, "id").equals(str(one, "id")));
				reply.addProperty("id", str(f, "id"));
				break;
			default:
				if (cmd.endsWith("Grouping") || cmd.equals("friends")) {
					grouping(uid, cmd, f, reply);
				} else if (!group(uid, cmd, f, reply)) {
					return;
				}
		}
		conn.send(reply.toString());
	}

	// ---- messages ----

	/** Dates the message and hands it to its receivers; the reply tells the sender. */
	private void relay(String uid, JsonObject msg, JsonObject reply) {
		String id = str(msg, "id");
		reply.addProperty("id", id);
		String groupID = str(msg, "groupID");
		JsonObject g = groupID == null ? null : groups.get(groupID);
		if (groupID != null && (g == null || !g.getAsJsonObject("members").has(uid))) {
			reply.addProperty("error", "not a member");
			return;
		}
		if (groupID == null && !users.containsKey(str(msg, "to"))) {
			reply.addProperty("error", "no such user");
			return;
		}
		long date = System.currentTimeMillis();
		msg.addProperty("from", uid);
		msg.addProperty("date", date);
		messages.put(id, msg);
		reply.addProperty("date", date);
		JsonObject out = frame("msg");
		out.add("msg", msg);
		for (String to : receivers(msg)) {
			deliver(to, out);
		}
	}

	/** Everyone the message went to, the sender not included. */
	private List<String> receivers(JsonObject msg) {
		List<String> list = new ArrayList<>();
		String groupID = str(msg, "groupID");
		if (groupID == null) {
			list.add(str(msg, "to"));
		} else if (groups.containsKey(groupID)) {
			list.addAll(groups.get(groupID).getAsJsonObject("members").keySet());
		}
		list.remove(str(msg, "from"));
		return list;
	}

	/** Sends a message of the web server (e.g. a shared article) from one user to another. */
	void relayFromWeb(JsonObject msg) {
		synchronized (lock) {
			JsonObject reply = frame("sent");
			relay(str(msg, "from"), msg, reply);
			if (!reply.has("error")) {
				JsonObject copy = frame("msg");
				copy.add("msg", msg);
				deliver(str(msg, "from"), copy);
			}
		}
	}

	/** Revokes the message; false when the reply (with the error) must still be sent. */
	private boolean revoke(String uid, String id, JsonObject reply) {
		JsonObject msg = messages.get(id);
		reply.addProperty("id", id);
		if (msg == null || !uid.equals(str(msg, "from"))) {
			reply.addProperty("error", "-1");
			return false;
		}
		if (System.currentTimeMillis() - msg.get("date").getAsLong() > REVOKE_LIMIT) {
			reply.addProperty("error", "912");
			return false;
		}
		messages.remove(id);
		sessions.get(uid).send(reply.toString());
		JsonObject notice = frame("revokeNotice");
		notice.addProperty("id", id);
		notice.addProperty("from", uid);
		notice.addProperty("groupID", str(msg, "groupID"));
		for (String to : receivers(msg)) {
			deliver(to, notice);
		}
		return true;
	}

	// ---- friend groupings ----

	private Map<String, JsonObject> groupingsOf(String uid) {
		return groupings.computeIfAbsent(uid, k -> {
			Map<String, JsonObject> m = new LinkedHashMap<>();
			m.put("", newGrouping("", ""));
			return m;
		});
	}

	private static JsonObject newGrouping(String id, String name) {
		JsonObject g = new JsonObject();
		g.addProperty("id", id);
		g.addProperty("name", name);
		g.add("members", new JsonArray());
		return g;
	}

	private void grouping(String uid, String cmd, JsonObject f, JsonObject reply) {
		Map<String, JsonObject> mine = groupingsOf(uid);
		String id = str(f, "groupingID");
		if (!cmd.equals("friends") && !cmd.equals("createGrouping") && !mine.containsKey(id)
				|| cmd.equals("deleteGrouping") && id.isEmpty()) {
			return;
		}
		switch (cmd) {
			case "createGrouping":
				id = "fg" + nextID++;
				mine.put(id, newGrouping(id, str(f, "name")));
				break;
			case "renameGrouping":
				mine.get(id).addProperty("name", str(f, "name"));
				break;
			case "deleteGrouping":
				JsonObject gone = mine.remove(id);
				mine.get("").getAsJsonArray("members").addAll(gone.getAsJsonArray("members"));
				break;
			case "moveToGrouping":
			case "removeFromGrouping":
				String from = "moveToGrouping".equals(cmd) ? str(f, "from") : id;
				for (String user : ids(f)) {
					mine.get(from).getAsJsonArray("members").remove(new JsonPrimitive(user));
				}
				if ("removeFromGrouping".equals(cmd)) {
					break;
				}
				// falls through: a move adds the users to the new grouping
			case "addToGrouping":
				JsonArray members = mine.get(id).getAsJsonArray("members");
				for (String user : ids(f)) {
					for (JsonObject g : mine.values()) {
						g.getAsJsonArray("members").remove(new JsonPrimitive(user));
					}
					members.add(user);
				}
				break;
			default:
		}
		JsonArray list = new JsonArray();
		for (JsonObject g : mine.values()) {
			list.add(g);
		}
		reply.add("groupings", list);
		reply.addProperty("groupingID", id);
	}

	// ---- groups ----

	private static JsonObject member(String nick, boolean manager) {
		JsonObject m = new JsonObject();
		m.addProperty("nick", nick);
		m.addProperty("manager", manager);
		return m;
	}

	/** The group as the SDK stores it: members as a list. */
	private static JsonObject groupJson(JsonObject g) {
		JsonObject j = g.deepCopy();
		JsonArray members = new JsonArray();
		for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("members").entrySet()) {
			JsonObject m = e.getValue().getAsJsonObject().deepCopy();
			m.addProperty("id", e.getKey());
			members.add(m);
		}
		j.add("members", members);
		return j;
	}

	private void groupEvent(JsonObject g, String event, String by, List<String> users, Boolean manager) {
		JsonObject f = frame("group");
		f.addProperty("event", event);
		f.addProperty("by", by);
		f.add("group", groupJson(g));
		f.add("users", array(users));
		if (manager != null) {
			f.addProperty("manager", manager);
		}
		for (String uid : g.getAsJsonObject("members").keySet()) {
			deliver(uid, f);
		}
	}

	private void groupGone(String uid, String groupID, String reason) {
		JsonObject f = frame("groupGone");
		f.addProperty("groupID", groupID);
		f.addProperty("reason", reason);
		deliver(uid, f);
	}

	/** Group requests; false when there is nothing more to send to the requester. */
	private boolean group(String uid, String cmd, JsonObject f, JsonObject reply) {
		if ("createGroup".equals(cmd)) {
			JsonObject g = new JsonObject();
			g.addProperty("id", "g" + nextID++);
			g.addProperty("name", str(f, "name"));
			g.addProperty("desc", str(f, "desc"));
			g.addProperty("note", "");
			g.addProperty("pic", str(f, "pic"));
			g.addProperty("owner", uid);
			g.addProperty("type", 0);
			g.addProperty("userCount", 500);
			JsonObject members = new JsonObject();
			members.add(uid, member("", false));
			for (String id : ids(f)) {
				if (users.containsKey(id)) {
					members.add(id, member("", false));
				}
			}
			g.add("members", members);
			groups.put(str(g, "id"), g);
			groupEvent(g, "create", uid, new ArrayList<>(), null);
			return false;
		}
		String groupID = str(f, "groupID");
		JsonObject g = groups.get(groupID);
		JsonObject members = g == null ? null : g.getAsJsonObject("members");
		boolean owner = g != null && uid.equals(str(g, "owner"));
		if (members == null || !members.has(uid)) {
			reply.addProperty("groupID", groupID);
			reply.addProperty("error", "not a member");
			return cmd.endsWith("Notice");
		}
		List<String> ids = ids(f);
		switch (cmd) {
			case "members":
				JsonObject one = frame("group");
				one.addProperty("event", "members");
				one.addProperty("by", uid);
				one.add("group", groupJson(g));
				tell(uid, one);
				return false;
			case "updateGroup":
				for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("info").entrySet()) {
					g.add(e.getKey(), e.getValue());
				}
				groupEvent(g, "info", uid, ids, null);
				return false;
			case "addMembers":
				ids.removeIf(id -> !users.containsKey(id) || members.has(id));
				for (String id : ids) {
					members.add(id, member("", false));
				}
				groupEvent(g, "add", uid, ids, null);
				return false;
			case "removeMembers":
				ids.removeIf(id -> !members.has(id) || id.equals(str(g, "owner")));
				for (String id : ids) {
					members.remove(id);
					groupGone(id, groupID, "onExitedGroup");
				}
				groupEvent(g, "remove", uid, ids, null);
				return false;
			case "changeOwner":
				if (owner && members.has(str(f, "userID"))) {
					g.addProperty("owner", str(f, "userID"));
					groupEvent(g, "owner", uid, new ArrayList<>(), null);
				}
				return false;
			case "setManagers":
				boolean manager = f.get("manager").getAsBoolean();
				ids.removeIf(id -> !members.has(id));
				for (String id : ids) {
					members.getAsJsonObject(id).addProperty("manager", manager);
				}
				groupEvent(g, "managers", uid, ids, manager);
				return false;
			case "setNick":
				members.getAsJsonObject(uid).addProperty("nick", str(f, "nick"));
				List<String> self = new ArrayList<>();
				self.add(uid);
				groupEvent(g, "nick", uid, self, null);
				return false;
			case "getNotice":
				reply.addProperty("groupID", groupID);
				reply.addProperty("note", str(g, "note"));
				return true;
			case "setNotice":
				if (!owner && !members.getAsJsonObject(uid).get("manager").getAsBoolean()) {
					reply.addProperty("groupID", groupID);
					reply.addProperty("error", "not owner or manager");
					return true;
				}
				g.addProperty("note", str(f, "note"));
				JsonObject notice = frame("setNotice");
				notice.addProperty("groupID", groupID);
				notice.addProperty("note", str(f, "note"));
				notice.addProperty("by", uid);
				for (String id : members.keySet()) {
					deliver(id, notice);
				}
				return false;
			case "exitGroup":
				members.remove(uid);
				groupGone(uid, groupID, "onExitGroup");
				if (members.size() == 0) {
					groups.remove(groupID);
					return false;
				}
				if (owner) {
					g.addProperty("owner", members.keySet().iterator().next());
				}
				List<String> leaver = new ArrayList<>();
				leaver.add(uid);
				groupEvent(g, "exit", uid, leaver, null);
				return false;
			case "deleteGroup":
				if (owner) {
					groups.remove(groupID);
					for (String id : members.keySet()) {
						groupGone(id, groupID, "onDeleteGroup");
					}
				}
				return false;
			default:
				return false;
		}
	}

	/** Whether the user is in the group. */
	boolean isMember(String groupID, String uid) {
		synchronized (lock) {
			JsonObject g = groups.get(groupID);
			return g != null && g.getAsJsonObject("members").has(uid);
		}
	}
}
