// Replacement for the IM SDK (com.bellelin.basdk): an entry of the recent chats (type 1 person, 2 group, 3 discussion, 7 self).
package com.bellelin.basdk.data;

public class BARecent {

	private String id;
	private int type;
	private long date;
	private long topDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/** When the chat was pinned, 0 when it is not. */
	public long getTopDate() {
		return topDate;
	}

	public void setTopDate(long topDate) {
		this.topDate = topDate;
	}
}
