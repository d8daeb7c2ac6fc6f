package com.quadebex.mtym.module.process.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadebex.mtym.model.bean.BaseMessage;

/**
 * A voice clip of a flow step: its url and its length in seconds, both as strings. isShowProgress
 * (from BaseMessage, which the audio player takes) is the play state of the row showing it.
 */
public class Sound extends BaseMessage implements Parcelable {

    private String soundurl;
    private String spendtime;

    public Sound() {
    }

    protected Sound(Parcel in) {
        soundurl = in.readString();
        spendtime = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(soundurl);
        dest.writeString(spendtime);
    }

    public static final Creator<Sound> CREATOR = new Creator<Sound>() {
        @Override
        public Sound createFromParcel(Parcel in) {
            return new Sound(in);
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };
}
