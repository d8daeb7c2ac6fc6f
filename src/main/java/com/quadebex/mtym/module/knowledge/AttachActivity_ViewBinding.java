/*
 * Butter Knife view binding for AttachActivity. It finds each bound view by id under a source
 * view, and throws if one is missing or of the wrong type. It also routes iv_preview clicks to
 * previewFile through a debouncing listener. unbind nulls those fields and removes the click
 * listener, and it may run only once.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class AttachActivity_ViewBinding implements Unbinder {
  private AttachActivity target;

  private View mPreviewView;

  @UiThread
  public AttachActivity_ViewBinding(AttachActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's hierarchy
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttachActivity_ViewBinding(final AttachActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The description string names both the field and the method, so a failed lookup says which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'previewFile'");
    target.mIvPreview = Utils.castView(view, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    // Kept so unbind can detach the click listener from this same view.
    mPreviewView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive within the same frame, so
    // rapid taps open only one preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.previewFile();
      }
    });
    target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", TextView.class);
    target.mIvDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'mIvDownload'", ImageView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the state is already marked unbound while the fields are being nulled.
    this.target = null;

    target.mTitleBar = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mIvPreview = null;
    target.mTvSpace = null;
    target.mIvDownload = null;
    target.mProgressDialog = null;

    // Removing the listener lets the view stop referencing the activity through the click
    // callback.
    mPreviewView.setOnClickListener(null);
    mPreviewView = null;
  }
}
