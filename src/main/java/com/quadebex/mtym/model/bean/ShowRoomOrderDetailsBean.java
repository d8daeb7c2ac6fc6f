/*
 * Holds the order details as public String fields, each also exposed through a getter. Even
 * guestCount, createtime and startTime stay text, so any use as a number or date needs parsing
 * first.
 */
package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * The order part of a showroom order's details. it and logistics are "0" when that support is not
 * requested.
 */
public class ShowRoomOrderDetailsBean implements Serializable {
    public String createName;
    public String createImgurl;
    public String createTopDeptName;
    public String createtime;
    public String serviceCompany;
    public String leaderNames;
    public String guestCount;
    public String startTime;
    public String waiterName;
    /**
     * Compare it and logistics as strings: the unrequested value is the text "0", and a field that
     * was never set stays null.
     */
    public String it;
    public String logistics;

    public String getCreateName() {
        return createName;
    }

    public String getCreateImgurl() {
        return createImgurl;
    }

    public String getCreateTopDeptName() {
        return createTopDeptName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getServiceCompany() {
        return serviceCompany;
    }

    public String getLeaderNames() {
        return leaderNames;
    }

    public String getGuestCount() {
        return guestCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public String getIt() {
        return it;
    }

    public String getLogistics() {
        return logistics;
    }
}
