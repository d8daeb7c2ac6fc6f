package com.quadebex.mtym.model.response;

import com.quadebex.mtym.module.supervise.bean.Supervision;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.bean.SupervisionFlows;
import com.quadebex.mtym.module.supervise.bean.SupervisionStatus;

import java.util.List;

/**
 * Details of an audit question: the question, its states, flow and comments, the comment count,
 * and the action the current user may take (shown when show is true).
 */
public class AuditDetail {
    public Supervision audit;
    public List<SupervisionStatus> status;
    public List<SupervisionFlows> auditFlows;
    public List<SupervisionComments> auditComments;
    public int count;
    public String actionName;
    public String actionCode;
    public boolean show;

    public Supervision getAudit() {
        return audit;
    }

    public List<SupervisionStatus> getStatus() {
        return status;
    }

    public List<SupervisionFlows> getAuditFlows() {
        return auditFlows;
    }

    public List<SupervisionComments> getAuditComments() {
        return auditComments;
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
