// Replacement for the IM SDK (com.bellelin.basdk): entry to the SDK's managers.
package com.bellelin.basdk.client;

import com.bellelin.basdk.BAIM;

public class BAIMClient {

	private static final BAIMClient instance = new BAIMClient();

	public static BAIMClient getInstance() {
		return instance;
	}

	/** The group functions (getGroupNotice, setGroupNotice) of the session; null when not logged in. */
	public BAIM getGroupManager() {
		return BAIM.getInstance().isLogined() ? BAIM.getInstance() : null;
	}
}
