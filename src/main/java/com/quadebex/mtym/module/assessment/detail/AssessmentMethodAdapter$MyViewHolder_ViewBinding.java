/*
 * Wires the three text views of one assessment row into the row holder's fields, and clears them
 * again on unbind. The constructor finds each view in the row by its id and checks its type.
 * unbind may run only once per binding.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class AssessmentMethodAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AssessmentMethodAdapter.MyViewHolder target;

  @UiThread
  public AssessmentMethodAdapter$MyViewHolder_ViewBinding(AssessmentMethodAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView; the
    // quoted field name is used only in that error message.
    target.mItemPersonOrDepart = Utils.findRequiredViewAsType(source, R.id.tv_item_person_or_depart, "field 'mItemPersonOrDepart'", TextView.class);
    target.mItemAssessmentMethod = Utils.findRequiredViewAsType(source, R.id.tv_item_assessment_method, "field 'mItemAssessmentMethod'", TextView.class);
    target.mItemAssessmentMoney = Utils.findRequiredViewAsType(source, R.id.tv_item_assessment_money, "field 'mItemAssessmentMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentMethodAdapter.MyViewHolder target = this.target;
    // A second unbind throws rather than doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPersonOrDepart = null;
    target.mItemAssessmentMethod = null;
    target.mItemAssessmentMoney = null;
  }
}
