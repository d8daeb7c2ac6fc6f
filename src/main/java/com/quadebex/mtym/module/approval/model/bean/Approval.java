package com.quadebex.mtym.module.approval.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * List entry for one approval, carrying its status code and people, ids and times. It is both
 * Serializable and Parcelable, and its Parcelable side wraps Java serialization instead of writing
 * fields one by one.
 */
public class Approval implements Serializable, Parcelable {
    private static final long serialVersionUID = 1200043969205403821L;
    public int deleteflag;
    public String sum;
    public String createid;//创建人id
    public String createname;
    public String id;
    public String jobno;
    public String dealid;//处理人id
    public String flowname;//审批名称
    public int status;//结果 -1 待提交 0待审批 1通过 2拒绝 3撤回 4转交
    public String createtime;
    public String dealtime;
    public String companyid;
    public String statusValue;
    public String time;
    public boolean tag;

    public static final Creator<Approval> CREATOR = new Creator<Approval>() {
        @Override
        public Approval createFromParcel(Parcel in) {
            // Reads back the object that writeToParcel stored with writeSerializable, so the two
            // methods must stay paired.
            return (Approval) in.readSerializable();
        }

        @Override
        public Approval[] newArray(int size) {
            return new Approval[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object through Java serialization, so added fields travel with it as
        // long as their types are serializable.
        dest.writeSerializable(this);
    }
}
