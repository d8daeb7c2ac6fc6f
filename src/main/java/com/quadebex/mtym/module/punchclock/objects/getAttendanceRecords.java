/*
 * Response type extending BaseResponse that adds a string data1 and a list of
 * AttendanceRecordData.
 */
package com.quadebex.mtym.module.punchclock.objects;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class getAttendanceRecords extends BaseResponse {
    public String data1;

    public ArrayList<AttendanceRecordData> data;
}
