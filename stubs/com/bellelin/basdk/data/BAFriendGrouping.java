// Replacement for the IM SDK (com.bellelin.basdk): a grouping of the user's friends ("" = default grouping).
package com.bellelin.basdk.data;

public class BAFriendGrouping {

	private String ID;
	private String name;
	private String ssid;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
