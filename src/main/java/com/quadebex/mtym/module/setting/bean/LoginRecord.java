/*
 * Serializable holder for one login record, with a private field and a plain getter and setter for
 * each.
 */
package com.quadebex.mtym.module.setting.bean;

import java.io.Serializable;

public class LoginRecord implements Serializable {

    private String id;
    private String userid;
    /**
     * LoginRecordAdapter reads this in lower case to choose the device line: android, ios, pc or
     * anything else.
     */
    private String logintype;
    /**
     * When empty, LoginRecordAdapter omits the time line and, for records other than pc, also the
     * app version and login location lines.
     */
    private String logintime;
    /**
     * Shown as the IP location for pc records and as the login location for others.
     */
    private String position;
    private String positionx;
    private String positiony;
    /**
     * Shown only for records whose login type is android or ios.
     */
    private String phonetype;
    private String systemversion;
    /**
     * Shown only for records other than pc, and only when logintime is non-empty.
     */
    private String appversion;
    private String deviceid;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setPositionx(String positionx) {
        this.positionx = positionx;
    }

    public String getPositionx() {
        return positionx;
    }

    public void setPositiony(String positiony) {
        this.positiony = positiony;
    }

    public String getPositiony() {
        return positiony;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceid() {
        return deviceid;
    }

}
