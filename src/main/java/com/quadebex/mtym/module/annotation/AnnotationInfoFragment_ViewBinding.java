/*
 * Finds the fragment's three views by id in the inflated layout and assigns them to its
 * package-private fields, then nulls them again on unbind. findRequiredViewAsType fails if an id
 * is missing or the view has another type, so the layout must contain all three ids.
 */
package com.quadebex.mtym.module.annotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class AnnotationInfoFragment_ViewBinding implements Unbinder {
  private AnnotationInfoFragment target;

  @UiThread
  public AnnotationInfoFragment_ViewBinding(AnnotationInfoFragment target, View source) {
    this.target = target;

    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.activity_approval_detail_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnotationInfoFragment target = this.target;
    // unbind works once. target is nulled before the fields are cleared, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressDialog = null;
    target.recyclerView = null;
    target.imageView = null;
  }
}
