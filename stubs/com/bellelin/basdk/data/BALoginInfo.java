// Replacement for the IM SDK (com.bellelin.basdk): what the IM server returned at log-in, and the error codes
// of the loginFailed broadcast (extra "errorCode").
package com.bellelin.basdk.data;

import java.util.HashMap;
import java.util.Map;

public class BALoginInfo {

	/** No answer from the server, or no connection. */
	public static final int LOGIN_TIME_OUT = 1;
	public static final int LOGIN_NEEDMSCODE = 301;
	public static final int LOGIN_INVALID_SMSCODE = 302;
	public static final int LOGIN_INVALID_SMSCODE_2 = 303;
	public static final int LOGIN_OVERTIME_SMSCODE = 304;
	public static final int LOGIN_SMSCODE_SERVER = 305;

	private String userID;
	private String userName;
	private String SSID;
	private String authen;
	private final Map<String, String> configs = new HashMap<>();

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** Session ID of this log-in. */
	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	/** Token that the web server accepts for this session. */
	public String getAuthen() {
		return authen;
	}

	public void setAuthen(String authen) {
		this.authen = authen;
	}

	/**
	 * A setting the server gave at log-in ("" when it gave none). Keys: appid, fileprotect,
	 * userdisableacceptfile, webserver, msgace, clientflag, servertype, videouse, filesendlimit.
	 */
	public String getConfig(String key) {
		String value = configs.get(key);
		return value == null ? "" : value;
	}

	public void putConfig(String key, String value) {
		configs.put(key, value);
	}
}
