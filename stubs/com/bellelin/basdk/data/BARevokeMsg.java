// Replacement for the IM SDK (com.bellelin.basdk): a request or notice to revoke a sent message.
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BARevokeMsg implements Parcelable {

	private String msgId;
	private String senderID;
	private String groupId;
	private String dataPath;
	private String sendDate;
	private String fGuid;
	private boolean burn;

	public BARevokeMsg() {
	}

	protected BARevokeMsg(Parcel in) {
		msgId = in.readString();
		senderID = in.readString();
		groupId = in.readString();
		dataPath = in.readString();
		sendDate = in.readString();
		fGuid = in.readString();
		burn = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(senderID);
		dest.writeString(groupId);
		dest.writeString(dataPath);
		dest.writeString(sendDate);
		dest.writeString(fGuid);
		dest.writeInt(burn ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BARevokeMsg> CREATOR = new Creator<BARevokeMsg>() {
		@Override
		public BARevokeMsg createFromParcel(Parcel in) {
			return new BARevokeMsg(in);
		}

		@Override
		public BARevokeMsg[] newArray(int size) {
			return new BARevokeMsg[size];
		}
	};

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	/** IDs of the file attachments, each followed by ','. */
	public String getfGuid() {
		return fGuid;
	}

	public void setfGuid(String fGuid) {
		this.fGuid = fGuid;
	}

	public boolean isBurn() {
		return burn;
	}

	public void setBurn(boolean burn) {
		this.burn = burn;
	}
}
