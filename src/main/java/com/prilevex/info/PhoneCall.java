/*
 * Holds one call-log row. setFieldValue runs once per requested column and turns the raw values
 * into typed fields. Columns that the query left out keep their defaults, which are null for
 * objects and 0 for the duration. The entity declares no key column.
 */
package com.prilevex.info;

import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

/**
 * 提供通话信息
 *
 */
public class PhoneCall extends InfoEntity {

    private PhoneCallDirection direction;
    /**
     * 获取呼叫类型。
     */
    public PhoneCallDirection getDirection() {return direction;}

    private String contactName;
    /**
     * 获取通话联系人的姓名。
     *
     * 要设置是否需要该信息，需要将PhoneCallQuery的RetrieveContactName属性设置为true。
     */
    public String getContactName() {return this.contactName;}

    private String phoneNumber;
    /**
     * 获取通话的电话号码。
     *
     * 要设置是否需要该信息，需要将PhoneCallQuery的RetrievePhoneNumber属性设置为true。
     */
    public String getPhoneNumber() {return this.phoneNumber;}

    private Date startTime;
    /**
     * 获取拨电或拨出开始的时间。
     *
     * 要设置是否需要该信息，需要将PhoneCallQuery的RetrieveTime属性设置为true。
     */
    public Date getStartTime() {return this.startTime;}

    private int durationInSeconds;
    /**
     * 获取通话持续的时间。
     *
     * 要设置是否需要该信息，需要将PhoneCallQuery的RetrieveTime属性设置为true。
     * 该值只适用于PhoneCallDirection.Outgoing和PhoneCallDirection.Incoming的来电。
     */
    public int getDurationInSeconds() {return this.durationInSeconds;}

    @Override
    void setFieldValue(Cursor cursor, int index, String fieldName) {
        if(fieldName.equals("type")) {
            int type = cursor.getInt(index);
            // Codes 1, 2 and 3 are Android's incoming, outgoing and missed call types. Any other
            // code becomes None.
            if(type == 1) {
                this.direction = PhoneCallDirection.Incoming;
            }
            else if(type == 2) {
                this.direction = PhoneCallDirection.Outgoing;
            }
            else if(type == 3) {
                this.direction = PhoneCallDirection.Missed;
            }
            else {
                this.direction = PhoneCallDirection.None;
            }
        }
        else if(fieldName.equals("name")) {
            this.contactName = cursor.getString(index);
        }
        else if(fieldName.equals("number")) {
            this.phoneNumber = cursor.getString(index);
        }
        else if(fieldName.equals("date")) {
            // The stored date is in milliseconds since the epoch, which Date accepts directly.
            this.startTime = new Date(cursor.getLong(index));
        }
        else if(fieldName.equals("duration")) {
            // The call log stores the duration in whole seconds.
            this.durationInSeconds = cursor.getInt(index);
        }
    }

    /**
     * 获取该实体对应的Android定义的URI。
     */
    @Override
    Uri getUri() {
        return Uri.parse("content://call_log/calls");
    }

    @Override
    String getKeyValue() {
        return null;
    }

    @Override
    String getKeyName() {
        return null;
    }
}
