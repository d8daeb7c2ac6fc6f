/*
 * Label holding a URL and a list of LabelSound clips. It crosses process boundaries as a
 * Parcelable by writing itself through Java serialization, so every field it carries must be
 * serializable.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LabelUrl extends BaseMessage implements Parcelable {
  private String labelurl;
  /**
   * Goes into the serialized form, so the List implementation assigned here must itself be
   * Serializable.
   */
  private List<LabelSound> labelSoundList;

  public String getLabelurl() {
    return labelurl;
  }

  public void setLabelurl(String labelurl) {
    this.labelurl = labelurl;
  }

  public List<LabelSound> getLabelSoundList() {
    return labelSoundList;
  }

  public void setLabelSoundList(List<LabelSound> labelSoundList) {
    this.labelSoundList = labelSoundList;
  }

  /**
   * Serializable so it can travel inside labelSoundList; with no serialVersionUID declared, Java
   * computes one from the class shape.
   */
  public static class LabelSound implements java.io.Serializable {
    public String soundurl;
    public String spendtime;

    public String getSoundurl() {
      return soundurl;
    }

    public void setSoundurl(String soundurl) {
      this.soundurl = soundurl;
    }

    public String getSpendtime() {
      return spendtime;
    }

    public void setSpendtime(String spendtime) {
      this.spendtime = spendtime;
    }
  }

  public static final Creator<LabelUrl> CREATOR = new Creator<LabelUrl>() {
    @Override
     public LabelUrl createFromParcel(Parcel source) {
      return (LabelUrl) source.readSerializable();
    }

    @Override
     public LabelUrl[] newArray(int size) {
      return new LabelUrl[size];
    }
  };

  @Override
   public void writeToParcel(Parcel dest, int flags) {
    // writeSerializable takes a Serializable, so LabelUrl must be Serializable, which it gets from
    // its superclass.
    dest.writeSerializable(this);
  }


  @Override
   public int describeContents() {
    return 0;
  }
}
