/*
 * Fills DynamicDetailActivity's list, title bar, progress and comment-edit fields from a root view
 * through ButterKnife, and routes clicks on the at and send views to target.onClick. The
 * one-argument constructor binds against the window's decor view. unbind reverses every binding
 * and may run only once.
 */
package com.quadebex.mtym.module.dynamics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  private DynamicDetailActivity target;

  private View at;

  private View send;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // The content view must already be set, because the required views are looked up immediately
    // from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has the wrong type, and the
    // error names the field.
    target.mContentListLayout = Utils.findRequiredViewAsType(source, R.id.content_list_layout, "field 'mContentListLayout'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mCommentEdit = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_bottom_edit, "field 'mCommentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_dynamic_detail_bottom_at, "method 'onClick'");
    // The clickable views are kept in fields only so that unbind can detach their listeners later.
    at = view;
    // DebouncingOnClickListener ignores clicks that arrive straight after another one, so a quick
    // double tap on send reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dynamic_detail_bottom_send, "method 'onClick'");
    send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentListLayout = null;
    target.mTitleBar = null;
    target.mProgressDialog = null;
    target.mCommentEdit = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    at.setOnClickListener(null);
    at = null;
    send.setOnClickListener(null);
    send = null;
  }
}
