package com.telravo.data;

import java.util.List;

/**
 * A title-bar button that an H5 page asks for: its name, icon and the JS callback it fires.
 */
public class BAAppItemData {

	private String name;
	private String icon;
	private String callback;
	private List<String> callbackdata;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCallback() {
		return callback;
	}

	public List<String> getCallbackdata() {
		return callbackdata;
	}
}
