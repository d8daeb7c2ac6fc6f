package com.quadebex.mtym.module.statement.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.model.bean.Audit;

/**
 * Reply of the audit lists: data holds the amount totals and the matter groups.
 */
public class AuditResponse extends BaseResponse {

    private Audit data;

    public Audit getData() {
        return data;
    }

    public void setData(Audit data) {
        this.data = data;
    }
}
