/*
 * Binds four views of ProcessDiscussSelectUserActivity to its fields through ButterKnife: the
 * title bar, the RecyclerView content, the select-all TextView and the progress dialog. The
 * one-argument constructor looks the views up under the activity's window decor view; the
 * two-argument constructor accepts any root view. unbind() sets the fields back to null and can
 * run only once per binding.
 */
package com.quadebex.mtym.module.process.discuss;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessDiscussSelectUserActivity_ViewBinding implements Unbinder {
  private ProcessDiscussSelectUserActivity target;

  @UiThread
  public ProcessDiscussSelectUserActivity_ViewBinding(ProcessDiscussSelectUserActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessDiscussSelectUserActivity_ViewBinding(ProcessDiscussSelectUserActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'mContent'", RecyclerView.class);
    target.mSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mSelectAll'", TextView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessDiscussSelectUserActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContent = null;
    target.mSelectAll = null;
    target.mProgressDialog = null;
  }
}
