/*
 * Serializable data holder for one warning record, the element type of WarningListResponse's data
 * list. It carries only fields and accessors, with no logic. InvestlogBean holds one nested
 * record, and DetailmapBean holds name/value pairs in the detailmap list. The nested types are
 * Serializable too, which Java serialization requires of every non-transient field reachable from
 * a Warning; otherwise writing it throws NotSerializableException.
 */
package com.quadebex.mtym.module.warning.bean;

import java.io.Serializable;
import java.util.List;

public class Warning implements Serializable {

    /**
     * All String fields are null until set, and this class never parses or checks them.
     */
    private String org;
    private String id;
    private String zb_type;
    private String zb_name;
    /**
     * The value_* fields are kept as String, so any arithmetic or number formatting on them is
     * left to the caller.
     */
    private String value1;
    private String value_day;
    private String value_mon;
    private String value_year;
    private String value_last;
    private String value_s;
    private String value_x;
    private String zb_gs;
    private String zb_sm;
    private String zb_cs;
    private String zb_jb;
    private String time_yj;
    private String business_date;
    /**
     * The same name and int type also appear in InvestlogBean and WarningComment.
     */
    private int zbid;
    private String unit;
    private String jb_sm;
    /**
     * These status and count ints read 0 until set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int readStatus;
    private int warningStatus;
    private int investStatus;
    private int readnum;
    private int sum;
    private int investCount;
    private int warningCount;
    private String investTime;
    private String fillurl;
    /**
     * Null until set; getInvestlog then returns null, so callers must check before reading its
     * fields.
     */
    private InvestlogBean investlog;
    /**
     * Null until set, and getDetailmap has no empty-list fallback, unlike
     * WarningComment.getAtusers.
     */
    private List<DetailmapBean> detailmap;
    /**
     * Also an int that reads 0 until set.
     */
    private int closeStatus;


    /*-----------------------------getter & setter----------------------------------------------------*/
    public int getCloseStatus() {
        return closeStatus;
    }

    public void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getZb_type() {
        return zb_type;
    }

    public void setZb_type(String zb_type) {
        this.zb_type = zb_type;
    }

    public String getZb_name() {
        return zb_name;
    }

    public void setZb_name(String zb_name) {
        this.zb_name = zb_name;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue_day() {
        return value_day;
    }

    public void setValue_day(String value_day) {
        this.value_day = value_day;
    }

    public String getValue_mon() {
        return value_mon;
    }

    public void setValue_mon(String value_mon) {
        this.value_mon = value_mon;
    }

    public String getValue_year() {
        return value_year;
    }

    public void setValue_year(String value_year) {
        this.value_year = value_year;
    }

    public String getValue_last() {
        return value_last;
    }

    public void setValue_last(String value_last) {
        this.value_last = value_last;
    }

    public String getValue_s() {
        return value_s;
    }

    public void setValue_s(String value_s) {
        this.value_s = value_s;
    }

    public String getValue_x() {
        return value_x;
    }

    public void setValue_x(String value_x) {
        this.value_x = value_x;
    }

    public String getZb_gs() {
        return zb_gs;
    }

    public void setZb_gs(String zb_gs) {
        this.zb_gs = zb_gs;
    }

    public String getZb_sm() {
        return zb_sm;
    }

    public void setZb_sm(String zb_sm) {
        this.zb_sm = zb_sm;
    }

    public String getZb_cs() {
        return zb_cs;
    }

    public void setZb_cs(String zb_cs) {
        this.zb_cs = zb_cs;
    }

    public String getZb_jb() {
        return zb_jb;
    }

    public void setZb_jb(String zb_jb) {
        this.zb_jb = zb_jb;
    }

    public String getTime_yj() {
        return time_yj;
    }

    public void setTime_yj(String time_yj) {
        this.time_yj = time_yj;
    }

    public String getBusiness_date() {
        return business_date;
    }

    public void setBusiness_date(String business_date) {
        this.business_date = business_date;
    }

    public int getZbid() {
        return zbid;
    }

    public void setZbid(int zbid) {
        this.zbid = zbid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getJb_sm() {
        return jb_sm;
    }

    public void setJb_sm(String jb_sm) {
        this.jb_sm = jb_sm;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getWarningStatus() {
        return warningStatus;
    }

    public void setWarningStatus(int warningStatus) {
        this.warningStatus = warningStatus;
    }

    public int getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(int investStatus) {
        this.investStatus = investStatus;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getInvestCount() {
        return investCount;
    }

    public void setInvestCount(int investCount) {
        this.investCount = investCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getFillurl() {
        return fillurl;
    }

    public void setFillurl(String fillurl) {
        this.fillurl = fillurl;
    }

    public InvestlogBean getInvestlog() {
        return investlog;
    }

    public void setInvestlog(InvestlogBean investlog) {
        this.investlog = investlog;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this Warning.
     */
    public List<DetailmapBean> getDetailmap() {
        return detailmap;
    }

    /**
     * Keeps the caller's list reference as given, without copying it.
     */
    public void setDetailmap(List<DetailmapBean> detailmap) {
        this.detailmap = detailmap;
    }



    /*----------------------------------内部bean------------------------------------------------------*/
    public static class InvestlogBean implements Serializable {

        /**
         * InvestlogBean is a static nested class, so it holds no reference to an enclosing Warning
         * and can be built and serialized on its own.
         */
        private String id;
        /**
         * Stored as an int, while id in both classes is a String.
         */
        private int warningcenterid;
        private int zbid;
        private String org;
        private String userid;
        private String username;
        private String deptid;
        private String deptname;
        /**
         * Kept as raw text, and no date format is enforced here.
         */
        private String createtime;


        /*--------------------getter & setter------------------------*/
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getWarningcenterid() {
            return warningcenterid;
        }

        public void setWarningcenterid(int warningcenterid) {
            this.warningcenterid = warningcenterid;
        }

        public int getZbid() {
            return zbid;
        }

        public void setZbid(int zbid) {
            this.zbid = zbid;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDeptid() {
            return deptid;
        }

        public void setDeptid(String deptid) {
            this.deptid = deptid;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * A plain name/value String pair; the list keeps whatever order and duplicate names it was
     * given.
     */
    public static class DetailmapBean implements Serializable {

        private String name;
        private String value;


        /*----------------getter & setter------------------------*/
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
