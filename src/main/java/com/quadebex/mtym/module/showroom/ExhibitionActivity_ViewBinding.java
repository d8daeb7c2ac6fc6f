/*
 * Binds ExhibitionActivity's two view fields by id and releases them again. The constructor looks
 * each view up under the given root and assigns it straight into the activity's fields. unbind
 * nulls those fields and can run only once.
 */
package com.quadebex.mtym.module.showroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.BottomBar;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class ExhibitionActivity_ViewBinding implements Unbinder {
  private ExhibitionActivity target;

  @UiThread
  public ExhibitionActivity_ViewBinding(ExhibitionActivity target) {
    // The activity's decor view is used as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionActivity_ViewBinding(ExhibitionActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, and the quoted field name appears in the
    // error message.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", BottomBar.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.mProgressDialog = null;
  }
}
