// Replacement for the IM SDK (com.bellelin.basdk): one part of a message. Types: 0 file, 1 folder, 2 image,
// 3 voice, 4 video, 5 location ("lat;lng;address[;title]"), 6 app, 7 card, 10001 @mention ("id;name"),
// 10002 #topic, 10003 text, 10004/10005 call records, 10006 quote ("msgId;senderName").
// Status: 0 not downloaded, 1 downloaded, 2 download failed, 3 not sent, 4 sent, 5 send failed.
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class BAAttach implements Parcelable {

	private String id;
	private String msgID;
	private int type;
	private String name;
	private String path;
	private long size;
	private int status;
	private String extraData;
	private String url;

	public BAAttach() {
	}

	protected BAAttach(Parcel in) {
		id = in.readString();
		msgID = in.readString();
		type = in.readInt();
		name = in.readString();
		path = in.readString();
		size = in.readLong();
		status = in.readInt();
		extraData = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(msgID);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeLong(size);
		dest.writeInt(status);
		dest.writeString(extraData);
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BAAttach> CREATOR = new Creator<BAAttach>() {
		@Override
		public BAAttach createFromParcel(Parcel in) {
			return new BAAttach(in);
		}

		@Override
		public BAAttach[] newArray(int size) {
			return new BAAttach[size];
		}
	};

	public boolean isFileExist() {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Local file. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	/** Where the file is kept on the web server (absolute, or relative to it). */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
