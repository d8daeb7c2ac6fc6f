package com.quadebex.mtym.model.response;

import java.util.List;

/**
 * Reply of attendanceHr/searchHrAttendanceFlowDetail: a person's leave and trip requests of a
 * month. The table reads the DataBean fields by name.
 */
public class AttendanceProcessRecordResponse extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String type;
        public String startdate;
        public String enddate;
        public String starttime;
        public String endtime;
        public String daycount;
        public String flowstatus;
        public String cause;
    }
}
