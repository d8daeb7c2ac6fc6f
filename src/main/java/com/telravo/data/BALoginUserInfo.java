package com.telravo.data;

/**
 * The IM account of the current user and the server it belongs to.
 */
public class BALoginUserInfo {

	private String userName;
	private BALoginServerInfo loginServerInfo;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginServerInfo(BALoginServerInfo loginServerInfo) {
		this.loginServerInfo = loginServerInfo;
	}
}
