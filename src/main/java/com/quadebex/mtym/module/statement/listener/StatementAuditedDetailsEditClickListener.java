package com.quadebex.mtym.module.statement.listener;

/**
 * 流水明细编辑回调
 */
public interface StatementAuditedDetailsEditClickListener {
    /**
     * 点击流水明细编辑
     * @param index 点击的下标
     */
    void onEditClick(int index);
}
