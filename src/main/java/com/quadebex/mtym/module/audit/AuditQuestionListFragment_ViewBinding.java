/*
 * Binds AuditQuestionListFragment's list and refresh container from the given root view. Both
 * lookups are optional, so a missing view leaves its field null instead of throwing, which matches
 * the @Nullable fields. unbind nulls both fields and throws when called a second time.
 */
package com.quadebex.mtym.module.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AuditQuestionListFragment_ViewBinding implements Unbinder {
  private AuditQuestionListFragment target;

  /**
   * The only constructor takes the root view explicitly, because a fragment has no window of its
   * own to search.
   */
  @UiThread
  public AuditQuestionListFragment_ViewBinding(AuditQuestionListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findOptionalViewAsType(source, com.quadebex.mtym.R.id.list_view, "field 'listView'", RecyclerView.class);
    target.ultraRefreshView = Utils.findOptionalViewAsType(source, com.quadebex.mtym.R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditQuestionListFragment target = this.target;
    // Throws on a second call, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ultraRefreshView = null;
  }
}
