/*
 * Connects AssessmentDetailActivity's view fields to the views in a root view by looking up each
 * layout id and casting the view to the field's type. unbind clears the same fields and can run
 * only once for each binding.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AssessmentDetailActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which sets it to null to mark the binding as cleared.
     */
    private AssessmentDetailActivity target;

    @UiThread
    public AssessmentDetailActivity_ViewBinding(AssessmentDetailActivity target) {
        // The window's decor view is used as the root, so the lookups search the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentDetailActivity_ViewBinding(AssessmentDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong type, and the quoted
        // field description goes into the error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.mNsv = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNsv'", NestedScrollView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mInitiator = Utils.findRequiredViewAsType(source, R.id.tv_initiator, "field 'mInitiator'", TextView.class);
        target.mQuestionSource = Utils.findRequiredViewAsType(source, R.id.tv_question_source, "field 'mQuestionSource'", TextView.class);
        target.mAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mAction'", TextView.class);
        target.mSeeDetail = Utils.findRequiredViewAsType(source, R.id.iv_see_detail, "field 'mSeeDetail'", ImageView.class);
        target.mAssessmentReason = Utils.findRequiredViewAsType(source, R.id.tv_assessment_reason, "field 'mAssessmentReason'", TextView.class);
        target.mAssessmentDetail = Utils.findRequiredViewAsType(source, R.id.rv_assessment_detail, "field 'mAssessmentDetail'", RecyclerView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.rv_assessment_srl, "field 'mRefreshView'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessmentDetailActivity target = this.target;
        // A second unbind call lands here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated unbind is stopped by the check
        // above.
        this.target = null;

        target.titleBar = null;
        target.mNsv = null;
        target.mTitle = null;
        target.mInitiator = null;
        target.mQuestionSource = null;
        target.mAction = null;
        target.mSeeDetail = null;
        target.mAssessmentReason = null;
        target.mAssessmentDetail = null;
        target.mProgressDialog = null;
        target.mRefreshView = null;
    }
}
