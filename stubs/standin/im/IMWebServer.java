// Stand-in for the IM web server: the /api/...html calls the app makes (uploads, group files, sharing an
// article into a chat, tokens for its web pages), over plain HTTP on 127.0.0.1:<webPort>; uploaded files
// are served under /files/.
// Forms come url-encoded or multipart/form-data; replies are JSON.
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class IMWebServer {

	private final IMServer im;
	private final HttpServer http;
	private final File folder;
	/** Files shared in groups: file_id, file_name, file_size, url_address, create_time, create_user_id, ... */
	private final Map<String, List<JsonObject>> groupFiles = new HashMap<>();

	IMWebServer(IMServer im, int port) throws IOException {
		this.im = im;
		folder = Files.createTempDirectory("im-web").toFile();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	void start() {
		http.start();
	}

	void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				File f = new File(folder, path.substring("/files/".length()).split("/")[0]);
				if (!f.isFile()) {
					reply(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
					return;
				}
				reply(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
				return;
			}
			Map<String, Object> form = parseForm(ex);
			JsonObject out = new JsonObject();
			switch (path) {
				case "/api/common/upload.html":
					out.addProperty("err_code", "0");
					out.addProperty("data", store((Part) form.get("file")));
					break;
				case "/api/pan/list_by_group.html":
					JsonArray list = new JsonArray();
					synchronized (this) {
						for (JsonObject file : groupFiles.getOrDefault(form.get("group_id"), new ArrayList<>())) {
							list.add(file);
						}
					}
					JsonObject data = new JsonObject();
					data.add("list", list);
					out.add("data", data);
					break;
				case "/api/pan/upload_by_group.html":
					uploadByGroup(form, out);
					break;
				case "/api/pan/del_file.html":
					boolean removed = false;
					synchronized (this) {
						for (List<JsonObject> files : groupFiles.values()) {
							removed |= files.removeIf(file -> IMServer.str(file, "file_id").equals(form.get("file_id")));
						}
					}
					out.addProperty("status", removed ? "1" : "0");
					break;
				case "/api/oauth/create_token.html":
					out.addProperty("data", UUID.randomUUID().toString());
					break;
				case "/api/message/send_url.html":
					shareUrl(form, out);
					break;
				default:
					reply(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
					return;
			}
			reply(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Keeps the uploaded file; returns its address relative to the web server. */
	private String store(Part part) throws IOException {
		if (part == null || part.fileName == null) {
			throw new IllegalArgumentException("no file");
		}
		String id = UUID.randomUUID().toString();
		Files.write(new File(folder, id).toPath(), part.data);
		return "/files/" + id + "/" + URLEncoder.encode(part.fileName, "UTF-8").replace("+", "%20");
	}

	private void uploadByGroup(Map<String, Object> form, JsonObject out) throws IOException {
		String groupID = (String) form.get("group_id");
		String uid = (String) form.get("uid");
		if (!im.isMember(groupID, uid)) {
			out.addProperty("status", "0");
			out.addProperty("err_msg", "not a member of the group");
			return;
		}
		Part part = (Part) form.get("file");
		JsonObject file = new JsonObject();
		file.addProperty("file_id", UUID.randomUUID().toString());
		file.addProperty("file_name", part.fileName);
		file.addProperty("file_size", String.valueOf(part.data.length));
		file.addProperty("url_address", im.webServer + store(part));
		file.addProperty("create_time", String.valueOf(System.currentTimeMillis() * 1000)); // in microseconds
		file.addProperty("create_user_id", uid);
		file.addProperty("create_user_name", (String) form.get("uname"));
		synchronized (this) {
			groupFiles.computeIfAbsent(groupID, k -> new ArrayList<>()).add(file);
		}
		out.addProperty("status", "1");
	}

	/**
	 * Sends the article as an app message (type 5) from sender to recver: the card is the XML
	 * <App><title/><desc/><icon/><url/><target_type/></App>, as body and as attachment of type 7.
	 */
	private void shareUrl(Map<String, Object> form, JsonObject out) {
		String sender = (String) form.get("sender");
		// recver: the picker's ids, each followed by a comma
		String[] recvers = ((String) form.get("recver")).split(",");
		if (!im.users.containsKey(sender) || !Arrays.stream(recvers).allMatch(im.users::containsKey)) {
			out.addProperty("status", "0");
			return;
		}
		String xml = "<App>" + xml("title", form.get("title")) + xml("desc", form.get("desc"))
				+ xml("icon", form.get("icon")) + xml("url", form.get("target"))
				+ xml("target_type", form.get("target_type")) + "</App>";
		JsonObject card = new JsonObject();
		card.addProperty("type", 7);
		card.addProperty("name", xml);
		card.addProperty("size", 0);
		JsonArray attachs = new JsonArray();
		attachs.add(card);
		JsonObject msg = new JsonObject();
		msg.addProperty("type", 5);
		msg.addProperty("from", sender);
		msg.addProperty("fromName", IMServer.str(im.users.get(sender), "name"));
		msg.addProperty("subject", (String) form.get("title"));
		msg.addProperty("body", xml);
		msg.addProperty("contentType", "App");
		msg.addProperty("flag", 0);
		msg.add("attachs", attachs);
		for (String recver : recvers) {
			JsonObject copy = msg.deepCopy();
			copy.addProperty("id", UUID.randomUUID().toString());
			copy.addProperty("to", recver);
			im.relayFromWeb(copy);
		}
		out.addProperty("status", "1");
	}

	private static String xml(String tag, Object value) {
		String s = value == null ? "" : value.toString();
		s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + s + "</" + tag + ">";
	}

	// ---- forms ----

	private static class Part {
		String fileName;
		byte[] data;
	}

	/** Query and body fields: String values, or Part for uploaded files. */
	private static Map<String, Object> parseForm(HttpExchange ex) throws IOException {
		Map<String, Object> form = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseUrlEncoded(query, form);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseUrlEncoded(String s, Map<String, Object> form) throws IOException {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, Object> form) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
			System.arraycopy(body, headersEnd + 4, data, 0, data.length);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				Part p = new Part();
				p.fileName = fileName;
				p.data = data;
				form.put(name, p);
			} else if (name != null) {
				form.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
