package com.quadebex.mtym.model.bean;

import java.util.List;

/**
 * Approval state of a work report: result "2" while it waits for approval, and the approval
 * records (the first one is what gets approved).
 */
public class WorkApplyInfo {
    public String result;
    public List<ApplyRecordListBean> applyRecordList;

    public String getResult() {
        return result;
    }

    public List<ApplyRecordListBean> getApplyRecordList() {
        return applyRecordList;
    }

    public static class ApplyRecordListBean {
        public String id;

        public String getId() {
            return id;
        }
    }
}
