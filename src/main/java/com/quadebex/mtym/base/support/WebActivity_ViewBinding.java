/*
 * Finds WebActivity's title bar, WebView and progress dialog by id and stores them in its
 * package-visible fields. unbind later sets those fields back to null. The one-argument
 * constructor searches the activity's whole decor view. findRequiredViewAsType names the quoted
 * field when a view is missing or has the wrong type. unbind may succeed only once, and a second
 * call throws IllegalStateException.
 */
package com.quadebex.mtym.base.support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Clearing target first is what makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;
    target.mProgressDialog = null;
  }
}
