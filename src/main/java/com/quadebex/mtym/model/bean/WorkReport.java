/*
 * Holds one report record as public fields, with its text fields, type codes, read state, copied
 * and approving users, attachment list and two display flags. It crosses Android Parcel boundaries
 * by writing itself whole with writeSerializable and being rebuilt by casting readSerializable.
 * Every object it references, including applyInfo and the list elements, must itself be
 * serializable, or the write fails with NotSerializableException.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkReport implements Serializable, Parcelable {


    private static final long serialVersionUID = 1200043969205403821L;
    public WorkApplyInfo applyInfo;
    public String id;
    public String createname;
    public String createid;
    public String papername;
    public String summary;
    public int papertype;
    public int type;//类型
    public String plan;
    public String weekday;
    public String time;
    public String createtime;
    public String readuserid;
    public int isread;
    public String deptid;
    public String companyid;
    public ArrayList<EaseUser> ccusers;
    public ArrayList<String> ccuserids;
    public ArrayList<EaseUser> approverusers;
    public ArrayList<String> approveruserids;
    public ArrayList<String> annexlist;
    public ArrayList<String> workpaperUsers;

    /**
     * This is a Boolean wrapper that defaults to false; if null is assigned, a test such as if
     * (draft) throws NullPointerException on unboxing.
     */
    public Boolean draft=false;//是否是草稿的图标显示
    public Boolean tag=false;//是否打勾


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(this);
    }

    public static final Parcelable.Creator<WorkReport> CREATOR = new Parcelable.Creator<WorkReport>() {

        @Override
        public WorkReport createFromParcel(Parcel source) {
            return (WorkReport) source.readSerializable();
        }

        @Override
        public WorkReport[] newArray(int size) {
            return new WorkReport[size];
        }
    };

}
