/*
 * Binds QRScanActivity's viewfinder and flash button from the layout, and clears them again on
 * unbind. The one-argument constructor looks both views up in the window's decor view. Each lookup
 * is required, so a missing or mistyped view fails while the binding is being constructed.
 */
package com.quadebex.mtym.module.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.qrcode.zxing.view.ViewfinderView;

public class QRScanActivity_ViewBinding implements Unbinder {
  private QRScanActivity target;

  @UiThread
  public QRScanActivity_ViewBinding(QRScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRScanActivity_ViewBinding(QRScanActivity target, View source) {
    this.target = target;

    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_content, "field 'viewfinderView'", ViewfinderView.class);
    target.btnFlash = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'btnFlash'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRScanActivity target = this.target;
    // unbind works only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
    target.btnFlash = null;
  }
}
