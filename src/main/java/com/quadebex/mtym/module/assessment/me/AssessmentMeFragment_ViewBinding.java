/*
 * Binds the five views the assessments fragment uses. Constructed with the fragment and its root
 * view, it finds each view by id, checks its type and stores it in the matching field. unbind
 * clears those fields and may run only once.
 */
package com.quadebex.mtym.module.assessment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssessmentMeFragment_ViewBinding implements Unbinder {
  private AssessmentMeFragment target;

  @UiThread
  public AssessmentMeFragment_ViewBinding(AssessmentMeFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, naming the field in the message, instead of
    // leaving the field null for later code.
    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.mPtrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ultra_refresh_view, "field 'mPtrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.tb_assessment_me, "field 'mTitleBar'", TitleBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentMeFragment target = this.target;
    // target is cleared first, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so it no longer holds them
    // after unbind.
    target.rlSearchBar = null;
    target.mPtrClassicFrameLayout = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mProgressDialog = null;
  }
}
