package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * One showroom order in the order lists; flowResult is the state text shown and compared
 * ("已拒绝", "已取消", …), ext3 the inner service requested.
 */
public class ShowRoomOrderBean implements Serializable {
    public String id;
    public String flowResult;
    public String serviceCompany;
    public String startTime;
    public String createName;
    public String leaderNames;
    public String waiterName;
    public String ext3;

    public String getId() {
        return id;
    }

    public String getFlowResult() {
        return flowResult;
    }

    public String getServiceCompany() {
        return serviceCompany;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCreateName() {
        return createName;
    }

    public String getLeaderNames() {
        return leaderNames;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public String getExt3() {
        return ext3;
    }
}
