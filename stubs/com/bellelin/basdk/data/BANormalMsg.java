// Replacement for the IM SDK (com.bellelin.basdk): a one-to-one (or app/notice) message.
package com.bellelin.basdk.data;

import android.os.Parcel;

public class BANormalMsg extends BAMessage {

	private String receivers;

	public BANormalMsg() {
	}

	protected BANormalMsg(Parcel in) {
		super(in);
		receivers = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(receivers);
	}

	public static final Creator<BANormalMsg> CREATOR = new Creator<BANormalMsg>() {
		@Override
		public BANormalMsg createFromParcel(Parcel in) {
			return new BANormalMsg(in);
		}

		@Override
		public BANormalMsg[] newArray(int size) {
			return new BANormalMsg[size];
		}
	};

	/** ID of the receiver. */
	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}
}
