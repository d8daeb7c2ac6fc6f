/*
 * Binds the fragment's RecyclerView and refresh layout from the inflated view and clears them
 * again on unbind. Both lookups are optional, so a layout without one of the ids leaves that field
 * null instead of failing. The target reference is dropped on unbind, so a second unbind throws.
 */
package com.quadebex.mtym.module.assessment.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AssessmentContentFragment_ViewBinding implements Unbinder {
  private AssessmentContentFragment target;

  @UiThread
  public AssessmentContentFragment_ViewBinding(AssessmentContentFragment target, View source) {
    this.target = target;

    target.listView = Utils.findOptionalViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.ultraRefreshView = Utils.findOptionalViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessmentContentFragment target = this.target;
    // A null target means unbind already ran; this makes unbinding one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ultraRefreshView = null;
  }
}
