package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * One step of a showroom order's flow: the step name, who handles it, its result and when.
 */
public class ShowRoomOrderFlowBean implements Serializable {
    public String flowName;
    public String flowResult;
    public String executorId;
    public String executorName;
    public String updatetime;

    public String getFlowName() {
        return flowName;
    }

    public String getFlowResult() {
        return flowResult;
    }

    public String getExecutorId() {
        return executorId;
    }

    public String getExecutorName() {
        return executorName;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
