/*
 * Carries one AuditDetail object under the shared response type, read and written through a plain
 * getter and setter.
 */
package com.quadebex.mtym.model.response;

public class AuditDetailResponse extends BaseResponse {
    private AuditDetail data;

    public AuditDetail getData() {
        return data;
    }

    public void setData(AuditDetail data) {
        this.data = data;
    }
}
