/*
 * Butter Knife binding that fills PolicyJobRankActivity's four view fields from a view tree and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * tree. findRequiredViewAsType fails with an exception when an id is missing or the view has a
 * different type, and the quoted field name appears in that message.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class PolicyJobRankActivity_ViewBinding implements Unbinder {
  private PolicyJobRankActivity target;

  @UiThread
  public PolicyJobRankActivity_ViewBinding(PolicyJobRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyJobRankActivity_ViewBinding(PolicyJobRankActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
    target.mNotData = Utils.findRequiredViewAsType(source, R.id.ll_not_data, "field 'mNotData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyJobRankActivity target = this.target;
    // unbind may run only once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and its view fields means this binding no longer holds on to the
    // activity or its views.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mProgressDialog = null;
    target.mNotData = null;
  }
}
