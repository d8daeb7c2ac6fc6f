/*
 * A file entry that parcels itself by writing the whole object as one Java-serialized value and
 * reading it back in createFromParcel.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PrivateFileListData implements Serializable, Parcelable {
	public String repositoryid;
	public int repositorytype;
	public String topurl;
	public String topid;
	public String parurl;
	public String parid;
	public String filetype;
	public String filesize;
	public String createtime;
	public String filename;
	public String iconurl;
	public String fileurl;
	public String companyid;
	public int isshare;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The entire object goes through Java serialization, so every field must stay
		// serializable; the reader receives a separate copy.
		dest.writeSerializable(this);
	}

	public static final Creator<PrivateFileListData> CREATOR = new Creator<PrivateFileListData>() {
		@Override
		public PrivateFileListData createFromParcel(Parcel in) {
			// The cast assumes the Parcel holds a PrivateFileListData written by writeToParcel.
			return (PrivateFileListData) in.readSerializable();
		}

		@Override
		public PrivateFileListData[] newArray(int size) {
			return new PrivateFileListData[size];
		}
	};
}
