/*
 * JSON-mapped group that pairs week and datetime strings with the AttendanceRecordObj entries
 * parsed from the "list" key.
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.prilevex.serialization.JsonField;

import java.util.ArrayList;

public class AttendanceRecordData {
    @JsonField(name = "week")
    public String week;

    @JsonField(name = "datetime")
    public String datetime;

    @JsonField(name = "list", type = AttendanceRecordObj.class)
    public ArrayList<AttendanceRecordObj> list;
}
