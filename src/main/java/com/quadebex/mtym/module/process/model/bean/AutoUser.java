/*
 * Holds one flow participant as four strings and can travel both as a Java Serializable and as an
 * Android Parcelable. writeToParcel writes userid, username, userPhotoUrl and stepname in that
 * order, and the Parcel constructor reads them back in the same order through CREATOR, so a new
 * field has to be added at the same place in both or every later value is read into the wrong
 * field.
 */
package com.quadebex.mtym.module.process.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A person taking part in a flow: who they are, their avatar and the step (or department) they
 * belong to.
 */
public class AutoUser implements Serializable, Parcelable {
    private String userid;
    private String username;
    private String userPhotoUrl;
    private String stepname;

    /**
     * No-argument constructor for code that builds the object and fills it through the setters.
     */
    public AutoUser() {
    }

    protected AutoUser(Parcel in) {
        userid = in.readString();
        username = in.readString();
        userPhotoUrl = in.readString();
        stepname = in.readString();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(userPhotoUrl);
        dest.writeString(stepname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild AutoUser objects and arrays from a
     * Parcel.
     */
    public static final Creator<AutoUser> CREATOR = new Creator<AutoUser>() {
        @Override
        public AutoUser createFromParcel(Parcel in) {
            return new AutoUser(in);
        }

        @Override
        public AutoUser[] newArray(int size) {
            return new AutoUser[size];
        }
    };
}
