package com.quadebex.mtym.module.supervise.bean;

import java.util.List;

/**
 * Details of a question: the question, its states, flow and comments, the comment count, and the
 * action the current user may take (shown when show is true).
 */
public class SupervisionDetail {
    public Supervision supervision;
    public List<SupervisionStatus> status;
    public List<SupervisionFlows> supervisionFlows;
    public List<SupervisionComments> supervisionComments;
    public int count;
    public String actionName;
    public String actionCode;
    public boolean show;

    public Supervision getSupervision() {
        return supervision;
    }

    public List<SupervisionStatus> getStatus() {
        return status;
    }

    public List<SupervisionFlows> getSupervisionFlows() {
        return supervisionFlows;
    }

    public List<SupervisionComments> getSupervisionComments() {
        return supervisionComments;
    }

    public int getCount() {
        return count;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionCode() {
        return actionCode;
    }

    public boolean isShow() {
        return show;
    }
}
