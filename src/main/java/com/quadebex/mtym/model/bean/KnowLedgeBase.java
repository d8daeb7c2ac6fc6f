/*
 * Serializable file or folder entry in a repository that also travels as a Parcelable through Java
 * serialization. The permission field takes one of the PERMISSION constants declared below. Parent
 * and top ids, with their URLs, place the entry in a hierarchy.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KnowLedgeBase implements Serializable, Parcelable {
    private static final long serialVersionUID = 1200043969205403821L;

    public String id;
    /**
     * A boxed Boolean that starts as false, so it is null only if a caller sets it to null.
     */
    public Boolean tag = false;
    public int type;
    /**
     * Defaults to 0, which equals PERMISSION_SHARE_OWNER, so an unset entry reads as that
     * permission.
     */
    public int permission = 0;
    public int userpower;
    public String filename;
    public String companyid;
    public String userid;
    public String fileurl;
    public String iconurl;
    public String createtime;
    public int isshare;
    public int filetype;
    public String parid;
    public String topid;
    public int repositorytype;
    public String repositoryid;
    public String createname;
    public String filesize;

    public String topurl;
    public String parurl;
    /**
     * Six int codes, 0 to 5, for the permission field; static fields are not serialized with an
     * instance.
     */
    public static final int PERMISSION_SHARE_OWNER = 0;//分享-我授权
    public static final int PERMISSION_SHARE_READ = 1;//分享-仅阅读
    public static final int PERMISSION_SHARE_DOWNLOAD = 2;//分享-可下载
    public static final int PERMISSION_SHARE_COMMONOWNER = 3;//分享-共同所有者
    public static final int PERMISSION_PUBLIC = 4;//公共
    public static final int PERMISSION_MY = 5;//我

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole entry, including topurl and parurl, as one serialized object.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<KnowLedgeBase> CREATOR = new Parcelable.Creator<KnowLedgeBase>() {
        @Override
        public KnowLedgeBase createFromParcel(Parcel source) {
            // Casts the single serialized object back, mirroring writeToParcel.
            return (KnowLedgeBase) source.readSerializable();
        }

        @Override
        public KnowLedgeBase[] newArray(int size) {
            return new KnowLedgeBase[size];
        }
    };
}
