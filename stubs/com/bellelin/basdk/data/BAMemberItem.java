// Replacement for the IM SDK (com.bellelin.basdk): common base of the chat partners (user, group).
package com.bellelin.basdk.data;

public class BAMemberItem {

	protected String ID;
	protected String name;
	protected String pic;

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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
