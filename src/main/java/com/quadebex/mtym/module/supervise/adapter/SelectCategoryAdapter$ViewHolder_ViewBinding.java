/*
 * Binds a category row holder's two views: the constructor finds the title text and the marker
 * image by id in the row view, and unbind() clears both fields again.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class SelectCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCategoryAdapter.ViewHolder target;

  @UiThread
  public SelectCategoryAdapter$ViewHolder_ViewBinding(SelectCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required ones, so a row layout without either id fails here when the holder
    // is built, not later on first use.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.depart, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mIvImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryAdapter.ViewHolder target = this.target;
    // Only the first unbind() does work; a second call throws, because target is nulled just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvImg = null;
  }
}
