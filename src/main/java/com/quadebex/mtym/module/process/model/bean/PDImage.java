/*
 * Describes one image by file name, remote URL, local and compressed file paths and two sizes, and
 * can move through Gson JSON mapping, Android Parcels and Java serialization. For Gson, name reads
 * from the key fileName or name and is written as fileName, remotePath maps to url, and
 * compressedSize maps to size. The Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package com.quadebex.mtym.module.process.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PDImage implements Serializable , Parcelable {
    /**
     * name : ShowImg_20171128155634_2.png
     * url :
     * size :1024
     */
    @Expose
    @SerializedName(value = "fileName", alternate = {"name"})
    private String name;
    @Expose
    @SerializedName("url")
    private String remotePath;
    private String compressedPath;
    private String localPath;
    private long localSize;

    @Expose
    @SerializedName("size")
    private long compressedSize;

    public PDImage() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, four strings and then two
     * longs; any mismatch would shift every later value into the wrong field.
     */
    protected PDImage(Parcel in) {
        name = in.readString();
        remotePath = in.readString();
        compressedPath = in.readString();
        localPath = in.readString();
        localSize = in.readLong();
        compressedSize = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getCompressedPath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getLocalSize() {
        return localSize;
    }

    public void setLocalSize(long localSize) {
        this.localSize = localSize;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public void setCompressedSize(long compressedSize) {
        this.compressedSize = compressedSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(remotePath);
        dest.writeString(compressedPath);
        dest.writeString(localPath);
        dest.writeLong(localSize);
        dest.writeLong(compressedSize);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor.
        return 0;
    }

    /**
     * Android calls this CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<PDImage> CREATOR = new Creator<PDImage>() {
        @Override
        public PDImage createFromParcel(Parcel in) {
            return new PDImage(in);
        }

        @Override
        public PDImage[] newArray(int size) {
            return new PDImage[size];
        }
    };
}
