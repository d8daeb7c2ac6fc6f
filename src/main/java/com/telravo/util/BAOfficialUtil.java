package com.telravo.util;

import android.net.Uri;

import java.util.Map;

/**
 * Session fields for the IM web server's /api calls.
 */
public class BAOfficialUtil {

	/**
	 * The session fields (ssid, uid, uname, app_id, authen) as an url-encoded form.
	 */
	public static String getWebParam() {
		return encode(BAImageUtil.initUploadParam());
	}

	/**
	 * Posts the fields as an url-encoded form; returns the reply, or "" on failure.
	 */
	public static String formUpload(String url, Map<String, String> params) {
		return BAHttpRequest.sendPost(url, encode(params));
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return sb.toString();
	}
}
