/*
 * Holds one user's profile details, all as strings, and passes between Android components as a
 * Parcelable. writeToParcel writes the whole object through Java serialization, and CREATOR reads
 * it back with a cast.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfos implements Serializable, Parcelable {
	/**
	 * A fixed version id keeps parcels and stored forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = -3229184820118027206L;

	public UserInfos() {
	}

	public String userinfoid;

	public String userid;

	public String gender;

	public String birthday;

	public String entrydate;

	public String hometown;

	public String constellation;

	public String introduction;

	public String hobby;

	public String idcard;

	public String pinyinfirst;

	public String pinyinfull;

	/**
	 * Returns 0 because the object carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<UserInfos> CREATOR = new Parcelable.Creator<UserInfos>() {
		public UserInfos createFromParcel(Parcel in) {
			// The cast assumes the parcel was produced by writeToParcel for this class.
			return (UserInfos) in.readSerializable();
		}

		public UserInfos[] newArray(int size) {
			return new UserInfos[size];
		}
	};

}
