/*
 * Binds ProcessPreviewActivity's title bar, WebView, operation bar and loading dialog, and routes
 * btn_postal clicks to postal. Each lookup fails if its view is missing or of another type; unbind
 * nulls these fields, detaches the button's listener and throws if called a second time.
 */
package com.quadebex.mtym.module.process.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class ProcessPreviewActivity_ViewBinding implements Unbinder {
  private ProcessPreviewActivity target;

  /**
   * Kept only so unbind can remove the click listener; postal has no matching field.
   */
  private View postalView;

  @UiThread
  public ProcessPreviewActivity_ViewBinding(ProcessPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessPreviewActivity_ViewBinding(final ProcessPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mLlOperation = Utils.findRequiredViewAsType(source, R.id.ll_process_operation, "field 'mLlOperation'", LinearLayout.class);
    target.mPdLoading = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mPdLoading'", ProgressDialog.class);
    view = Utils.findRequiredView(source, R.id.btn_postal, "method 'postal'");
    postalView = view;
    // Debounced listener; postal adds its own Tools.isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
    target.mLlOperation = null;
    target.mPdLoading = null;

    postalView.setOnClickListener(null);
    postalView = null;
  }
}
