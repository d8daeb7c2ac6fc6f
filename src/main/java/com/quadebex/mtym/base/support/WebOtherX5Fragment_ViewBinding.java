/*
 * Butter Knife binding for WebOtherX5Fragment. The constructor finds ll_container in the given
 * view and assigns it, and fails when the view is missing or of another type. unbind clears that
 * field and throws on a second call.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class WebOtherX5Fragment_ViewBinding implements Unbinder {
  private WebOtherX5Fragment target;

  @UiThread
  public WebOtherX5Fragment_ViewBinding(WebOtherX5Fragment target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebOtherX5Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
  }
}
