/*
 * Fills the activity's annotated view fields by looking up each id under a root view and casting
 * it to the field's type; Utils.findRequiredViewAsType fails, naming the quoted field, when a view
 * is missing or has another type. The one-argument constructor uses the window's decor view as the
 * root. unbind clears every field and the stored target, so a second call throws.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AssessmentInformationActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks the bindings as already cleared.
   */
  private AssessmentInformationActivity target;

  @UiThread
  public AssessmentInformationActivity_ViewBinding(AssessmentInformationActivity target) {
    // Uses the whole window as the root, so it works only once the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentInformationActivity_ViewBinding(AssessmentInformationActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAssessmentReason = Utils.findRequiredViewAsType(source, R.id.et_assessment_reason, "field 'mAssessmentReason'", EditText.class);
    target.mLeading = Utils.findRequiredViewAsType(source, R.id.tv_leading, "field 'mLeading'", TextView.class);
    target.mLeadingAssessmentMoney = Utils.findRequiredViewAsType(source, R.id.et_assessment_person_money, "field 'mLeadingAssessmentMoney'", EditText.class);
    target.mLeadingAssessmentMethod = Utils.findRequiredViewAsType(source, R.id.tv_assessment_person_method, "field 'mLeadingAssessmentMethod'", TextView.class);
    target.mSupervisor = Utils.findRequiredViewAsType(source, R.id.tv_supervisor, "field 'mSupervisor'", TextView.class);
    target.mInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'mInstitution'", TextView.class);
    target.llInstitution = Utils.findRequiredViewAsType(source, R.id.ll_institution, "field 'llInstitution'", LinearLayout.class);
    target.mPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'mPerson'", TextView.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentInformationActivity target = this.target;
    // Throws on a second unbind, after the target reference has been dropped; the fields are
    // nulled so the activity no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAssessmentReason = null;
    target.mLeading = null;
    target.mLeadingAssessmentMoney = null;
    target.mLeadingAssessmentMethod = null;
    target.mSupervisor = null;
    target.mInstitution = null;
    target.llInstitution = null;
    target.mPerson = null;
    target.llPerson = null;
    target.mProgressDialog = null;
  }
}
