// Replacement for the IM SDK (com.bellelin.basdk): a chat message. Type 0 chat, 3 notice, 5 app, 11 group;
// direction 0 incoming, 1 outgoing. Status: 7 sending, 1 sent, 3 read by the receiver, 2 failed,
// 4 unread, 5 read, 100 revoked. Flag 0x20000 signed (password to open), 0x1000000 burn after reading.
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BAMessage implements Parcelable {

	public static final String MSG_EXT_TYPE_NOTICE = "notice";

	/** Server clock minus local clock, set at log-in. */
	public static long serverTimeOffset;

	protected String id;
	protected int type;
	protected int direction;
	protected String fromID;
	protected String fromName;
	protected String subject;
	protected String body;
	protected String contentType;
	protected long date;
	protected int status;
	protected int flag;
	protected String msgExtType;
	protected String extData;
	protected String dataPath;

	public BAMessage() {
	}

	protected BAMessage(Parcel in) {
		id = in.readString();
		type = in.readInt();
		direction = in.readInt();
		fromID = in.readString();
		fromName = in.readString();
		subject = in.readString();
		body = in.readString();
		contentType = in.readString();
		date = in.readLong();
		status = in.readInt();
		flag = in.readInt();
		msgExtType = in.readString();
		extData = in.readString();
		dataPath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeInt(direction);
		dest.writeString(fromID);
		dest.writeString(fromName);
		dest.writeString(subject);
		dest.writeString(body);
		dest.writeString(contentType);
		dest.writeLong(date);
		dest.writeInt(status);
		dest.writeInt(flag);
		dest.writeString(msgExtType);
		dest.writeString(extData);
		dest.writeString(dataPath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BAMessage> CREATOR = new Creator<BAMessage>() {
		@Override
		public BAMessage createFromParcel(Parcel in) {
			return new BAMessage(in);
		}

		@Override
		public BAMessage[] newArray(int size) {
			return new BAMessage[size];
		}
	};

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

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getFromID() {
		return fromID;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/** Short text shown in lists and notifications. */
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The content as BTF markup (see BAUtil.parseAttachFromMsg). */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param local true: the date on this device's clock; false: the date on the server's clock
	 */
	public long getDate(boolean local) {
		return local ? date - serverTimeOffset : date;
	}

	/** Sets the date on the server's clock. */
	public void setDate(long date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsgExtType() {
		return msgExtType;
	}

	public void setMsgExtType(String msgExtType) {
		this.msgExtType = msgExtType;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getDataPath() {
		return dataPath;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
}
