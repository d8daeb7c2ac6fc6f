/*
 * Holds one report attachment record and passes between Android components as a Parcelable by way
 * of Java serialization. writeToParcel writes the whole object as one Serializable, and CREATOR
 * reads it back with a cast. The copy constructor copies all five fields.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReportFuJian implements Parcelable, Serializable{
private static final long serialVersionUID = -9140144073865691737L;

	public ReportFuJian(){}
	/**
	 * Throws NullPointerException when given null, because it reads the argument's fields
	 * directly.
	 */
	public ReportFuJian(ReportFuJian reportFuJian) {
		this.reportid = reportFuJian.reportid;
		this.filename = reportFuJian.filename;
		this.fileurl = reportFuJian.fileurl;
		this.filesize = reportFuJian.filesize;
		this.imgPath = reportFuJian.imgPath;
		
	}
	public String reportid;
	public String filename;
	public String fileurl;
	public String filesize;
	public String imgPath;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<ReportFuJian> CREATOR = new Parcelable.Creator<ReportFuJian>() {
		public ReportFuJian createFromParcel(Parcel in) {
			// The cast assumes the parcel holds an object written by writeToParcel, and fails
			// otherwise.
			return (ReportFuJian) in.readSerializable();
		}

		public ReportFuJian[] newArray(int size) {
			return new ReportFuJian[size];
		}
	};
}
