// Replacement for the IM SDK (com.bellelin.basdk): an organisation unit (department).
package com.bellelin.basdk.data;

public class BAOrganize {

	private String ID;
	private String name;
	private String parentID;
	private String ssid;
	private int index;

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

	/** "" for a root unit. */
	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
