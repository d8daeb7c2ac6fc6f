// Replacement for the IM SDK (com.bellelin.basdk): helpers, and the BTF markup of message bodies:
// <BTF><Font .../><Quote>msgId;name</Quote><at>id;name</at><sharp>id;name</sharp><Text>text</Text></BTF>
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

	private static final Pattern BTF_PART = Pattern.compile("<(Text|at|sharp|Quote)>(.*?)</\\1>", Pattern.DOTALL);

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

	/** The text-like attachments (text, @, #, quote) that the message body holds, in order. */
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
				default:
					a.setType(10003);
			}
			a.setName(unescape(m.group(2)));
			a.setStatus(4);
			list.add(a);
		}
		return list;
	}

	/** One BTF element holding the text. */
	public static String btfPart(String tag, String text) {
		return "<" + tag + ">" + escape(text) + "</" + tag + ">";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
