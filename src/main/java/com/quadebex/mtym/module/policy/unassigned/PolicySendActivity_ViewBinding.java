/*
 * Connects a PolicySendActivity to its layout: each constructor finds the required views by id,
 * casts them to their field types and stores them on the activity. The submit button also gets a
 * click listener that forwards to onSubmitClick. That view is kept so unbind can detach the
 * listener again, and unbind then clears every bound field; it may run only once per binding.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.MyEditText;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PolicySendActivity_ViewBinding implements Unbinder {
  private PolicySendActivity target;

  private View mSubmitClickView;

  @UiThread
  public PolicySendActivity_ViewBinding(PolicySendActivity target) {
    // The activity form binds against the window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicySendActivity_ViewBinding(final PolicySendActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'mTitleEdit'", EditText.class);
    target.mUrlInputEdit = Utils.findRequiredViewAsType(source, R.id.et_url_input, "field 'mUrlInputEdit'", MyEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_url_submit, "field 'mBtnUrlSubmit' and method 'onSubmitClick'");
    target.mBtnUrlSubmit = Utils.castView(view, R.id.btn_url_submit, "field 'mBtnUrlSubmit'", Button.class);
    mSubmitClickView = view;
    // The debouncing listener swallows rapid repeat taps on the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
    target.mLlUrlPreview = Utils.findRequiredViewAsType(source, R.id.ll_url_preview, "field 'mLlUrlPreview'", LinearLayout.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicySendActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleEdit = null;
    target.mUrlInputEdit = null;
    target.mBtnUrlSubmit = null;
    target.mLlUrlPreview = null;
    target.mProgressDialog = null;

    mSubmitClickView.setOnClickListener(null);
    mSubmitClickView = null;
  }
}
