/*
 * Assigns the six views that `AnnotationInfoActivity` declares with `@BindView` from a source
 * view, and nulls them again on unbind.
 */
package com.quadebex.mtym.module.annotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AnnotationInfoActivity_ViewBinding implements Unbinder {
  private AnnotationInfoActivity target;

  @UiThread
  public AnnotationInfoActivity_ViewBinding(AnnotationInfoActivity target) {
    // The one-argument form binds against the activity window's decor view, so the whole content
    // hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnotationInfoActivity_ViewBinding(AnnotationInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class, so the layout
    // must supply all six views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_approval_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_approval_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", RelativeLayout.class);
    target.senderText = Utils.findRequiredViewAsType(source, R.id.senderText, "field 'senderText'", TextView.class);
    target.sendTime = Utils.findRequiredViewAsType(source, R.id.sendTime, "field 'sendTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnotationInfoActivity target = this.target;
    // Unbinding twice throws, because the first call sets `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, all six view fields of the activity are null.
    target.mTitleBar = null;
    target.mProgressDialog = null;
    target.viewPager = null;
    target.senderLayout = null;
    target.senderText = null;
    target.sendTime = null;
  }
}
