/*
 * Serializable information category that also travels as a Parcelable by wrapping Java
 * serialization. The three constructors fill none, one or two of id and title.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfoType implements Serializable , Parcelable {
  private static final long serialVersionUID = 1200043969205403821L;
  public String id;
  public String title;
  public String createid;
  public String companyid;
  public String createtime;
  public int status;


  public InfoType() {
  }

  public InfoType(String title) {
    this.title = title;
  }

  /**
   * The infotitle argument is stored into title.
   */
  public InfoType(String id, String infotitle) {
    this.id = id;
    this.title = infotitle;
  }

  @Override

   public void writeToParcel(Parcel dest, int flags) {
    // The whole object is written as one serialized value; createFromParcel below must read it
    // back the same way.
    dest.writeSerializable(this);
  }

  @Override
   public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<InfoType> CREATOR = new Parcelable.Creator<InfoType>() {
    @Override
     public InfoType createFromParcel(Parcel source) {
      // Reads the single serialized object and casts it, mirroring writeToParcel.
      return (InfoType) source.readSerializable();
    }
    @Override
     public InfoType[] newArray(int size) {
      return new InfoType[size];
    }
  };
}
