// Replacement for the IM SDK (com.bellelin.basdk): a message in a group or discussion (type 11).
package com.bellelin.basdk.data;

import android.os.Parcel;

public class BAGroupMsg extends BAMessage {

	private String groupID;

	public BAGroupMsg() {
		type = 11;
	}

	protected BAGroupMsg(Parcel in) {
		super(in);
		groupID = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(groupID);
	}

	public static final Creator<BAGroupMsg> CREATOR = new Creator<BAGroupMsg>() {
		@Override
		public BAGroupMsg createFromParcel(Parcel in) {
			return new BAGroupMsg(in);
		}

		@Override
		public BAGroupMsg[] newArray(int size) {
			return new BAGroupMsg[size];
		}
	};

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
}
