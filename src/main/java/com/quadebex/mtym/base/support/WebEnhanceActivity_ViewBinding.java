/*
 * Assigns WebEnhanceActivity's title bar and rl_container from the view tree by id, and clears
 * them in unbind. rl_container is the parent AgentWeb attaches its WebView to, so both views must
 * exist in the layout. unbind works once; a second call throws IllegalStateException.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class WebEnhanceActivity_ViewBinding implements Unbinder {
  private WebEnhanceActivity target;

  @UiThread
  public WebEnhanceActivity_ViewBinding(WebEnhanceActivity target) {
    // Searches the activity's whole decor view for the two ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebEnhanceActivity_ViewBinding(WebEnhanceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebEnhanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlContainer = null;
  }
}
