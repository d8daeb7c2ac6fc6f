/*
 * Holds a voice message's file path and duration, and carries it across Android Parcel boundaries
 * by writing the whole object as one Serializable value and reading it back with a cast.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Voice extends BaseMessage implements Serializable, Parcelable {

    /**
     * Keep this value fixed, because Java serialization rejects stored data whose UID differs.
     */
    private static final long serialVersionUID = 1683989571112991265L;

    public String filePath;
    public int duration;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    public static final Parcelable.Creator<Voice> CREATOR = new Parcelable.Creator<Voice>() {

        @Override
        public Voice createFromParcel(Parcel source) {
            return (Voice) source.readSerializable();
        }

        @Override
        public Voice[] newArray(int size) {
            return new Voice[size];
        }
    };
}
