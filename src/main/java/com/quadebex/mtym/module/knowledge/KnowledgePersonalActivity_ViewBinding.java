/*
 * Binds the title bar of KnowledgePersonalActivity and clears it again. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. A missing
 * or mistyped view throws, and unbind throws on a second call.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class KnowledgePersonalActivity_ViewBinding implements Unbinder {
  private KnowledgePersonalActivity target;

  @UiThread
  public KnowledgePersonalActivity_ViewBinding(KnowledgePersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowledgePersonalActivity_ViewBinding(KnowledgePersonalActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgePersonalActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target here is what makes the next unbind call fail the check above.
    this.target = null;

    target.mTitleBar = null;
  }
}
