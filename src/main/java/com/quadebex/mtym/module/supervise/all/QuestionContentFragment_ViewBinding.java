/*
 * Binds the question list and its pull-to-refresh container to the content fragment's fields and
 * clears them again in unbind().
 */
package com.quadebex.mtym.module.supervise.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuestionContentFragment_ViewBinding implements Unbinder {
  private QuestionContentFragment target;

  @UiThread
  public QuestionContentFragment_ViewBinding(QuestionContentFragment target, View source) {
    this.target = target;

    // Both lookups are optional: a missing id leaves the field null instead of throwing here.
    target.listView = Utils.findOptionalViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.ultraRefreshView = Utils.findOptionalViewAsType(source, R.id.ultra_refresh_view, "field 'ultraRefreshView'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionContentFragment target = this.target;
    // Calling unbind() a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ultraRefreshView = null;
  }
}
