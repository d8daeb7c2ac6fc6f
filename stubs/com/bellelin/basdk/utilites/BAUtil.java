// Replacement for the IM SDK (com.bellelin.basdk): helpers, and the BTF markup of message bodies:
// <BTF><Font .../><Quote>msgId;name</Quote><at>id;name</at><sharp>id;name</sharp><Text>text</Text>
// <Attach type="2" size="7" url="..." extra="...">name</Attach></BTF> (one Attach for each file, picture, voice
// clip, video, location or card of the message). An app message's body is its card: <App>...</App>.
package com.bellelin.basdk.utilites;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BAUtil {

	public static final String BTF_HEAD = "<BTF><Font name=\"宋体\" size=\"15\" clr=\"0\" flags=\"1\" />";
	public static final String BTF_TAIL = "</BTF>";

	private static final Pattern BTF_PART = Pattern.compile("<(Text|at|sharp|Quote|Attach|App)([^>]*)>(.*?)</\\1>",
			Pattern.DOTALL);
	private static final Pattern ATTACH_PART = Pattern.compile("<Attach[^>]*>.*?</Attach>", Pattern.DOTALL);
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"(.*?)\"");

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when messages of the group are muted; id is a group ID or the ID of a group message.
	 */
	public static boolean isGroupShield(String id) {
		return BAIM.getInstance().isGroupShield(id);
	}

	/** The attachments (text, @, #, quote, the Attach parts, an app card) that the message body holds, in order. */
	public static List<BAAttach> parseAttachFromMsg(BAMessage msg) {
		List<BAAttach> list = new ArrayList<>();
		if (msg.getBody() == null) {
			return list;
		}
		Matcher m = BTF_PART.matcher(msg.getBody());
		while (m.find()) {
			BAAttach a = new BAAttach();
			a.setId(msg.getId() + "_" + list.size());
			a.setMsgID(msg.getId());
			switch (m.group(1)) {
				case "at":
					a.setType(10001);
					break;
				case "sharp":
					a.setType(10002);
					break;
				case "Quote":
					a.setType(10006);
					break;
				case "Attach":
					Matcher attr = ATTRIBUTE.matcher(m.group(2));
					while (attr.find()) {
						String value = unescape(attr.group(2));
						switch (attr.group(1)) {
							case "type":
								a.setType(Integer.parseInt(value));
								break;
							case "size":
								a.setSize(Long.parseLong(value));
								break;
							case "url":
								a.setUrl(value);
								break;
							default:
								a.setExtraData(value);
						}
					}
					break;
				case "App":
					a.setType(7);
					break;
				default:
					a.setType(10003);
			}
			a.setName(m.group(1).equals("App") ? m.group() : unescape(m.group(3)));
			// files, pictures, voice clips and videos are yet to be downloaded, as received ones
			a.setStatus(a.getType() <= 4 ? 0 : 4);
			list.add(a);
		}
		return list;
	}

	/** One BTF element holding the text. */
	public static String btfPart(String tag, String text) {
		return "<" + tag + ">" + escape(text) + "</" + tag + ">";
	}

	/**
	 * The body with one Attach part for each of the attachments that its own parts don't give (all but
	 * text, @, # and quote), in place of the Attach parts it had; an app message's body (its card) stays.
	 */
	public static String withAttachs(String body, List<BAAttach> attachs) {
		if (body != null && !body.isEmpty() && !body.contains(BTF_TAIL)) {
			return body;
		}
		StringBuilder parts = new StringBuilder();
		for (BAAttach a : attachs) {
			int type = a.getType();
			if (type != 10001 && type != 10002 && type != 10003 && type != 10006) {
				parts.append("<Attach type=\"").append(type).append("\" size=\"").append(a.getSize())
						.append("\" url=\"").append(attribute(a.getUrl())).append("\" extra=\"")
						.append(attribute(a.getExtraData())).append("\">").append(escape(a.getName())).append("</Attach>");
			}
		}
		String rest = body == null || body.isEmpty() ? BTF_HEAD + BTF_TAIL
				: ATTACH_PART.matcher(body).replaceAll("");
		return rest.replace(BTF_TAIL, parts + BTF_TAIL);
	}

	private static String attribute(String s) {
		return s == null ? "" : escape(s).replace("\"", "&quot;");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
