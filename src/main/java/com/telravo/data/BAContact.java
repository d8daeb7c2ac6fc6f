package com.telravo.data;

import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAUser;

/**
 * A row of the IM contact lists. itemType says what it is (the adapters use it as the view type):
 * 0 spacer, 1 section title, 2 company, 3 own department, 5 groups, 6 discussions, 7 friends,
 * 8 department, 9 friend grouping, 10/11 group, 12 discussion, 13 user, 14 empty tip, 20 sub-department.
 */
public class BAContact extends BAMemberItem {

	private int itemType;
	private String ssid;
	private int index;
	private String itemInfo;
	private String itemNameInfo;
	private String itemSubName;

	public BAContact(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * A user row; the name spelling orders users of the same index.
	 */
	public BAContact(BAUser user) {
		this(13);
		setID(user.getID());
		setName(user.getName());
		setPic(user.getPic());
		itemNameInfo = user.getNameSP();
	}

	public int getItemType() {
		return itemType;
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

	public String getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(String itemInfo) {
		this.itemInfo = itemInfo;
	}

	public String getItemNameInfo() {
		return itemNameInfo;
	}

	public void setItemNameInfo(String itemNameInfo) {
		this.itemNameInfo = itemNameInfo;
	}

	public String getItemSubName() {
		return itemSubName;
	}

	public void setItemSubName(String itemSubName) {
		this.itemSubName = itemSubName;
	}
}
