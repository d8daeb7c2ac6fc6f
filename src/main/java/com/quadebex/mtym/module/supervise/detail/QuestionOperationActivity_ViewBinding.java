/*
 * Binds the five views of QuestionOperationActivity's layout to its fields and clears those fields
 * in unbind. The lookups use ButterKnife's required-view helpers, so a missing id or wrong view
 * class fails at bind time. Unlike QuestionDistributeActivity_ViewBinding, no click handlers are
 * attached here. The activity sets its own listeners in initView.
 */
package com.quadebex.mtym.module.supervise.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class QuestionOperationActivity_ViewBinding implements Unbinder {
  private QuestionOperationActivity target;

  @UiThread
  public QuestionOperationActivity_ViewBinding(QuestionOperationActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionOperationActivity_ViewBinding(QuestionOperationActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEt'", EditText.class);
    target.mIvAttachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'mIvAttachment'", ImageView.class);
    target.recycleViewPic = Utils.findRequiredViewAsType(source, R.id.recycle_view_pic, "field 'recycleViewPic'", RecyclerView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'progressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionOperationActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.contentEt = null;
    target.mIvAttachment = null;
    target.recycleViewPic = null;
    target.progressDialog = null;
  }
}
