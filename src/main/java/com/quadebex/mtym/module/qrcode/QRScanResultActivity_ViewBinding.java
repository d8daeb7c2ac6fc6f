/*
 * Binds QRScanResultActivity's title bar and result text view from the layout, and clears them on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required,
 * so a missing or mistyped view fails while the binding is constructed.
 */
package com.quadebex.mtym.module.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class QRScanResultActivity_ViewBinding implements Unbinder {
  private QRScanResultActivity target;

  @UiThread
  public QRScanResultActivity_ViewBinding(QRScanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRScanResultActivity_ViewBinding(QRScanResultActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRScanResultActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvResult = null;
  }
}
