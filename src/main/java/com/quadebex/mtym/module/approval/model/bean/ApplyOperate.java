/*
 * Carries one approval action into ApprovalOperationActivity. That activity reads it from the
 * "approval_details" extra and sends its applyid, status and passid along with the typed reason.
 */
package com.quadebex.mtym.module.approval.model.bean;

import java.io.Serializable;

public class ApplyOperate implements Serializable {
    private static final long serialVersionUID = 1200043969205403821L;
    public String applyid;
    public int status;// 1通过 2拒绝 3撤回 4 转交
    public String content;//操作理由
    public String passid;//转交或撤回的人的id
    public String createid;
    public String handwriteurl;
}
