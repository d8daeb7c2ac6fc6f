/*
 * Holds a list of rows, each a DataBean of ten String fields, under the shared response type. One
 * getter and setter give access to the list. The rows are plain holders with no checks or
 * conversions.
 */
package com.quadebex.mtym.model.response;

import java.io.Serializable;
import java.util.List;

public class AttendanceQueryDetailsResponse extends BaseResponse implements Serializable {

    /**
     * The list is stored as passed in and returned as is, so changes a caller makes to the
     * returned list show up in this object; it stays null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the result. It implements Serializable like the outer class, so writing the outer
     * object with Java serialization does not fail on the rows themselves. Every field is a String
     * whatever its content, so any parsing into other types is left to the callers that read them.
     */
    public static class DataBean implements Serializable {
        private String bcname;
        private String name;
        private String jobnumber;
        private String deptname;
        private String kqdate;
        private String kqtime;
        private String kqaddress;
        private String imgurl;
        private String result;
        private String kqstatus;

        /**
         * Each accessor below only reads or writes its own field, with no side effects, so they
         * can be called in any order.
         */
        public String getBcname() {
            return bcname;
        }

        public void setBcname(String bcname) {
            this.bcname = bcname;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getKqstatus() {
            return kqstatus;
        }

        public void setKqstatus(String kqstatus) {
            this.kqstatus = kqstatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJobnumber() {
            return jobnumber;
        }

        public void setJobnumber(String jobnumber) {
            this.jobnumber = jobnumber;
        }

        public String getKqdate() {
            return kqdate;
        }

        public void setKqdate(String kqdate) {
            this.kqdate = kqdate;
        }

        public String getKqtime() {
            return kqtime;
        }

        public void setKqtime(String kqtime) {
            this.kqtime = kqtime;
        }

        public String getKqaddress() {
            return kqaddress;
        }

        public void setKqaddress(String kqaddress) {
            this.kqaddress = kqaddress;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }
}
