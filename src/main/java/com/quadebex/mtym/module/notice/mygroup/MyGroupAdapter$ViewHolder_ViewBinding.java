/*
 * Fills a MyGroupAdapter row holder's image and title fields from an item_my_group view and sets
 * them to null on unbind. Both ids are required, so a row layout missing either one fails when the
 * holder is created. Calling unbind a second time throws, because target is cleared on the first
 * call.
 */
package com.quadebex.mtym.module.notice.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;

public class MyGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyGroupAdapter.ViewHolder target;

  @UiThread
  public MyGroupAdapter$ViewHolder_ViewBinding(MyGroupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.item_iv_image, "field 'mIvImg'", ImageFrame.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mTvTitle = null;
  }
}
