/*
 * Subclass of StatementAuditAdapter that adds no behaviour and passes the context and Audit
 * straight to the parent constructor.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;

import com.quadebex.mtym.module.statement.model.bean.Audit;

public class StatementAuditingAdapter extends StatementAuditAdapter {

    public StatementAuditingAdapter(Context mContext, Audit mAudit) {
        super(mContext, mAudit);
    }
}
