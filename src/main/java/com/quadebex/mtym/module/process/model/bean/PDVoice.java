package com.quadebex.mtym.module.process.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quadebex.mtym.model.bean.BaseMessage;

/**
 * A voice clip of a discussion: the recorded file (localPath) until it is uploaded, then its url
 * (remotePath), with its length in seconds and size in bytes. isShowProgress is the play state
 * of the row showing it.
 */
public class PDVoice extends BaseMessage implements Parcelable {
    @Expose
    @SerializedName("url")
    private String remotePath;
    private String localPath;
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("size")
    private long size;

    public PDVoice() {
    }

    /**
     * Reads values in the order writeToParcel writes them.
     */
    protected PDVoice(Parcel in) {
        remotePath = in.readString();
        localPath = in.readString();
        time = in.readInt();
        size = in.readLong();
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remotePath);
        dest.writeString(localPath);
        dest.writeInt(time);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDVoice> CREATOR = new Creator<PDVoice>() {
        @Override
        public PDVoice createFromParcel(Parcel in) {
            return new PDVoice(in);
        }

        @Override
        public PDVoice[] newArray(int size) {
            return new PDVoice[size];
        }
    };
}
