// Replacement for the IM SDK (com.bellelin.basdk): a message the user keeps in the collection.
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BACollect implements Parcelable {

	private String id;
	private String content;
	private String contentType;
	private String createDate;
	private String sendID;
	private String sendName;
	private String source;

	public BACollect() {
	}

	protected BACollect(Parcel in) {
		id = in.readString();
		content = in.readString();
		contentType = in.readString();
		createDate = in.readString();
		sendID = in.readString();
		sendName = in.readString();
		source = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(content);
		dest.writeString(contentType);
		dest.writeString(createDate);
		dest.writeString(sendID);
		dest.writeString(sendName);
		dest.writeString(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BACollect> CREATOR = new Creator<BACollect>() {
		@Override
		public BACollect createFromParcel(Parcel in) {
			return new BACollect(in);
		}

		@Override
		public BACollect[] newArray(int size) {
			return new BACollect[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The message body (BTF markup). */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Milliseconds, as text. */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getSendID() {
		return sendID;
	}

	public void setSendID(String sendID) {
		this.sendID = sendID;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
